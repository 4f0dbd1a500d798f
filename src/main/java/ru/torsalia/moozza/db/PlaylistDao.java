/*
 * Stores playlists and delivers them as a LiveData list in rowid order.
 */
package ru.torsalia.moozza.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import ru.torsalia.moozza.api.model.Playlist;

@Dao
public interface PlaylistDao {
    /**
     * Rows come back in storage order.
     */
    @Query("SELECT * FROM playlists ORDER BY rowid")
    LiveData<List<Playlist>> all();

    /**
     * A replaced row is deleted and inserted anew, so it takes a fresh rowid and moves to the end
     * of all().
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Playlist> playlists);

    @Query("DELETE FROM playlists")
    void clean();
}
