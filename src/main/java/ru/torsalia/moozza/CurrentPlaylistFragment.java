/*
 * Shows the player service's current playlist using the audio list screen from BaseAudiosFragment.
 * Songs arrive only after the service connects. The adapter type follows the class of the first
 * song, and once the songs are loaded the list scrolls to the track being played.
 */
package ru.torsalia.moozza;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.adapter.AudioSongAdapter;
import ru.torsalia.moozza.adapter.CoverSongAdapter;
import ru.torsalia.moozza.adapter.SongAdapter;
import ru.torsalia.moozza.api.model.Audio;
import ru.torsalia.moozza.api.model.BaseSong;
import ru.torsalia.moozza.api.model.LocalSong;
import ru.torsalia.moozza.util.AppUtils;

public class CurrentPlaylistFragment extends BaseAudiosFragment {

    @Override
    public SongAdapter createAdapter(List<? extends BaseSong> list) {
        // The adapter is chosen from the first element only, so the list must be non-empty and is
        // assumed to hold a single song type; onServiceConnected never passes an empty playlist.
        // Any other first type leaves the adapter null, and null is returned.
        SongAdapter adapter = null;
        Object first = list.get(0);
        if (first instanceof Audio) {
            AppUtils.prepareAudios(list);
            adapter = new AudioSongAdapter(getActivity(), (List) list);
        } else if (first instanceof LocalSong) {
            adapter = new CoverSongAdapter(getActivity(), list);
        }

        // The overflow control is turned off only when an adapter was actually built.
        if (adapter != null)
            adapter.setOverflowVisible(false);

        return adapter;
    }

    @Override
    public void onSongsLoaded() {
        super.onSongsLoaded();
        // An index of -1 skips the scroll and leaves the list where it is.
        int index = getCurrentTrackIndex();
        if (index != -1)
            recyclerView.scrollToPosition(index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        setSupportToolbar(toolbar);
        getSupportActionBar().setTitle("Текущий плейлист");
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_current_playing;
    }

    public static CurrentPlaylistFragment newInstance() {
        Bundle args = new Bundle();
        CurrentPlaylistFragment fragment = new CurrentPlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        // The playlist is only available once the player service is bound, so the songs are set
        // here rather than on view creation. An empty playlist (an idle player) sets none.
        if (!playerService.getPlaylist().isEmpty())
            setSongs(playerService.getPlaylist());
    }
}
