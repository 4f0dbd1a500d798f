/*
 * Shows playlists from the local database and refreshes them from the network for userId.
 * loadPlaylists observes all stored playlists and rebuilds the adapter on each emission, then
 * fetches the list. savePlaylists replaces the stored rows and passes the list to loadOwners,
 * which fetches the owners as users or groups; storing those owners redraws the rows. Tapping a
 * row opens the playlist's songs through the navigation controller, passing the playlist fields as
 * arguments.
 */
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

import io.reactivex.android.schedulers.AndroidSchedulers;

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

public class MyPlaylistsFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private PlaylistAdapter adapter;

    private int userId;

    /**
     * A new adapter is made for each database emission, so the click listener is attached again
     * every time.
     */
    private void showPlaylists(List<Playlist> playlists) {
        adapter = new PlaylistAdapter(getContext(), playlists);
        adapter.setOnItemClickListener(this::onPlaylistClick);
        recyclerView.setAdapter(adapter);
    }

    private void loadPlaylists() {
        // The observer is bound to the view lifecycle, so it stops delivering once the view is
        // destroyed.
        AppDatabase.database().playlists()
                .all()
                .observe(getViewLifecycleOwner(), this::showPlaylists);

        // The spinner is cleared in doFinally, whether the request succeeds or fails.
        swipeRefresh.setRefreshing(true);
        // The request runs on the io scheduler and its result is delivered on the main thread.
        VKApi.audio.getPlaylists(userId, 0, 100)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::hideRefreshing)
                .subscribe(this::savePlaylists, AppUtils.errorHandler(getActivity()));
    }

    private void onPlaylistClick(View v) {
        int pos = recyclerView.getChildAdapterPosition(v);
        openPlaylist(adapter.getItem(pos));
    }

    private void hideRefreshing() {
        swipeRefresh.setRefreshing(false);
    }

    private void savePlaylists(ArrayList playlists) {
        // clean is called without userId, and the whole loaded list is inserted after it; the
        // database observer then delivers the new rows.
        AppDatabase.database().playlists().clean();
        AppDatabase.database().playlists().insert(playlists);
        // Owners are fetched only after the playlists are stored.
        loadOwners(playlists);
    }

    private void saveUsers(ArrayList users) {
        AppDatabase.database().users().insert(users);
        // The adapter may not exist yet if the owners arrive before the first database emission.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void saveGroups(ArrayList groups) {
        AppDatabase.database().groups().insert(groups);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void openPlaylist(Playlist playlist) {
        Bundle b = new Bundle();
        // The playlist_songs destination receives these keys.
        b.putInt("owner_id", playlist.owner_id);
        b.putInt("playlist_id", playlist.id);
        b.putInt("plays", playlist.plays);
        b.putInt("followers", playlist.followers);
        b.putString("title", playlist.title);
        NavHostFragment.findNavController(this).navigate(R.id.fragment_playlist_songs, b);
    }

    private void loadOwners(List<Playlist> playlists) {
        // The sets drop repeated ids. For example, owners 5, -12 and 5, plus an original owned by
        // -12, give users {5} and groups {12}. An owner id of 0 lands in groups as 0.
        Set<Integer> users = new HashSet<>();
        Set<Integer> groups = new HashSet<>();

        for (Playlist p : playlists) {
            if (p.owner_id > 0)
                users.add(p.owner_id);
            else groups.add(Math.abs(p.owner_id));

            if (p.original != null) {
                if (p.original.owner_id > 0)
                    users.add(p.original.owner_id);
                else groups.add(Math.abs(p.original.owner_id));
            }
        }

        if (!users.isEmpty()) {
            // The ids are sent as one comma-joined string, such as "5,7", together with a fixed
            // list of profile fields.
            VKApi.users.get(TextUtils.join(",", users),
                    "photo_50, photo_100, photo_200, sex, nickname, bdate, status, screen_name, domain, online, online_mobile, last_seen, verified, is_friend, deactivated, has_mobile, contacts, connections, birthday")
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::saveUsers, AppUtils.errorHandler(getActivity()));
        }

        if (!groups.isEmpty()) {
            // Groups are requested with an empty field string.
            VKApi.groups.getById(TextUtils.join(",", groups), "")
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::saveGroups, AppUtils.errorHandler(getActivity()));
        }
    }

    /**
     * The arguments are an empty Bundle, so onCreate finds no user_id and falls back to the
     * signed-in user.
     */
    public static MyPlaylistsFragment newInstance() {
        Bundle args = new Bundle();
        MyPlaylistsFragment fragment = new MyPlaylistsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_playlists, container, false);

        swipeRefresh = v.findViewById(R.id.refresh);
        swipeRefresh.setColorSchemeColors(ThemeUtils.getAccentColor(getContext()));
        swipeRefresh.setOnRefreshListener(this);

        recyclerView = v.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Disabling the item animator makes notifyDataSetChanged redraw rows without change
        // animations.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // Reattaches an adapter kept from an earlier view so rows show before the database emits
        // again.
        if (recyclerView.getAdapter() == null
                && adapter != null) {
            recyclerView.setAdapter(adapter);
        }

        // Every new view starts a database observation and a network load.
        loadPlaylists();
        return v;
    }

    @Override
    public void onRefresh() {
        loadPlaylists();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a user_id argument, as with newInstance, the signed-in user's id from Prefs is
        // used.
        userId = getArguments().getInt("user_id", Prefs.getUserId());
    }

}
