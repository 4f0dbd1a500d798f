/*
 * Tests AudioPlayerService with owner 1's tracks, which are fetched from the local server before
 * each test. The first test starts playback at a chosen index and checks that the audio went
 * through the cache under the track id. It also checks that a second start with another list
 * reuses the same service and skips a track without a source. The second test fills the cache
 * under a track's id by hand, stops the server and checks that the track still plays.
 */
package ru.torsalia.moozza.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import ru.torsalia.moozza.BaseTest;
import ru.torsalia.moozza.api.model.BaseSong;
import ru.torsalia.moozza.net.api.VKApi;
import ru.torsalia.moozza.util.CacheDirs;

public class AudioPlayerServiceTest extends BaseTest {
    /**
     * Copied into an ArrayList because the API's ArrayList<Audio> cannot be assigned to
     * List<BaseSong>.
     */
    private List<BaseSong> songs;

    @Before
    public void loadTracks() throws Exception {
        startServer();
        // audio.get needs a valid token, so sign-in must come before the fetch.
        signIn("demo", "demo123");
        songs = new ArrayList<>(VKApi.audio.get(1, 100).blockingFirst());
    }

    @Test
    public void playsTheChosenTrackThroughTheCacheAndANewListReplacesIt() throws Exception {
        AudioPlayerService service = startPlayer(songs, 2);
        com.google.android.exoplayer2.Player player = service.getPlayer();
        assertEquals(songs, service.getPlaylist());
        assertEquals(2, player.getCurrentWindowIndex());
        assertTrue(startsPlaying(player));
        // The cache key is the bare track id, not the URL; the second test relies on this same key
        // scheme.
        assertTrue(CacheDirs.getCache(true).getKeys().contains("1003"));

        // 1005 has no source, so playback moves on to 1006
        List<BaseSong> next = songs.subList(3, 6);
        // The second start returns the same service object, so the new list replaces the old one
        // in that service.
        assertEquals(service, startPlayer(next, 1));
        assertEquals(next, service.getPlaylist());
        assertTrue(startsPlaying(player));
        // next holds songs indices 3 to 5, so window 2 is songs index 5, while the start at 1
        // pointed at songs index 4.
        assertEquals(2, player.getCurrentWindowIndex());
    }

    @Test
    public void aTrackSavedUnderItsIdPlaysWithoutTheServer() throws Exception {
        BaseSong song = songs.get(0);
        // The cache writes whatever this source downloads into the same cache the player reads.
        CacheDataSource source = new CacheDataSource.Factory().setCache(CacheDirs.getCache(true))
                .setUpstreamDataSourceFactory(new DefaultHttpDataSource.Factory()).createDataSource();
        // The key String.valueOf(id) matches the "1003" form seen in the first test. cache()
        // blocks until the whole file is stored, and the two nulls mean no temporary buffer and no
        // progress listener.
        new CacheWriter(source, new DataSpec.Builder().setUri(Uri.parse(song.source()))
                .setKey(String.valueOf(song.id())).build(), null, null).cache();
        // From here no request to the server can succeed, so any playback below must come from the
        // cache.
        server.stop();
        server = null;

        assertTrue(startsPlaying(startPlayer(Collections.singletonList(song), 0).getPlayer()));
    }
}
