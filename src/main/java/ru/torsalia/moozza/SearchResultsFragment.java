/*
 * Lists audio search results for a query passed as navigation arguments, using the song list and
 * pull-to-refresh handling of BaseAudiosFragment. onCreate reads the query and the performer-only
 * flag, and onCreateView shows them in the toolbar. onContentChanged runs the search and hands the
 * resulting list to setSongs on the main thread.
 */
package ru.torsalia.moozza;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import java.util.ArrayList;
import java.util.List;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.adapter.AudioSongAdapter;
import ru.torsalia.moozza.adapter.SongAdapter;
import ru.torsalia.moozza.api.model.BaseSong;
import ru.torsalia.moozza.net.api.VKApi;
import ru.torsalia.moozza.util.AppUtils;

public class SearchResultsFragment extends BaseAudiosFragment {

    /**
     * Comes from argument "q". It is set in onCreate, which runs before onCreateView uses it as
     * the toolbar title.
     */
    private String query;
    /**
     * A missing argument reads as false. SearchFragment puts only "q" in its arguments, so that
     * path gets the plain search subtitle and a 0 flag.
     */
    private boolean performerOnly;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        setSupportToolbar(root.findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(query);
        actionBar.setSubtitle(performerOnly ? R.string.label_search_artist : R.string.item_search);
        actionBar.setElevation(getResources().getDimension(R.dimen.action_bar_elevation));
        actionBar.setDisplayHomeAsUpEnabled(true);
        return root;
    }


    @SuppressWarnings("unchecked")
    @Override
    public SongAdapter createAdapter(List<? extends BaseSong> data) {
        // The raw cast lets the wildcard-typed list pass to AudioSongAdapter's constructor. The
        // unchecked warning is suppressed above.
        return new AudioSongAdapter(getActivity(), (List) data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_results;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        query = getArguments().getString("q");
        performerOnly = getArguments().getBoolean("performer_only");
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Without a network, only a toast is shown and the refresh spinner is never turned on.
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(getActivity(), R.string.error_no_connection);
            return;
        }
        refreshLayout.setRefreshing(true);
        // performerOnly goes to the API as 1 or 0. doFinally turns the spinner off after a result,
        // an error, or a result dropped by the filter, so the spinner cannot stay stuck on.
        VKApi.audio
                .searchAudios(query, 100, performerOnly ? 1 : 0, 1)
                .filter(this::isStillAdded)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(this::hideRefresh)
                .subscribe(this::setSongs, AppUtils.errorHandler(getActivity()));
    }

    /**
     * The list is ignored; the filter only lets results through while isAdded() is true.
     */
    private boolean isStillAdded(ArrayList list) {
        return isAdded();
    }

    private void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }
}
