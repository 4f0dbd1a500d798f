/*
 * Reads and writes stored tracks grouped by the user whose list holds them. Writes replace rows
 * with the same (id, friend_id), and byFriend delivers a list as LiveData so observers refresh on
 * change.
 */
package ru.torsalia.moozza.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import ru.torsalia.moozza.api.model.Audio;

@Dao
public interface AudioDao {
    /**
     * A row with the same id and friend_id is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Audio audio);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Audio> audios);

    @Delete
    void delete(Audio audio);

    /**
     * Matches on id alone, so when the track is in several lists any one of those rows may come
     * back.
     */
    @Query("SELECT * FROM audios WHERE id = :id LIMIT 1")
    Audio byId(int id);

    /**
     * One user's list, in the order it was stored.
     */
    @Query("SELECT * FROM audios WHERE friend_id = :friendId ORDER BY rowid")
    LiveData<List<Audio>> byFriend(int friendId);

    /**
     * Empties one user's list; clean empties all of them.
     */
    @Query("DELETE FROM audios WHERE friend_id = :friendId")
    void clear(int friendId);

    @Query("DELETE FROM audios")
    void clean();
}
