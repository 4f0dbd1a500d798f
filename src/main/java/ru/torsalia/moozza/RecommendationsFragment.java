/*
 * Loads the signed-in user's recommended tracks into the shared audio list of BaseAudiosFragment.
 * Each content change checks the network, shows the refresh spinner and requests up to 100 tracks,
 * which reach setSongs on the main thread.
 */
package ru.torsalia.moozza;

import android.os.Bundle;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.adapter.AudioSongAdapter;
import ru.torsalia.moozza.adapter.SongAdapter;
import ru.torsalia.moozza.api.model.BaseSong;
import ru.torsalia.moozza.misc.Prefs;
import ru.torsalia.moozza.net.api.VKApi;
import ru.torsalia.moozza.util.AppUtils;

/**
 * Tracks the API recommends to the signed-in user.
 */
public class RecommendationsFragment extends BaseAudiosFragment {

    public static RecommendationsFragment newInstance() {
        RecommendationsFragment fragment = new RecommendationsFragment();
        // An empty arguments bundle; the fragment reads nothing from it.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public SongAdapter createAdapter(List<? extends BaseSong> songs) {
        // The raw cast lets the wildcard list reach AudioSongAdapter's constructor.
        return new AudioSongAdapter(getActivity(), (List) songs);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Without a network only a toast appears; the spinner is not started, so nothing needs
        // stopping.
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(getActivity(), R.string.error_no_connection);
            return;
        }
        refreshLayout.setRefreshing(true);
        // The filter drops a result that arrives after the fragment was detached, and doFinally
        // stops the spinner whether the result is shown, dropped or fails.
        VKApi.audio.getRecommendations(Prefs.getUserId(), 100)
                .filter(songs -> isAdded())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> refreshLayout.setRefreshing(false))
                .subscribe(this::setSongs, AppUtils.errorHandler(getActivity()));
    }
}
