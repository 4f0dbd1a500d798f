/*
 * Shows the tracks held in the media cache. Each cache key is parsed as an integer track id, the
 * matching Audio is read from the local database, and the resulting list goes through setSongs.
 * The base class runs this loading on view creation and on pull-to-refresh, and its cacheSongs
 * stores songs under keys of this form.
 */
package ru.torsalia.moozza;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.adapter.AudioSongAdapter;
import ru.torsalia.moozza.adapter.SongAdapter;
import ru.torsalia.moozza.api.model.Audio;
import ru.torsalia.moozza.api.model.BaseSong;
import ru.torsalia.moozza.db.AppDatabase;
import ru.torsalia.moozza.misc.Prefs;
import ru.torsalia.moozza.util.AppUtils;
import ru.torsalia.moozza.util.CacheDirs;

public class CacheListFragment extends BaseAudiosFragment {

    /**
     * Packs user_id and the home flag into the arguments; nothing in this class reads them back.
     */
    public static CacheListFragment newInstance(int user_id) {
        Bundle arguments = new Bundle();
        arguments.putInt("user_id", user_id);
        arguments.putBoolean("home", true);
        CacheListFragment fragment = new CacheListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public SongAdapter createAdapter(List<? extends BaseSong> songs) {
        // The list is checked for null first. The raw List cast lets the BaseSong list be passed
        // to AudioSongAdapter.
        AppUtils.checkNotNull(songs);
        return new AudioSongAdapter(getActivity(),
                (List) songs);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Uses the same preference-selected cache as the base class's cache subscription.
        Set<String> cachedSongs = CacheDirs.getCache(!Prefs.isExternalCache())
                .getKeys();
        if (cachedSongs.isEmpty()) {
            // With an empty cache the list is emptied, so no old items stay listed.
            setSongs(new ArrayList<Audio>());
            return; // Закешированных треков нет
        }
        // Keys with no database row are skipped, so the list can be shorter than the key set. Its
        // order follows the Set's iteration order.
        List<Audio> audios = new ArrayList<>(cachedSongs.size());
        for (String id : cachedSongs) {
            Audio song = AppDatabase
                    .database()
                    .audios()
                    .byId(Integer.parseInt(id));
            if (song == null) continue; // Не найдена в базе
            audios.add(song);
        }
        setSongs(audios);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cache_list;
    }
}
