package ru.torsalia.moozza.api.model;

import androidx.room.Embedded;
import androidx.room.Entity;

/**
 * A playlist; original is set when it is a followed copy of someone else's playlist.
 */
@Entity(tableName = "playlists", primaryKeys = {"id", "owner_id"})
public class Playlist {
    public int id;
    public int owner_id;
    public String title;
    public int plays;
    public int followers;
    // Stored as original_owner_id and original_playlist_id. Room leaves original null when both
    // columns are null.
    @Embedded(prefix = "original_")
    public Original original;

    public static class Original {
        public Integer owner_id;
        public Integer playlist_id;
    }
}
