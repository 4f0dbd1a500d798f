/*
 * Shows the tracks of one playlist, chosen by the "owner_id" and "playlist_id" arguments, with a
 * toolbar built from the "title", "plays" and "followers" arguments. onCreate stores the ids and
 * onCreateView sets up the toolbar. onContentChanged checks the network, starts the refresh
 * spinner and asks the API for up to 100 of the playlist's tracks. The answer reaches setSongs on
 * the main thread, and the rows are built through createAdapter. The arguments must be set before
 * the fragment is created, because both methods read them without a null check.
 */
package ru.torsalia.moozza.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.BaseAudiosFragment;
import ru.torsalia.moozza.adapter.AudioSongAdapter;
import ru.torsalia.moozza.adapter.SongAdapter;
import ru.torsalia.moozza.api.model.BaseSong;
import ru.torsalia.moozza.net.api.VKApi;
import ru.torsalia.moozza.util.AppUtils;

/**
 * A playlist's tracks, titled with its name, plays and followers from the arguments.
 */
public class PlaylistSongsFragment extends BaseAudiosFragment {
    private int ownerId;
    private int playlistId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is not checked for null, so a fragment made without a bundle fails here;
        // a missing key gives 0.
        ownerId = getArguments().getInt("owner_id");
        playlistId = getArguments().getInt("playlist_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        setSupportToolbar(root.findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getArguments().getString("title"));
        // The subtitle resource gets plays as its first format argument and followers as its
        // second.
        actionBar.setSubtitle(getString(R.string.playlist_subtitle,
                getArguments().getInt("plays"), getArguments().getInt("followers")));
        actionBar.setDisplayHomeAsUpEnabled(true);
        return root;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_local_songs;
    }

    @SuppressWarnings("unchecked")
    @Override
    public SongAdapter createAdapter(List<? extends BaseSong> songs) {
        // The raw cast lets the wildcard list reach AudioSongAdapter; its elements are not checked
        // here, which is why the unchecked warning is suppressed.
        return new AudioSongAdapter(getActivity(), (List) songs);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Offline, the method returns before the spinner starts, so the spinner is not left
        // running and the current list stays as it is.
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(getActivity(), R.string.error_no_connection);
            return;
        }
        refreshLayout.setRefreshing(true);
        // The filter drops an answer that arrives after the fragment is detached, so setSongs only
        // runs while isAdded() is true. doFinally stops the spinner after success, error or that
        // drop, and errors become a toast.
        VKApi.audio.get(ownerId, playlistId, 100)
                .filter(songs -> isAdded())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> refreshLayout.setRefreshing(false))
                .subscribe(this::setSongs, AppUtils.errorHandler(getActivity()));
    }
}
