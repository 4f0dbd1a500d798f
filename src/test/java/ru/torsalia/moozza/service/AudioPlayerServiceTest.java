package ru.torsalia.moozza.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import ru.torsalia.moozza.BaseTest;
import ru.torsalia.moozza.api.model.BaseSong;
import ru.torsalia.moozza.net.api.VKApi;
import ru.torsalia.moozza.util.CacheDirs;

public class AudioPlayerServiceTest extends BaseTest {
    private List<BaseSong> songs;
    private ServiceController<AudioPlayerService> controller;

    @Before
    public void loadTracks() throws Exception {
        startServer();
        signIn("demo", "demo123");
        songs = new ArrayList<>(VKApi.audio.get(1, 100).blockingFirst());
    }

    @After
    public void stopService() {
        if (controller != null) controller.destroy();
    }

    /**
     * Plays as the app does, delivers the start that play() sent, and binds as MainActivity does.
     */
    private AudioPlayerService play(List<BaseSong> list, int index) {
        AudioPlayerService.play(context, list, index);
        Intent intent = shadowOf((Application) context).getNextStartedService();
        controller = controller == null ? Robolectric.buildService(AudioPlayerService.class, intent).create()
                : controller.withIntent(intent);
        controller.startCommand(0, 1);
        return ((AudioPlayerService.LocalBinder) controller.get().onBind(intent)).getService();
    }

    /**
     * Advances the clocks until the player starts playing. A sampled state is not enough: with
     * Robolectric's audio track a fully loaded track may race on and buffer again.
     */
    private static boolean startsPlaying(Player player) throws InterruptedException {
        AtomicBoolean started = new AtomicBoolean();
        Player.EventListener listener = new Player.EventListener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) started.set(true);
            }
        };
        player.addListener(listener);
        for (int i = 0; i < 100 && !started.get(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        player.removeListener(listener);
        return started.get();
    }

    @Test
    public void playsTheChosenTrackThroughTheCacheAndANewListReplacesIt() throws Exception {
        AudioPlayerService service = play(songs, 2);
        Player player = service.getPlayer();
        assertEquals(songs, service.getPlaylist());
        assertEquals(2, player.getCurrentWindowIndex());
        assertTrue(startsPlaying(player));
        assertTrue(CacheDirs.getCache(true).getKeys().contains("1003"));

        // 1005 has no source, so playback moves on to 1006
        List<BaseSong> next = songs.subList(3, 6);
        assertEquals(service, play(next, 1));
        assertEquals(next, service.getPlaylist());
        assertTrue(startsPlaying(player));
        assertEquals(2, player.getCurrentWindowIndex());
    }

    @Test
    public void aTrackSavedUnderItsIdPlaysWithoutTheServer() throws Exception {
        BaseSong song = songs.get(0);
        CacheDataSource source = new CacheDataSource.Factory().setCache(CacheDirs.getCache(true))
                .setUpstreamDataSourceFactory(new DefaultHttpDataSource.Factory()).createDataSource();
        new CacheWriter(source, new DataSpec.Builder().setUri(Uri.parse(song.source()))
                .setKey(String.valueOf(song.id())).build(), null, null).cache();
        server.stop();
        server = null;

        assertTrue(startsPlaying(play(Collections.singletonList(song), 0).getPlayer()));
    }
}
