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
import ru.torsalia.moozza.network.api.AudioApi;
import ru.torsalia.moozza.util.AppUtils;

/**
 * Shows search results for the query and the performer-only flag passed in the arguments.
 */
public class SearchResultsFragment extends BaseAudiosFragment {

    private String query;
    private boolean performerOnly;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        setSupportToolbar(root.findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.x(query);
        actionBar.u(performerOnly ? R.string.label_search_artist : R.string.item_search);
        actionBar.s(V().getDimension(R.dimen.action_bar_elevation));
        actionBar.r(true);
        return root;
    }


    @SuppressWarnings("unchecked")
    @Override
    public SongAdapter createAdapter(List<? extends BaseSong> data) {
        return new AudioSongAdapter(z(), (List) data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_results;
    }

    @Override
    public void y0(Bundle savedInstanceState) {
        super.y0(savedInstanceState);
        // Arguments are read here, before onCreateView uses query for the toolbar title.
        query = E().getString("q");
        // When "performer_only" is missing it reads as false, which means a plain search.
        performerOnly = E().getBoolean("performer_only");
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Without a network connection nothing is requested and the refresh indicator is never
        // turned on.
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(z(), R.string.error_no_connection);
            return;
        }
        refreshLayout.setRefreshing(true);
        AudioApi.service
                .searchAudios(query, 100, performerOnly ? 1 : 0, 1)
                .m(this::shouldLoadMore)
                .A(d.c.x.b.a_2.a())
                .h(this::hideRefresh)
                .L(this::setSongs, AppUtils.createErrorHandler(z()));
    }

    /**
     * The list is ignored; the filter only lets results through while j0() is true.
     */
    private boolean shouldLoadMore(ArrayList list) {
        return j0();
    }

    private void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }
}
