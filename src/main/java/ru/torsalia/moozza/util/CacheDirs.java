package ru.torsalia.moozza.util;

import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.ContentMetadata;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

import ru.torsalia.moozza.AppContext;
import ru.torsalia.moozza.misc.Prefs;

/**
 * Where tracks and covers are kept: the audio caches (in the app's files or on external storage),
 * keyed by track id.
 */
public class CacheDirs {
    private static ExoDatabaseProvider databaseProvider;
    private static SimpleCache internalCache;
    private static SimpleCache externalCache;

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
        if (internal) {
            if (internalCache == null) {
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
        long length = ContentMetadata.getContentLength(cache.getContentMetadata(key));
        if (length == C.LENGTH_UNSET) {
            return new Pair<>(-1L, 0L);
        }
        return new Pair<>(length, cache.getCachedBytes(key, 0, length));
    }
}
