/*
 * Exercises both pages of the music tab. The friends page first shows friends already stored in
 * the database while the server setting points at port 1 of the local host; once the setting names
 * the test server, a refresh replaces that row with the server's friends in the server's order,
 * and tapping one opens that user's tracks with their name as the title. The playlists page shows
 * each playlist's owner and play count, and tapping one opens its songs with the playlist's name
 * and counts in the action bar. Row text is read through the texts helper, and background loads
 * are awaited with waitFor.
 */
package ru.torsalia.moozza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.api.model.User;
import ru.torsalia.moozza.db.AppDatabase;
import ru.torsalia.moozza.fragments.MusicFragment;
import ru.torsalia.moozza.fragments.MyAudiosFragment;
import ru.torsalia.moozza.fragments.MyPlaylistsFragment;
import ru.torsalia.moozza.fragments.PlaylistSongsFragment;

/**
 * The music tab: friends, then playlists.
 */
public class FriendsFragmentTest extends BaseTest {

    /**
     * Binds each position into a freshly created holder instead of reading laid-out children, so
     * every row is read, including rows that would fall outside the screen; each holder is created
     * with view type 0.
     */
    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void storedFriendsShowThenTheApiOrderAndAFriendOpensTheirTracks() throws Exception {
        MainActivity activity = launchMain();
        User stored = new User();
        stored.id = 9;
        stored.first_name = "Старый";
        stored.last_name = "Друг";
        // The stored user is marked as a friend so that it belongs to the friends list read from
        // the database.
        stored.is_friend = true;
        AppDatabase.database().users().insert(List.of(stored));
        // Points requests at port 1 of the local host, so only the stored friend can appear until
        // the setting changes.
        AppContext.preferences.edit().putString("server", "http://127.0.0.1:1").commit();
        MusicFragment music = navigate(activity, R.id.item_friends, new Bundle());
        FriendsFragment friends = (FriendsFragment) music.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = friends.getView().findViewById(R.id.recycler);
        SwipeRefreshLayout refresh = friends.getView().findViewById(R.id.refresh);
        // Waits for the refresh indicator to stop as well, so the failed load has finished before
        // rows are read.
        waitFor(() -> list.getAdapter() != null && !refresh.isRefreshing());
        assertEquals(List.of("Старый Друг"), texts(list, R.id.friend_name));

        AppContext.preferences.edit().putString("server", server.baseUrl()).commit();
        friends.onRefresh();
        // Three rows rather than four: the refreshed list replaces the stored friend instead of
        // adding to it.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Олег Кузнецов", "Анна Смирнова", "Kate Miller"), texts(list, R.id.friend_name));

        // Manual layout creates the child views that performClick needs; child 1 is the second
        // row, "Анна Смирнова".
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(1).performClick();
        waitFor(() -> shown(activity) instanceof MyAudiosFragment
                && ((MyAudiosFragment) shown(activity)).adapter != null);
        assertEquals("Анна Смирнова", activity.getSupportActionBar().getTitle());
        // Her tracks appear in the order the server returns them, not sorted by id.
        assertEquals(List.of(1007, 1008, 1001), ids(((MyAudiosFragment) shown(activity)).adapter.getItems()));
    }

    @Test
    public void playlistsShowTheirOwnersAndOpenTheirTracks() throws Exception {
        MainActivity activity = launchMain();
        MusicFragment music = navigate(activity, R.id.item_friends, new Bundle());
        ((ViewPager) music.getView().findViewById(R.id.pager)).setCurrentItem(1);
        // After the pager moves to page 1, the second child fragment is the playlists page.
        MyPlaylistsFragment playlists = (MyPlaylistsFragment) music.getChildFragmentManager().getFragments().get(1);
        RecyclerView list = playlists.getView().findViewById(R.id.recycler);
        // Also waits until user 5 and group 10 are in the database, because the owner names in the
        // summaries rely on those rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3
                && AppDatabase.database().users().byId(5) != null
                && AppDatabase.database().groups().byId(10) != null);
        // Runs the main-thread work queued after the loads, so the bound rows carry the owner
        // names.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("Иван Петров • прослушиваний: 37", "Ночной эфир • прослушиваний: 15230",
                "Максим Орлов • прослушиваний: 2310"), texts(list, R.id.playlist_summary));

        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Row 0 is the playlist owned by "Иван Петров", which opens as "Любимое".
        list.getChildAt(0).performClick();
        waitFor(() -> shown(activity) instanceof PlaylistSongsFragment
                && ((PlaylistSongsFragment) shown(activity)).adapter != null);
        assertEquals("Любимое", activity.getSupportActionBar().getTitle());
        assertEquals("прослушиваний: 37, подписчиков: 0", activity.getSupportActionBar().getSubtitle());
        assertEquals(List.of(1003, 1001, 1004), ids(((PlaylistSongsFragment) shown(activity)).adapter.getItems()));
    }
}
