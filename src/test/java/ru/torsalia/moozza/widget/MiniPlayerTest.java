/*
 * Starts the player service on owner 1's tracks and shows a MiniPlayer in a bare
 * AppCompatActivity. The test checks that the view stays hidden until connected, and then shows
 * the current track's title and artist after a seek. It checks that the play button toggles
 * playWhenReady and swaps its icon. Finally it checks that after disconnect the view ignores seeks
 * and pauses.
 */
package ru.torsalia.moozza.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.Player;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.BaseTest;
import ru.torsalia.moozza.api.model.BaseSong;
import ru.torsalia.moozza.net.api.VKApi;
import ru.torsalia.moozza.service.AudioPlayerService;

public class MiniPlayerTest extends BaseTest {

    @Test
    public void followsTheConnectedPlayerAndItsButtonPausesAndPlays() throws Exception {
        startServer();
        signIn("demo", "demo123");
        // Copied because ArrayList<Audio> cannot be assigned to List<BaseSong>.
        List<BaseSong> songs = new ArrayList<>(VKApi.audio.get(1, 100).blockingFirst());
        AudioPlayerService service = startPlayer(songs, 0);
        Player player = service.getPlayer();

        // get() returns the activity without running its lifecycle, which is enough to host a
        // view.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        // The theme is set before the view is built, since views read theme attributes when they
        // are constructed.
        activity.setTheme(R.style.AppTheme);
        MiniPlayer mini = new MiniPlayer(activity, null);
        activity.setContentView(mini);
        assertEquals(View.GONE, mini.getVisibility());
        mini.setPlayer(player);
        mini.setService(service);
        // connect comes after setPlayer and setService; from this point the view follows the
        // player's events.
        mini.connect();
        player.seekTo(2, 0);
        // Player listener updates are posted to the main looper, so they only reach the view once
        // it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = mini.findViewById(R.id.mini_player_title);
        // Index 2 of owner 1's list is "Неон" by "Мира feat. Лекс".
        assertEquals("Неон", title.getText().toString());
        assertEquals("Мира feat. Лекс", ((TextView) mini.findViewById(R.id.mini_player_artist)).getText().toString());
        assertEquals(View.VISIBLE, mini.getVisibility());

        ImageButton button = mini.findViewById(R.id.mini_player_play);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.getPlayWhenReady());
        // Paused, the button offers play; the shadow reports which framework drawable resource the
        // icon was built from.
        assertEquals(android.R.drawable.ic_media_play, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.getPlayWhenReady());
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(button.getDrawable()).getCreatedFromResId());

        // After disconnect, neither the seek nor the pause below may reach the view, so the old
        // title and the pause icon must stay.
        mini.disconnect();
        player.seekTo(3, 0);
        player.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Неон", title.getText().toString());
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
    }
}
