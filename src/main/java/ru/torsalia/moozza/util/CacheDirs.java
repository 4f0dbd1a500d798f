package ru.torsalia.moozza.util;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.ContentMetadata;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import io.reactivex.Single;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

import ru.torsalia.moozza.AppContext;
import ru.torsalia.moozza.api.model.Audio;
import ru.torsalia.moozza.api.model.BaseSong;
import ru.torsalia.moozza.misc.Prefs;
import ru.torsalia.moozza.net.UserAgents;
import ru.torsalia.moozza.service.DownloadService;

/**
 * Where tracks and covers are kept: the audio caches (in the app's files or on external storage),
 * keyed by track id, and Picasso's cover folder; also the track downloads into the music folder.
 */
public class CacheDirs {
    /**
     * Each of these is made on first use under the class lock. The one database provider is shared
     * by both caches and the download manager.
     */
    private static ExoDatabaseProvider databaseProvider;
    private static SimpleCache internalCache;
    private static SimpleCache externalCache;
    private static DownloadManager downloadManager;

    private static synchronized ExoDatabaseProvider getDatabaseProvider() {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(AppContext.context);
        }
        return databaseProvider;
    }

    /**
     * Saved tracks stay until the cache is cleaned in the settings, so nothing is evicted.
     */
    public static synchronized Cache getCache(boolean internal) {
        // Both caches can exist at once after the setting changes, each over its own folder.
        if (internal) {
            if (internalCache == null) {
                // SimpleCache takes one instance per folder, so each cache is made once and kept
                // for the whole process.
                internalCache = new SimpleCache(audioCacheDir(true), new NoOpCacheEvictor(), getDatabaseProvider());
            }
            return internalCache;
        }
        if (externalCache == null) {
            externalCache = new SimpleCache(audioCacheDir(false), new NoOpCacheEvictor(), getDatabaseProvider());
        }
        return externalCache;
    }

    /**
     * The folder of the audio cache chosen in the settings.
     */
    public static File audioCacheDir() {
        return audioCacheDir(!Prefs.isExternalCache());
    }

    private static File audioCacheDir(boolean internal) {
        File root = internal ? AppContext.context.getFilesDir() : AppContext.context.getExternalFilesDir(null);
        return new File(root, "audio_cache");
    }

    /**
     * The track's full length and the bytes of it in the cache; the first is -1 when nothing of it
     * is cached.
     */
    public static Pair<Long, Long> getCacheCounters(String key) {
        Cache cache = getCache(!Prefs.isExternalCache());
        // C.LENGTH_UNSET when no length has been recorded for the key.
        long length = ContentMetadata.getContentLength(cache.getContentMetadata(key));
        if (length == C.LENGTH_UNSET) {
            return new Pair<>(-1L, 0L);
        }
        // For example, a 5242880-byte track half in the cache gives (5242880, 2621440).
        return new Pair<>(length, cache.getCachedBytes(key, 0, length));
    }

    /**
     * Picasso's disk cache of covers.
     */
    public static File albumCacheDir() {
        return new File(AppContext.context.getCacheDir(), "covers");
    }

    /**
     * The one manager of CacheDownloadService: it saves tracks into the audio cache chosen when it
     * is made.
     */
    public static synchronized DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            // The cache is picked on the first call. Changing the setting later does not move
            // where this manager saves.
            downloadManager = new DownloadManager(AppContext.context, getDatabaseProvider(),
                    getCache(!Prefs.isExternalCache()),
                    new DefaultHttpDataSource.Factory().setUserAgent(UserAgents.getUserAgent()),
                    Executors.newCachedThreadPool());
        }
        return downloadManager;
    }

    /**
     * Bits per second, in whole kilobits, from the track's byte size (asked with a HEAD) and its
     * duration.
     */
    public static Single<Integer> loadBitrate(BaseSong song) {
        return Single.fromCallable(() -> {
            // Nothing here moves the HEAD request off the thread that subscribes.
            Request head = new Request.Builder().url(song.source()).head().build();
            try (Response response = NetworkRequests.client().newCall(head).execute()) {
                String length = response.header("Content-Length");
                // A failed answer, a missing Content-Length or a zero duration ends in an error,
                // not a division by zero.
                if (!response.isSuccessful() || length == null || song.duration() <= 0) {
                    throw new IOException("No size for " + song.source());
                }
                // 4000000 bytes over 200 s: 32000000 bits / 200 = 160000, then /1000*1000 keeps
                // 160000. The result is rounded down to whole kilobits.
                return (int) (Long.parseLong(length) * 8 / song.duration() / 1000 * 1000);
            }
        });
    }

    /**
     * Bytes of the track's duration at the bitrate.
     */
    public static long estimateSize(BaseSong song, int bitrate) {
        // The bitrate is in bits per second and is divided by 8 first. For example, 160000 / 8 =
        // 20000 bytes a second, times 200 s = 4000000.
        return (long) bitrate / 8 * song.duration();
    }

    /**
     * Saves the track into the music folder through DownloadService; a null song does nothing.
     */
    public static void download(Context context, BaseSong song) {
        if (song != null) {
            DownloadService.startDownload(context, song);
        }
    }

    /**
     * Queues the track in the system download manager as "artist - title" in the music folder;
     * returns the download id, or -1 when it cannot be queued.
     */
    public static long enqueue(Context context, Audio audio) {
        try {
            // An address with no extension gives "", and the file is then named .mp3.
            String extension = MimeTypeMap.getFileExtensionFromUrl(audio.url);
            File file = new File(Prefs.getMusicDir(), FileUtils.fileName(audio)
                    + "." + (extension.isEmpty() ? "mp3" : extension));
            android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(audio.url))
                    .setTitle(audio.toString())
                    .setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationUri(Uri.fromFile(file));
            return ((android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        } catch (RuntimeException e) {
            // A bad address or destination that the download manager rejects with a
            // RuntimeException gives -1.
            return -1;
        }
    }
}
