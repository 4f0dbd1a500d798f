package ru.torsalia.moozza.api.model;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import ru.torsalia.moozza.misc.MediaStoreHelper;

/**
 * A song file on the device, as listed by the media store.
 */
public class LocalSong extends BaseSong {
    private final long id;
    private final String artist;
    private final String title;
    private final long albumId;
    private final String data;
    /**
     * -1 means not yet read; 0 means the length is unknown or the file could not be read.
     */
    private int duration = -1;
    private String cover;

    public LocalSong(long id, String artist, String title, long albumId, String data) {
        this.id = id;
        this.artist = artist;
        this.title = title;
        this.albumId = albumId;
        this.data = data;
    }

    @Override
    public int id() {
        // The media store id is a long; this cast keeps only its low 32 bits.
        return (int) id;
    }

    @Override
    public String source() {
        return data;
    }

    @Override
    public String owner() {
        return artist;
    }

    @Override
    public String title() {
        return title;
    }

    /**
     * Read from the file on first use, so the first call may be slow.
     */
    @Override
    public int duration() {
        if (duration == -1) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(data);
                String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The metadata gives milliseconds, so "215300" becomes 215 seconds, with the
                // remainder dropped.
                duration = TextUtils.isEmpty(ms) ? 0 : (int) (Long.parseLong(ms) / 1000);
            } catch (RuntimeException e) {
                duration = 0;
            } finally {
                // release can throw itself; that is ignored so the computed duration is still
                // returned.
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return duration;
    }

    /**
     * The album art file of the song's album as a file address, or empty when it has none.
     */
    @Override
    public String cover() {
        // null marks a lookup that has not run yet. A missing image is stored as "", so the lookup
        // runs only once.
        if (cover == null) {
            String art = MediaStoreHelper.getAlbumArt(albumId);
            cover = TextUtils.isEmpty(art) ? "" : Uri.fromFile(new File(art)).toString();
        }
        return cover;
    }

    @Override
    public boolean availableCache() {
        return false;
    }
}
