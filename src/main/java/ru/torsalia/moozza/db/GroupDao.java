/*
 * Stores communities and looks one up by its positive id.
 */
package ru.torsalia.moozza.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import ru.torsalia.moozza.api.model.Group;

@Dao
public interface GroupDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Group> groups);

    /**
     * Returns null when the community was never stored.
     */
    @Query("SELECT * FROM communities WHERE id = :id")
    Group byId(int id);
}
