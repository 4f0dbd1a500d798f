/*
 * Runs the first home tab offline and then online. While the server cannot be reached, the stored
 * list for user 1 shows; a refresh then replaces it with the server's list and stores that. When
 * the new list has tracks without a source that the stored copy had, a dialog asks first: yes
 * keeps the stored source and a snackbar names the restored tracks, while cancel stores them
 * without a source.
 */
package ru.torsalia.moozza.fragments;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.AppContext;
import ru.torsalia.moozza.BaseTest;
import ru.torsalia.moozza.HomeFragment;
import ru.torsalia.moozza.MainActivity;
import ru.torsalia.moozza.api.model.Audio;
import ru.torsalia.moozza.db.AppDatabase;
import ru.torsalia.moozza.net.api.VKApi;

public class MyAudiosFragmentTest extends BaseTest {

    /** Stores part of user 1's list as an earlier load would have, with or without every source. */
    private void store(int from, int to, boolean allSources) {
        // Takes items from (inclusive) to to (exclusive) of user 1's first 100 tracks, marks them
        // as friend 1's list and, when allSources is set, gives each a wav url on the server;
        // store(4, 6) stores tracks 1005 and 1006.
        ArrayList<Audio> stored = new ArrayList<>(VKApi.audio.get(1, 100).blockingFirst().subList(from, to));
        for (Audio audio : stored) {
            audio.friend_id = 1;
            if (allSources) audio.url = server.baseUrl() + "/audio/" + audio.id + ".wav";
        }
        AppDatabase.database().audios().insert(stored);
    }

    /**
     * Opens the home tab while the server can't be reached, so the stored list is what shows.
     */
    private MyAudiosFragment openHomeOffline(MainActivity activity) throws Exception {
        // Port 1 on the loopback address makes the connection fail, and the real server url is put
        // back only after the first load finishes, so later refreshes reach the server.
        AppContext.preferences.edit().putString("server", "http://127.0.0.1:1").commit();
        HomeFragment home = navigate(activity, R.id.item_home, new Bundle());
        MyAudiosFragment audios = (MyAudiosFragment) home.getChildFragmentManager().getFragments().get(0);
        // Waiting for the refresh spinner to stop makes sure the failed request is over before the
        // server url is restored.
        waitFor(() -> audios.adapter != null && !audios.refreshLayout.isRefreshing());
        AppContext.preferences.edit().putString("server", server.baseUrl()).commit();
        return audios;
    }

    @Test
    public void theStoredListShowsFirstThenTheApiListReplacesAndIsStored() throws Exception {
        MainActivity activity = launchMain();
        store(4, 6, false);
        MyAudiosFragment audios = openHomeOffline(activity);
        // Only the two stored tracks show, and the connection failure appears as a toast.
        assertEquals(List.of(1005, 1006), ids(audios.adapter.getItems()));
        assertEquals("Failed to connect to /127.0.0.1:1", ShadowToast.getTextOfLatestToast());

        audios.onRefresh();
        // The server list has six tracks, which the header counts as 6 with a total of 20 minutes.
        waitFor(() -> audios.adapter.getItems().size() == 6);
        assertEquals(List.of(1001, 1002, 1003, 1004, 1005, 1006), ids(audios.adapter.getItems()));
        assertEquals(1001, AppDatabase.database().audios().byId(1001).id);
        assertEquals("6 трека • 20 мин", ((TextView) audios.recyclerView.getChildAt(0)
                .findViewById(R.id.songs_header_count)).getText().toString());
    }

    @Test
    public void moreTracksWithoutSourceAskFirstYesRestoresThemAndCancelKeepsTheLoad() throws Exception {
        MainActivity activity = launchMain();
        // List positions 3 to 5, tracks 1004 to 1006, are stored with sources, and only 1005 is
        // expected to be restored, as the snackbar count of 1 shows.
        store(3, 6, true);
        MyAudiosFragment audios = openHomeOffline(activity);
        audios.onRefresh();
        String title = activity.getString(R.string.unavailable_tracks);
        waitFor(() -> dialogTitled(title) != null);
        dialogTitled(title).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the new list is stored, 1005 must keep its stored wav url.
        waitFor(() -> AppDatabase.database().audios().byId(1001) != null);
        assertEquals(server.baseUrl() + "/audio/1005.wav", AppDatabase.database().audios().byId(1005).url);
        TextView snackbar = activity.findViewById(R.id.snackbar_text);
        assertEquals("Восстановлено треков: 1", snackbar.getText().toString());
        activity.findViewById(R.id.snackbar_action).performClick();
        waitFor(() -> dialogTitled(activity.getString(R.string.restored_tracks_title)) != null);
        AlertDialog restored = dialogTitled(activity.getString(R.string.restored_tracks_title));
        assertEquals("Тёплый Ветер – Осень",
                ((TextView) restored.findViewById(android.R.id.message)).getText().toString());
        restored.dismiss();

        // Waits for the first refresh's list before refreshing again, so the second dialog comes
        // from a new load.
        waitFor(() -> audios.adapter.getItems().size() == 6);
        audios.onRefresh();
        waitFor(() -> dialogTitled(title) != null);
        // Cancel keeps the list as the server gave it, so 1005 ends up with an empty url.
        dialogTitled(title).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> AppDatabase.database().audios().byId(1005).url.isEmpty());
    }
}
