package ru.torsalia.moozza.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import ru.torsalia.moozza.api.model.User;

@Dao
public interface UserDao {
    /**
     * The friends, in the API's order.
     */
    @Query("SELECT * FROM users WHERE is_friend ORDER BY friend_rank")
    LiveData<List<User>> all();

    /**
     * A user already stored is kept, so saving playlist owners leaves the friends as they are.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(List<User> users);

    /**
     * Returns any stored user, whether a friend or a playlist owner.
     */
    @Query("SELECT * FROM users WHERE id = :id")
    User byId(int id);

    /**
     * Also removes playlist owners, so playlists show no owner until users are stored again.
     */
    @Query("DELETE FROM users")
    void clean();
}
