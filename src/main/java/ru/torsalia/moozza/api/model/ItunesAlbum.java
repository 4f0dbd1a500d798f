package ru.torsalia.moozza.api.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The answer of the cover search for one track: a cover address, or "no_img" when none was found.
 */
@Entity(tableName = "itunes_albums")
public class ItunesAlbum {
    /**
     * The search text. Each text keeps one stored answer, which is replaced when the text is asked
     * again.
     */
    @PrimaryKey
    @NonNull
    public String query = "";
    public String cover;
}
