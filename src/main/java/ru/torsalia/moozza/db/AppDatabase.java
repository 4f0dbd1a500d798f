package ru.torsalia.moozza.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import ru.torsalia.moozza.AppContext;
import ru.torsalia.moozza.api.model.Audio;
import ru.torsalia.moozza.api.model.Group;
import ru.torsalia.moozza.api.model.ItunesAlbum;
import ru.torsalia.moozza.api.model.Playlist;
import ru.torsalia.moozza.api.model.User;
import ru.torsalia.moozza.db.parcel.ArtistListSerializer;

/**
 * The local store of track lists, friends, playlists, their owners and cover search answers.
 */
@Database(entities = {Audio.class, User.class, Playlist.class, Group.class, ItunesAlbum.class},
        version = 1, exportSchema = false)
@TypeConverters(ArtistListSerializer.class)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    /**
     * The screens read and write it on the main thread, so main-thread queries are allowed.
     */
    public static synchronized AppDatabase database() {
        // The lock makes sure racing threads build only one instance.
        if (instance == null) {
            // Version 1 with no migrations, so a schema change needs a new version and a
            // migration, or Room refuses to open the file.
            instance = Room.databaseBuilder(AppContext.context, AppDatabase.class, "moozza.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract AudioDao audios();

    public abstract UserDao users();

    public abstract PlaylistDao playlists();

    public abstract GroupDao groups();

    public abstract ItunesAlbumDao itunesAlbums();
}
