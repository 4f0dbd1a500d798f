package ru.torsalia.moozza.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.torsalia.moozza.api.model.BaseSong;
import ru.torsalia.moozza.misc.ObjectCache;
import ru.torsalia.moozza.misc.Prefs;
import ru.torsalia.moozza.net.UserAgents;
import ru.torsalia.moozza.util.CacheDirs;

/**
 * Plays a list of tracks in the background. API tracks stream through the audio cache under their
 * id, the key "save to cache" uses, so saved tracks play offline; device songs play from their file.
 */
public class AudioPlayerService extends Service {
    /**
     * The key under which play() leaves the list for onStartCommand.
     */
    private static final String PLAYLIST = "AudioPlayerService.playlist";
    private static final String EXTRA_INDEX = "index";

    private final LocalBinder binder = new LocalBinder();
    private SimpleExoPlayer player;
    private List<BaseSong> playlist = new ArrayList<>();

    /**
     * Plays the songs from the index. The list stays in this process (ObjectCache): it can be long
     * and device songs are not Parcelable. A later call replaces the list being played.
     */
    public static void play(Context context, List<BaseSong> songs, int index) {
        // A copy is stored, so later changes to the caller's list do not reach the player.
        ObjectCache.put(PLAYLIST, new ArrayList<>(songs));
        // The start reaches onStartCommand on the main thread, after onCreate when the service is
        // new.
        context.startService(new Intent(context, AudioPlayerService.class).putExtra(EXTRA_INDEX, index));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setUserAgent(UserAgents.getUserAgent());
        // The cache is looked up for each track, so a change of the cache setting applies to the next one.
        DataSource.Factory cached = () -> new CacheDataSource.Factory()
                .setCache(CacheDirs.getCache(!Prefs.isExternalCache()))
                .setUpstreamDataSourceFactory(http)
                .createDataSource();
        // File addresses go straight to the file, everything else through the cache.
        player = new SimpleExoPlayer.Builder(this)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(new DefaultDataSourceFactory(this, cached)))
                .build();
        player.addListener(new Player.EventListener() {
            /**
             * A track that cannot play (one without a source, say) is skipped.
             */
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // After an error on the last track the player stays stopped.
                if (player.hasNext()) {
                    player.next();
                    // An error returns the player to idle, so it must be prepared again to play
                    // the next track.
                    player.prepare();
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        List<BaseSong> songs = ObjectCache.get(PLAYLIST);
        // A null intent, or no list in ObjectCache, leaves the current playback as it is.
        if (intent != null && songs != null) {
            playlist = songs;
            List<MediaItem> items = new ArrayList<>();
            for (BaseSong song : songs) {
                items.add(mediaItem(song));
            }
            // C.TIME_UNSET starts the chosen track at its default position.
            player.setMediaItems(items, intent.getIntExtra(EXTRA_INDEX, 0), C.TIME_UNSET);
            player.prepare();
            player.play();
        }
        // After the system kills the service it is not recreated just to receive a null intent.
        return START_NOT_STICKY;
    }

    private static MediaItem mediaItem(BaseSong song) {
        // A missing source becomes "", which fails to play and is then skipped by the error
        // listener.
        String source = TextUtils.isEmpty(song.source()) ? "" : song.source();
        if (song.availableCache()) {
            // Keyed by track id, so saved bytes are found even when the same track comes with a
            // new address.
            return new MediaItem.Builder().setUri(source).setCustomCacheKey(String.valueOf(song.id())).build();
        }
        return MediaItem.fromUri(Uri.fromFile(new File(source)));
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * The songs being played, in order: the player's current window index points into it.
     */
    public List<BaseSong> getPlaylist() {
        return playlist;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // The player is released before the service goes away.
        player.release();
        super.onDestroy();
    }

    public class LocalBinder extends Binder {
        public AudioPlayerService getService() {
            return AudioPlayerService.this;
        }
    }
}
