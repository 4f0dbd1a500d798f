package ru.torsalia.moozza;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.view.menu.l;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.k0;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import c.c.b.c.m1.o;
import c.c.b.c.m1.p;
import c.c.b.c.n1.j0;
import c.c.b.c.q0;

import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.adapter.SelectableListAdapter;
import ru.torsalia.moozza.adapter.SongAdapter;
import ru.torsalia.moozza.ads.AdsUtils;
import ru.torsalia.moozza.api.model.Artist;
import ru.torsalia.moozza.api.model.Audio;
import ru.torsalia.moozza.api.model.BaseSong;
import ru.torsalia.moozza.db.AppDatabase;
import ru.torsalia.moozza.misc.ActionModeController;
import ru.torsalia.moozza.misc.Prefs;
import ru.torsalia.moozza.misc.StatusCodes;
import ru.torsalia.moozza.remote.method.AudioApi;
import ru.torsalia.moozza.service.AudioPlayerService;
import ru.torsalia.moozza.service.CacheDownloadService;
import ru.torsalia.moozza.service.DownloadService;
import ru.torsalia.moozza.util.AppUtils;
import ru.torsalia.moozza.util.CacheDirs;
import ru.torsalia.moozza.util.ThemeUtils;

/**
 * Base screen for track lists. It owns the adapter, the list view, pull-to-refresh and the action
 * mode, binds to AudioPlayerService to highlight the playing track, and listens to player and
 * cache events to redraw that row.
 */
public class BaseAudiosFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, q0.a_2,
        com.google.android.exoplayer2.upstream.j0.c_2.b_2, MenuItem.OnActionExpandListener, ServiceConnection {

    public SongAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout refreshLayout;
    public ActionModeController actionModeCallback;
    public AudioPlayerService playerService;

    // Id трека, который ждёт разрешения на скачивание
    private int downloadSongId;
    /**
     * True only between onServiceConnected and unbindPlayer or onServiceDisconnected. It guards
     * against binding twice and against unbinding a service that was never bound.
     */
    private boolean serviceBound;
    // Id трека, на ключ которого в кеше подписан фрагмент
    private String songId = null;
    protected Menu menu;

    /**
     * Entry point for the download action on the bitrate snackbar. The view argument is not used.
     */
    private void onDownloadClick(int pos, BaseSong song, View view) {
        downloadSong(pos, song);
    }

    /**
     * Opens a chooser for tracks that have more than one main artist. Picking a name runs a
     * performer-only search for it.
     */
    private void showArtistPicker(ArrayList<Artist> artists) {
        String[] artistNames = new String[artists.size()];
        for (int i = 0; i < artists.size(); i++) {
            artistNames[i] = artists.get(i).name;
        }
        new c.c.b.f.t.b_2(G())
                .L(R.string.item_artist)
                .B(artistNames, (dialog, which) -> onArtistSelected(artistNames, dialog, which))
                .t();
    }

    private void openSearch(String query) {
        Bundle arguments = new Bundle();
        arguments.putString("q", query);
        arguments.putBoolean("performer_only", true);
        NavHostFragment.Y1(this)
                .l(R.id.fragment_search_results, arguments);
    }

    /**
     * Calls n on the cache with the subscribed track id, but only when the external cache is on.
     * Then the argument !isExternalCache() is always false.
     */
    private void refreshCacheState() {
        if (!TextUtils.isEmpty(songId)) {
            if (Prefs.isExternalCache()) {
                CacheDirs.getCache(!Prefs.isExternalCache())
                        .n(songId, this);
            }
        }
    }

    /**
     * Queues each track as a separate progressive download in CacheDownloadService. The track id
     * serves as both request id and cache key, so queuing a track again reuses the same key.
     */
    private void cacheSongs(List<BaseSong> songs) {
        YandexMetrica.reportEvent("Кеширование треков");
        for (BaseSong song : songs) {
            o downloadRequest = new o(String.valueOf(song.id()),
                    "progressive",
                    Uri.parse(song.source()),
                    Collections.emptyList(),
                    String.valueOf(song.id()),
                    song.toString().getBytes());

            p.x(G(),
                    CacheDownloadService.class,
                    downloadRequest,
                    false);
        }
    }

    /**
     * Highlights the player's current index in the list. It returns early while no player is bound
     * (-1). The bounds check skips the highlight when the index is past the end of the queue.
     */
    private void updateNowPlaying() {
        int index = getCurrentTrackIndex();
        if (index == -1) {
            return;
        }
        List<BaseSong> queue = playerService.getQueue();
        StatusCodes.getErrorCode(tag, "onTracksChanged: " + index);
        if (adapter != null) {
            if (index < queue.size())
                adapter.setActive(index, queue.get(index).id());
        }
    }

    /**
     * Shuffling is refused while a refresh is running. The adapter list is shuffled in place, so
     * the shown order changes but nothing is reloaded.
     */
    private void shuffleSongs() {
        if (refreshLayout != null) {
            if (refreshLayout.i()) {
                Toast
                        .makeText(z(), "Дождитесь загрузки треков", Toast.LENGTH_LONG)
                        .show();
                return;
            }
        }
        // A null adapter here throws, since only refreshLayout is checked.
        Collections.shuffle(adapter.getItems());
        adapter.k();
    }

    /**
     * Clears the flag first, so a second call does nothing. Player events are detached before
     * unbinding so no callback reaches a dead view.
     */
    private void unbindPlayer() {
        if (serviceBound) {
            serviceBound = false;
            StatusCodes.getErrorCode(tag, "unbindService");
            playerService.getPlayer().P(this);
            G().unbindService(this);
        }
    }

    /**
     * Remembers the track id and subscribes this fragment to that key in the cache, so cache span
     * events come back through l and k.
     */
    private void loadSongSource(String id) {
        if (!TextUtils.isEmpty(id)) {
            this.songId = id;
            CacheDirs.getCache(!Prefs.isExternalCache())
                    .i(this.songId, this);
        }
    }

    /**
     * A flags value of 0 means no BIND_AUTO_CREATE: the bind connects only if the player service
     * is already running, and never starts it.
     */
    private void bindPlayer() {
        if (serviceBound) {
            return;
        }
        // bind to the player service, if it is running
        G().bindService(new Intent(G(),
                AudioPlayerService.class), this, 0);
    }

    private void downloadSongs(List<BaseSong> songs) {
        for (BaseSong songy : songs) {
            CacheDirs.download(G(), songy);
        }
    }

    /**
     * Adds the track to the local database after the server confirms. The response value is not
     * checked.
     */
    private void onAudioAdded(Audio song, Integer response) {
        AppUtils.showSnackbar(z(), "Аудио добавлена");
        AppDatabase.database().audios().insert(song);
    }

    /**
     * Handles clicks on list rows. Header rows can only shuffle. A track row either starts
     * playback or opens its menu, unless selection mode is active.
     */
    private void onItemClick(View itemView) {
        SelectableListAdapter.BaseViewHolder holder = (SelectableListAdapter.BaseViewHolder) itemView.getTag();
        int position = holder.j();
        // -1 is RecyclerView's NO_POSITION, for a holder that is no longer bound.
        if (position == -1) {
            return;
        }
        // list header
        if (holder instanceof SongAdapter.HeaderViewHolder) {
            if (itemView.getId() == R.id.songs_header_shuffle) {
                shuffleSongs();
            }
            return;
        }
        // track clicked
        actionModeCallback.selectItem(position);
        if (!actionModeCallback.isActive()) {
            BaseSong audio = adapter.getItem(position);
            switch (itemView.getId()) {
                case R.id.audio_item: {
                    if (TextUtils.isEmpty(audio.source())) {
                        AppUtils.showMessage(G(), R.string.error_track_no_url);
                        break;
                    }

                    // Plays the whole list starting at the clicked track. indexOf finds the first
                    // equal item, so with duplicates playback may start at the earlier copy.
                    AudioPlayerService.play(z(),
                            adapter.getItems(), adapter.getItems().indexOf(audio));
                    refreshCacheState();
                    loadSongSource(String.valueOf(audio.id()));

                    // Находим какой-то активити и если это MainActivity - то обновляем состояние плеера
                    if (z() instanceof MainActivity) {
                        MainActivity activity = (MainActivity) z();
                        if (activity != null)
                            activity.onSongChanged(audio);
                    }
                    break;
                }
                case R.id.overflow: {
                    showOverflowPopup(itemView, position, audio);
                    break;
                }
            }
        } else {
            bindPlayer();
        }
    }

    /**
     * A long press starts or extends selection. Headers return false so the long press is not
     * consumed.
     */
    private boolean onItemLongClick(View itemView) {
        int position = ((SelectableListAdapter.BaseViewHolder) itemView.getTag()).j();
        if (adapter.isHeader(position)) return false;
        actionModeCallback.select(position);
        return true;
    }

    /**
     * The local copy is removed only when the server returns exactly 1.
     */
    private void onAudioDeleted(Audio song, Integer response) {
        if (response == 1) {
            AppUtils.showMessage(z(), R.string.delete_success);
            AppDatabase.database().audios().delete(song);
        }
    }

    private void onArtistSelected(String[] artistNames, DialogInterface dialog, int which) {
        openSearch(artistNames[which]);
    }

    private boolean onOverflowItemClick(k0 popupMenu, int position,
                                        BaseSong song, MenuItem item) {
        return handleOverflowAction(popupMenu, item, position, song);
    }

    private void onBitrateLoaded(int position, BaseSong song, Integer bitrate) {
        showBitrate(position, song, bitrate);
    }

    /**
     * Multi-select action mode over the list. Selection is stored as ids in the adapter, not as
     * positions.
     */
    private class ActionModeCallback extends ActionModeController {
        public ActionModeCallback(androidx.appcompat.app.c_2 activity) {
            super(activity);
        }

        /**
         * Ids whose track no longer exists in the adapter are skipped, so the result can be
         * shorter than the selected count.
         */
        private List<BaseSong> getSelectedSongs() {
            ArrayList<BaseSong> songs = new ArrayList<>(adapter.getSelectedIds().size());
            for (Long id : adapter.getSelectedIds()) {
                BaseSong song = adapter.findById(id.intValue());
                if (song != null) {
                    songs.add(song);
                }
            }
            return songs;
        }

        @Override
        public void a(b.a.o.b_2 mode) {
            super.a(mode);
            adapter.getSelectedIds().clear();
            adapter.k();
        }

        @Override
        public boolean b(b.a.o.b_2 mode, Menu menu) {
            androidx.appcompat.app.c_2 activity = getActivity();
            MenuInflater menuInflater = activity.getMenuInflater();
            menuInflater.inflate(R.menu.action_mode_audios, menu);
            return true;
        }

        @Override
        public boolean d(b.a.o.b_2 mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.item_download: {
                    BaseAudiosFragment.this.downloadSongs(getSelectedSongs());
                    finishActionMode();
                    AdsUtils.showAd(BaseAudiosFragment.this.G());
                    break;
                }
                case R.id.item_select_all: {
                    BaseAudiosFragment.this.adapter.selectAll();
                    updateTitle();
                    break;
                }
                case R.id.item_save_to_cache: {
                    BaseAudiosFragment.this.cacheSongs(getSelectedSongs());
                    finishActionMode();
                    break;
                }
            }
            return true;
        }

        @Override
        public int getSelectedCount() {
            return adapter.getSelectedCount();
        }

        @Override
        public void updateSelection(int position) {
            adapter.toggleSelection(position);
            super.updateSelection(position);
        }
    }

    // Используем DiffUtils для проверки изменился ли плейлист
    private static class SongDiffCallback extends androidx.recyclerview.widget.f_2.b_2 {
        private List<? extends BaseSong> oldList;
        private List<? extends BaseSong> newList;

        public SongDiffCallback(List<? extends BaseSong> oldList, List<? extends BaseSong> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int e() {
            return oldList.size();
        }

        @Override
        public int d() {
            return newList.size();
        }

        @Override
        public boolean b(int oldItemPosition, int newItemPosition) {
            BaseSong oldSong = oldList.get(oldItemPosition);
            BaseSong newSong = newList.get(newItemPosition);
            // Items are the same when their ids match, so moves and removals animate per track.
            return oldSong.id() == newSong.id();
        }

        @Override
        public boolean a(int oldItemPosition, int newItemPosition) {
            BaseSong oldSong = oldList.get(oldItemPosition);
            BaseSong newSong = newList.get(newItemPosition);
            // Content is compared only through hashCode. Two different tracks whose hashes collide
            // will not be redrawn.
            return oldSong.hashCode() == newSong.hashCode();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.home, menu);

        this.menu = menu;
        MenuItem searchItem = menu.findItem(R.id.item_search);
        // Not every menu resource may hold a search item. Without one, no filter is wired.
        if (searchItem == null) {
            return;
        }
        searchItem.setOnActionExpandListener(this);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(b0(R.string.item_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean a(String query) {
                if (query == null) {
                    return false;
                }
                if (adapter != null) {
                    adapter.filter(query);
                }
                return true;
            }

            @Override
            public boolean b(String newText) {
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rlContainer, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), rlContainer, false);
        actionModeCallback = new ActionModeCallback((androidx.appcompat.app.c_2) z());
        refreshLayout = view.findViewById(R.id.refresh);
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(ThemeUtils.getAccentColor(G()));
            refreshLayout.setOnRefreshListener(this);
        }
        layoutManager = new LinearLayoutManager(z());
        // false turns off reverse layout, so items go top to bottom.
        layoutManager.J1(false);
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // No item animator, so setActive and the cache redraws don't flash rows.
        recyclerView.setItemAnimator(null);
        // After a view is recreated the fragment keeps its adapter, so the new RecyclerView gets
        // it back before content reloads.
        if (recyclerView.getAdapter() == null && adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        onContentChanged();

        // register to the player, if it exists
        bindPlayer();
        return view;
    }

    public void onSongsLoaded() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Action mode is closed before unbinding so its end callback can still use the adapter.
        actionModeCallback.finishActionMode();
        refreshCacheState();
        unbindPlayer();
    }

    /**
     * Subclasses must override this. setSongs uses the result without a null check.
     */
    public SongAdapter createAdapter(List<? extends BaseSong> songs) {
        return null;
    }

    public k0 createOverflowMenu(View anchor, int position, BaseSong song) {
        k0 popupMenu = new k0(z(), anchor);
        popupMenu.c(R.menu.audio_overflow);
        popupMenu.d(item -> onOverflowItemClick(popupMenu, position, song, item));
        return popupMenu;
    }

    /**
     * The id is stored before the permission check, so onRequestPermissionsResult can find the
     * track after the system dialog. 2500 is the request code passed to checkPermission.
     */
    public void downloadSong(int position, BaseSong song) {
        downloadSongId = song.id();
        if (AppUtils.checkPermission(this, 2500)) {
            DownloadService.startDownload(z(), song);
            // show ads for every third list position
            if (position % 3 == 0) {
                AdsUtils.showAd(z());
            }
        }
    }

    public void onContentChanged() {
    }

    /**
     * Actions that break out of the switch show an ad. Delete, cache, copy and lyrics only count
     * the action and return early. Unknown items are consumed without an ad.
     */
    public boolean handleOverflowAction(k0 popup, MenuItem item, int position, BaseSong song) {
        switch (item.getItemId()) {
            case R.id.item_add: {
                // Add, delete and lyrics cast to Audio, so they throw for other BaseSong types.
                addAudio((Audio) song);
                break;
            }
            case R.id.item_delete: {
                deleteAudio((Audio) song);
                AdsUtils.countAction(G());
                return true;
            }
            case R.id.item_artist: {
                openArtist(song);
                break;
            }
            case R.id.item_save_to_cache: {
                cacheSongs(Collections.singletonList(song));
                AdsUtils.countAction(G());
                return true;
            }
            case R.id.item_copy_name: {
                AppUtils.copyToClipboard(z(), song.toString());
                AdsUtils.countAction(G());
                return true;
            }
            case R.id.item_bitrate: {
                checkBitrate(position, song);
                break;
            }
            case R.id.item_lyrics: {
                openLyrics(song);
                AdsUtils.countAction(G());
                return true;
            }
            case R.id.item_open_as: {
                AppUtils.openAs(G(), song);
                break;
            }
            case R.id.item_download: {
                downloadSong(position, song);
                break;
            }
            default: {
                return true;
            }
        }
        AdsUtils.showAd(G());
        return true;
    }

    public void showOverflowPopup(View anchor, int position, BaseSong song) {
        k0 popupMenu = createOverflowMenu(anchor, position, song);
        // Wraps the popup's menu in a menu popup helper and calls k on it.
        new l(z(),
                (androidx.appcompat.view.menu.g_2) popupMenu.a(), anchor).k();
    }

    /**
     * Several main artists open a picker. Otherwise the search runs on owner(), including when
     * main_artists is null or has one entry.
     */
    public void openArtist(BaseSong song) {
        if (song instanceof Audio) {
            Audio audio = (Audio) song;
            if (audio.main_artists != null) {
                if (audio.main_artists.size() > 1) {
                    showArtistPicker(audio.main_artists);
                    return;
                }
            }
        }
        openSearch(song.owner());
    }

    public void checkBitrate(int position, BaseSong song) {
        // Loads on the io scheduler and delivers results on the main thread.
        CacheDirs.loadBitrate(song)
                .r(d.c.e0.a_2.b())
                .m(d.c.x.b.a_2.a())
                .p(bitrate -> onBitrateLoaded(position, song, bitrate), AppUtils.errorConsumer(z()));
    }

    public void showBitrate(int position, BaseSong song, int bitrate) {
        // The bitrate arrives in bits per second and is shown in thousands. For example, 320000
        // shows as 320.
        String bitrateText = c0(R.string.bitrate_per_sec, bitrate / 1000);
        String sizeText = Formatter.formatFileSize(z(),
                CacheDirs.estimateSize(song, bitrate));
        AppUtils.showSnackbar(z(), String.format("%s | %s",
                bitrateText, sizeText))
                .b0(R.string.item_download,
                        view -> onDownloadClick(position, song, view));
    }

    public void openLyrics(BaseSong song) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("audio", (Audio) song);
        NavHostFragment.Y1(this)
                .l(R.id.fragment_lyrics, arguments);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StatusCodes.getErrorCode(tag, "onRequestPermissionsResult");
        // An empty grantResults means the request was cancelled. findById may return null if the
        // list changed in the meantime.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CacheDirs.download(z(), adapter.findById(downloadSongId));
        }
    }

    public void addAudio(Audio song) {
        AudioApi.instance.add(song.id, song.owner_id)
                .A(d.c.x.b.a_2.a())
                .L(response -> onAudioAdded(song, response),
                        AppUtils.errorConsumer(z()));
    }

    /**
     * The first non-null load creates the adapter. A null first load is ignored. Later loads
     * assume loadedSongs is not null.
     */
    public void setSongs(List<? extends BaseSong> loadedSongs) {
        // initialize adapter
        if (this.adapter == null) {

            // create new adapter and set songs
            if (loadedSongs == null) {
                return;
            }
            this.adapter = createAdapter(loadedSongs);
            this.adapter.setClickListener(this::onItemClick);
            this.adapter.setLongClickListener(this::onItemLongClick);
            this.recyclerView.setAdapter(this.adapter);
            updateNowPlaying();

        } else {

            // A longer list replaces everything with a full redraw. An equal or shorter one goes
            // through the diff.
            if (loadedSongs.size() > adapter.getItems().size()) {

                // replace all items
                adapter.getItems().clear();
                adapter.getItems().addAll(loadedSongs);
                adapter.k();

            } else {

                SongDiffCallback cb = new SongDiffCallback(adapter.getItems(), loadedSongs);
                // Move detection is off. The old list is still read by cb until clear, so the diff
                // has to be computed first.
                androidx.recyclerview.widget.f_2.c_2 diffResult = androidx.recyclerview.widget.f_2.b(cb, false);
                adapter.getItems().clear();
                adapter.getItems().addAll(loadedSongs);
                // The diff is dispatched only after the items are swapped, so the adapter's counts
                // match the new list.
                diffResult.e(adapter);
            }
        }
        onSongsLoaded();
    }

    public void deleteAudio(Audio song) {
        AudioApi.instance.delete(song.id, song.owner_id)
                .A(d.c.x.b.a_2.a())
                .L(response -> onAudioDeleted(song, response),
                        AppUtils.errorConsumer(z()));
    }

    public int getLayoutId() {
        return R.layout.fragment_audios;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        return true;
    }

    @Override
    public void onRefresh() {
        onContentChanged();
    }

    @Override
    public void onTracksChanged(j0 trackGroups, c.c.b.c.p1.h_2 trackSelections) {
        updateNowPlaying();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        serviceBound = true;
        StatusCodes.getErrorCode(tag, "onServiceConnected");
        playerService = ((AudioPlayerService.LocalBinder) service).getService();
        // register to receive player events
        playerService.getPlayer().M(this);
        updateNowPlaying();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        serviceBound = false;
        if (adapter != null) {
            adapter.setActive(-1, -1);
        }
    }

    @Override
    public void l(com.google.android.exoplayer2.upstream.j0.c_2 cache, com.google.android.exoplayer2.upstream.j0.l span) {
        if (adapter != null) {
            if (adapter.getActiveSongId() > 0) {
                adapter.l(adapter.getActivePosition());
            }
        }
    }

    @Override
    public void j(com.google.android.exoplayer2.upstream.j0.c_2 cache, com.google.android.exoplayer2.upstream.j0.l span) {

    }

    /**
     * Called when a span is replaced. This keeps the active row's cache mark current, as in l.
     */
    @Override
    public void k(com.google.android.exoplayer2.upstream.j0.c_2 cache, com.google.android.exoplayer2.upstream.j0.l span,
                  com.google.android.exoplayer2.upstream.j0.l span1) {
        if (adapter != null) {
            if (adapter.getActiveSongId() > 0) {
                adapter.l(adapter.getActivePosition());
            }
        }
    }

    /**
     * Returns the player's current index, or -1 when there is no service or player.
     */
    public int getCurrentTrackIndex() {
        if (playerService != null && playerService.getPlayer() != null) {
            return playerService.getPlayer().Q();
        }
        return -1;
    }
}
