package ru.torsalia.moozza.db;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface ItunesAlbumDao {
    @Query("DELETE FROM itunes_albums")
    void clean();
}
