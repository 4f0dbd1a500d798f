package ru.torsalia.moozza.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import ru.torsalia.moozza.api.model.ItunesAlbum;

@Dao
public interface ItunesAlbumDao {
    /**
     * Removes every stored answer, so every cover is searched again.
     */
    @Query("DELETE FROM itunes_albums")
    void clean();

    /**
     * The stored answer for the search text, or null when it was never asked.
     */
    @Query("SELECT cover FROM itunes_albums WHERE `query` = :query")
    String getCover(String query);

    /**
     * A new answer for the same text replaces the old one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ItunesAlbum album);
}
