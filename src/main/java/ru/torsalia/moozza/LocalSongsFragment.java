/*
 * Lists songs found in the device's media store. A content change checks the read permission using
 * request code 100, then loads the songs on a new thread and posts them to the UI thread. If the
 * check fails, a granted permission result re-enters the same path.
 */
package ru.torsalia.moozza;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.adapter.CoverSongAdapter;
import ru.torsalia.moozza.adapter.SongAdapter;
import ru.torsalia.moozza.api.model.BaseSong;
import ru.torsalia.moozza.api.model.LocalSong;
import ru.torsalia.moozza.misc.MediaStoreHelper;
import ru.torsalia.moozza.util.AppUtils;

public class LocalSongsFragment extends BaseAudiosFragment {

    @Override
    public SongAdapter createAdapter(List<? extends BaseSong> list) {
        return new CoverSongAdapter(getContext(), list);
    }

    @Override
    public void onSongsLoaded() {
        super.onSongsLoaded();
        // Long clicks are turned off for local songs each time the list is loaded.
        if (adapter != null)
            adapter.setLongClickListener(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_local_songs;
    }

    private void loadSongs() {
        ArrayList<LocalSong> songs = MediaStoreHelper.getLocalSongs(getActivity());
        // Each song's duration() is invoked here on the worker thread, before the list reaches the
        // UI.
        for (LocalSong song : songs) {
            song.duration();
        }
        runOnUi(() -> showSongs(songs));
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // A false result stops here, and the load resumes only through onRequestPermissionsResult
        // with code 100.
        if (!AppUtils.checkAudioReadPermission(this, 100))
            return;
        refreshLayout.setRefreshing(true);
        new Thread(() -> loadSongs()).start();
    }

    @Override
    public void onRequestPermissionsResult(int req, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, so a single permission is expected in this
        // request.
        if (req == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onContentChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle b) {
        return super.onCreateView(inflater, viewGroup, b);
    }

    private void showSongs(ArrayList<LocalSong> songs) {
        // The spinner started in onContentChanged is stopped here on the UI thread, together with
        // setting the songs.
        refreshLayout.setRefreshing(false);
        setSongs(songs);
    }

    public static LocalSongsFragment newInstance() {
        Bundle args = new Bundle();
        LocalSongsFragment fragment = new LocalSongsFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
