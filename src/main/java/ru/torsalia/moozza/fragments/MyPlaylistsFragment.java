package ru.torsalia.moozza.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import d.c.x.b.a_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.BaseFragment;
import ru.torsalia.moozza.adapter.PlaylistAdapter;
import ru.torsalia.moozza.api.model.Playlist;
import ru.torsalia.moozza.db.AppDatabase;
import ru.torsalia.moozza.misc.Prefs;
import ru.torsalia.moozza.net.api.VKApi;
import ru.torsalia.moozza.util.AppUtils;
import ru.torsalia.moozza.util.ThemeUtils;

/**
 * Shows playlists from the database while a network load refreshes them; it also fetches the
 * owners shown on each item.
 */
public class MyPlaylistsFragment extends BaseFragment
        implements SwipeRefreshLayout.j {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private PlaylistAdapter adapter;

    private int userId;

    /**
     * Builds a new adapter every time the database emits, so click handling always follows the
     * current list.
     */
    private void showPlaylists(List<Playlist> playlists) {
        adapter = new PlaylistAdapter(G(), playlists);
        adapter.setOnItemClickListener(this::onPlaylistClick);
        recyclerView.setAdapter(adapter);
    }

    private void loadPlaylists() {
        // The database query lists all stored playlists, not only this user's, and the stored
        // table is cleaned on each load.
        AppDatabase.database().playlists()
                .all()
                .e(f0(), this::showPlaylists);

        swipeRefresh.setRefreshing(true);
        // Loads only the first 100 playlists, starting at offset 0.
        VKApi.audio.getPlaylists(userId, 0, 100)
                .P(d.c.e0.a_2.b())
                .A(a_2.a())
                .h(this::hideRefreshing)
                .L(this::savePlaylists, AppUtils.errorHandler(z()));
    }

    private void onPlaylistClick(View v) {
        int pos = recyclerView.d0(v);
        openPlaylist(adapter.getItem(pos));
    }

    private void hideRefreshing() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Replaces the stored playlists completely, then loads the owners of the new set.
     */
    private void savePlaylists(ArrayList playlists) {
        AppDatabase.database().playlists().clean();
        AppDatabase.database().playlists().insert(playlists);
        loadOwners(playlists);
    }

    private void saveUsers(ArrayList users) {
        AppDatabase.database().users().insert(users);
        // Redraws the items after users are stored; the adapter may not exist yet.
        if (adapter != null)
            adapter.k();
    }

    private void saveGroups(ArrayList groups) {
        AppDatabase.database().groups().insert(groups);
        if (adapter != null)
            adapter.k();
    }

    private void openPlaylist(Playlist playlist) {
        Bundle b = new Bundle();
        b.putInt("owner_id", playlist.owner_id);
        b.putInt("playlist_id", playlist.id);
        b.putInt("plays", playlist.plays);
        b.putInt("followers", playlist.followers);
        b.putString("title", playlist.title);
        NavHostFragment.Y1(this).l(R.id.fragment_playlist_songs, b);
    }

    /**
     * Owner ids above zero are users, while zero and below go to groups as absolute values. For
     * example -42 becomes group 42 and 7 becomes user 7. The sets drop duplicates.
     */
    private void loadOwners(List<Playlist> playlists) {
        Set<Integer> users = new HashSet<>();
        Set<Integer> groups = new HashSet<>();

        for (Playlist p : playlists) {
            if (p.owner_id > 0)
                users.add(p.owner_id);
            else groups.add(Math.abs(p.owner_id));

            // The owner of the original playlist is fetched as well.
            if (p.original != null) {
                if (p.original.owner_id > 0)
                    users.add(p.original.owner_id);
                else groups.add(Math.abs(p.original.owner_id));
            }
        }

        // Each request is skipped when its set is empty.
        if (!users.isEmpty()) {
            VKApi.users.get(TextUtils.join(",", users),
                    "photo_50, photo_100, photo_200, sex, nickname, bdate, status, screen_name, domain, online, online_mobile, last_seen, verified, is_friend, deactivated, has_mobile, contacts, connections, birthday")
                    .P(d.c.e0.a_2.b())
                    .A(a_2.a())
                    .L(this::saveUsers, AppUtils.errorHandler(z()));
        }

        if (!groups.isEmpty()) {
            VKApi.groups.getById(TextUtils.join(",", groups), "")
                    .P(d.c.e0.a_2.b())
                    .A(a_2.a())
                    .L(this::saveGroups, AppUtils.errorHandler(z()));
        }
    }

    @Override
    public View C0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_playlists, container, false);

        swipeRefresh = v.findViewById(R.id.refresh);
        swipeRefresh.setColorSchemeColors(ThemeUtils.accentColor(G()));
        swipeRefresh.setOnRefreshListener(this);

        recyclerView = v.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(G()));
        recyclerView.setHasFixedSize(true);
        // No item animator is set, so the whole-list refresh after saving owners redraws without
        // animating.
        recyclerView.setItemAnimator(null);
        // Reattaches an adapter kept from an earlier view, so the list shows before the database
        // emits.
        if (recyclerView.getAdapter() == null
                && adapter != null) {
            recyclerView.setAdapter(adapter);
        }

        loadPlaylists();
        return v;
    }

    @Override
    public void m() {
        loadPlaylists();
    }

    @Override
    public void y0(Bundle savedInstanceState) {
        super.y0(savedInstanceState);
        // Falls back to the signed-in user when no user_id argument is given.
        userId = E().getInt("user_id", Prefs.getUserId());
    }

}
