/*
 * Checks the playlist fragment on the player screen in three states: a running player, whose queue
 * it lists scrolled near the current track; an idle player, where it binds to the service but
 * builds no adapter; and a screen closed before the bind completes, which must leave no bound
 * connection. Each test gets the player service through the base class, builds PlayerActivity with
 * Robolectric and finds the fragment by its container id.
 */
package ru.torsalia.moozza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.exoplayer2.ui.PlayerControlView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.api.model.Audio;
import ru.torsalia.moozza.api.model.BaseSong;
import ru.torsalia.moozza.net.api.VKApi;
import ru.torsalia.moozza.service.AudioPlayerService;

public class CurrentPlaylistFragmentTest extends BaseTest {

    @Test
    public void thePlayerScreenListsThePlayingTracksScrolledToTheCurrentOne() throws Exception {
        startServer();
        signIn("demo", "demo123");
        List<BaseSong> songs = new ArrayList<>();
        // Adds the same API page four times and shifts ids by 100 per copy so every id stays
        // distinct: an id of 1001 becomes 1001, 1101, 1201 and 1301.
        for (int i = 0; i < 4; i++) {
            for (Audio audio : VKApi.audio.get(1, 100).blockingFirst()) {
                audio.id += 100 * i;
                songs.add(audio);
            }
        }
        AudioPlayerService service = startPlayer(songs, 20);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        CurrentPlaylistFragment playlist = (CurrentPlaylistFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.player_playlist);
        waitFor(() -> playlist.adapter != null);
        assertEquals(ids(songs), ids(playlist.adapter.getItems()));
        // The controls on the screen must drive the service's own player instance rather than a
        // player of their own.
        assertSame(service.getPlayer(), ((PlayerControlView) activity.findViewById(R.id.player_controls)).getPlayer());
        // Robolectric performs no layout, so without this pass the RecyclerView has no children
        // and both visible-position lookups return NO_POSITION.
        playlist.recyclerView.measure(0, 0);
        playlist.recyclerView.layout(0, 0, 480, 600);
        LinearLayoutManager layoutManager = (LinearLayoutManager) playlist.recyclerView.getLayoutManager();
        // A 600-pixel viewport laid out from the top would start at row 0, so a first visible row
        // past 10 shows the list was scrolled, and reaching row 21 keeps the rows just after index
        // 20, the value passed to startPlayer, on screen.
        assertTrue(layoutManager.findFirstVisibleItemPosition() > 10 && layoutManager.findLastVisibleItemPosition() >= 21);
        assertEquals("Текущий плейлист", activity.getSupportActionBar().getTitle());
    }

    /**
     * Finds the playlist fragment in the player screen's fixed container.
     */
    private CurrentPlaylistFragment playlistOf(PlayerActivity activity) {
        return (CurrentPlaylistFragment) activity.getSupportFragmentManager().findFragmentById(R.id.player_playlist);
    }

    @Test
    public void thePlayerScreenOfAnIdlePlayerListsNothing() {
        AudioPlayerService service = playerService();
        CurrentPlaylistFragment playlist = playlistOf(Robolectric.buildActivity(PlayerActivity.class).setup().get());
        // Runs the pending service-connection callback so the fragment receives the service before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(service, playlist.playerService);
        // With nothing playing, the fragment keeps the service reference but creates no adapter.
        assertNull(playlist.adapter);
    }

    @Test
    public void aPlayerScreenClosedBeforeThePlayerConnectsReleasesItsBind() {
        playerService();
        // The screen is created and started but never resumed, so it can be torn down while the
        // bind is still pending.
        ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class).create().start();
        CurrentPlaylistFragment playlist = playlistOf(screen.get());
        // Robolectric connects on the next turn of the main looper, as a bind with flags 0 waits
        // for the service to start
        assertNull(playlist.playerService);
        screen.stop().destroy();
        // The fragment itself is the connection it binds with, so it must be gone from the bound
        // connections once the screen is destroyed.
        assertFalse(shadowOf((Application) context).getBoundServiceConnections().contains(playlist));
    }
}
