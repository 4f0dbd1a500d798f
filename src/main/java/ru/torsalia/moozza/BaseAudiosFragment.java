/*
 * Provides a song-list screen that subclasses fill. It sets up a RecyclerView with
 * pull-to-refresh, takes song lists through setSongs, and sends row clicks to playback, an
 * overflow menu or a multi-select action mode. Subclasses supply the adapter through
 * createAdapter, the layout through getLayoutId and the loading through onContentChanged, which
 * runs on view creation and on each refresh. The fragment binds to AudioPlayerService without
 * starting it and listens to the player so updateNowPlaying can mark the playing row. It also
 * subscribes to the media cache for the clicked track so that row redraws as data arrives. The
 * action mode, the cache subscription and the binding are all released in onDestroyView.
 */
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

import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.PopupMenu;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.Player;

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
import ru.torsalia.moozza.net.api.VKApi;
import ru.torsalia.moozza.service.AudioPlayerService;
import ru.torsalia.moozza.service.CacheDownloadService;
import ru.torsalia.moozza.service.DownloadService;
import ru.torsalia.moozza.util.AppUtils;
import ru.torsalia.moozza.util.CacheDirs;
import ru.torsalia.moozza.util.ThemeUtils;

/**
 * The fragment implements ServiceConnection itself, so the same instance is passed to bindService
 * and unbindService and also serves as the player and cache listener.
 */
public class BaseAudiosFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, Player.EventListener,
        com.google.android.exoplayer2.upstream.cache.Cache.Listener, MenuItem.OnActionExpandListener, ServiceConnection {

    /**
     * Stays null until the first non-null list reaches setSongs, which is why the player and cache
     * callbacks check it before use.
     */
    public SongAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Created in onCreateView. Row clicks and long presses route selection through it, and
     * onDestroyView finishes it.
     */
    public ActionModeController actionModeCallback;
    /**
     * Assigned only in onServiceConnected. getCurrentTrackIndex treats null as no player.
     */
    public AudioPlayerService playerService;

    // Id трека, который ждёт разрешения на скачивание
    private int downloadSongId;
    /**
     * True from a registered bind (or onServiceConnected) until unbindPlayer or
     * onServiceDisconnected. It guards against binding twice and against unbinding a service that
     * was never bound.
     */
    private boolean serviceBound;
    // Id трека, на ключ которого в кеше подписан фрагмент
    private String songId = null;
    protected Menu menu;

    /**
     * Snackbar action from showBitrate. The clicked view is not needed; the request reuses the row
     * position through downloadSong.
     */
    private void onDownloadClick(int pos, BaseSong song, View view) {
        downloadSong(pos, song);
    }

    /**
     * Names are copied in list order, so the dialog's which index maps straight back into
     * artistNames.
     */
    private void showArtistPicker(ArrayList<Artist> artists) {
        String[] artistNames = new String[artists.size()];
        for (int i = 0; i < artists.size(); i++) {
            artistNames[i] = artists.get(i).name;
        }
        new com.google.android.material.dialog.MaterialAlertDialogBuilder(getContext())
                .setTitle(R.string.item_artist)
                .setItems(artistNames, (dialog, which) -> onArtistSelected(artistNames, dialog, which))
                .show();
    }

    /**
     * Shared end point of openArtist and the artist picker: both arrive here with a plain name as
     * the q argument.
     */
    private void openSearch(String query) {
        Bundle arguments = new Bundle();
        arguments.putString("q", query);
        arguments.putBoolean("performer_only", true);
        NavHostFragment.findNavController(this)
                .navigate(R.id.fragment_search_results, arguments);
    }

    /**
     * Calls removeListener on the cache with the subscribed track id, the cache addCacheListener
     * subscribed to.
     */
    private void removeCacheListener() {
        // An empty or null id means nothing was subscribed, because addCacheListener stores only
        // non-empty ids.
        if (!TextUtils.isEmpty(songId)) {
            CacheDirs.getCache(!Prefs.isExternalCache())
                    .removeListener(songId, this);
        }
    }

    /**
     * Queues one download per song into CacheDownloadService. The song id string is both the
     * download id and the custom cache key, which is why CacheListFragment can parse cache keys
     * back into track ids.
     */
    private void cacheSongs(List<BaseSong> songs) {
        YandexMetrica.reportEvent("Кеширование треков");
        for (BaseSong song : songs) {
            // The song's toString bytes travel with the request as its data.
            DownloadRequest downloadRequest = new DownloadRequest.Builder(String.valueOf(song.id()),
                    Uri.parse(song.source()))
                    .setStreamKeys(Collections.emptyList())
                    .setCustomCacheKey(String.valueOf(song.id()))
                    .setData(song.toString().getBytes())
                    .build();

            // The final false is the foreground flag, so the service is not asked to start in the
            // foreground.
            com.google.android.exoplayer2.offline.DownloadService.sendAddDownload(getContext(),
                    CacheDownloadService.class,
                    downloadRequest,
                    false);
        }
    }

    /**
     * Maps the player's window index to a row shifted by the header count. For example, queue
     * index 2 with one header marks adapter position 3 and passes that queue entry's id. An index
     * of -1 means no player is bound, which also ensures playerService is set below.
     */
    private void updateNowPlaying() {
        int index = getCurrentTrackIndex();
        if (index == -1) {
            return;
        }
        List<BaseSong> queue = playerService.getPlaylist();
        // Used only for its logging side effect, as in BaseFragment; the return value is ignored.
        StatusCodes.getErrorCode(tag, "onTracksChanged: " + index);
        if (adapter != null) {
            // The index refers to the service's queue, not this list, so the bounds check guards
            // only the queue lookup.
            if (index < queue.size())
                adapter.setActive(index + adapter.getHeaderCount(), queue.get(index).id());
        }
    }

    /**
     * Refused while the refresh indicator is showing. A layout without a refresh view always
     * allows shuffling.
     */
    private void shuffleSongs() {
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                Toast
                        .makeText(getActivity(), "Дождитесь загрузки треков", Toast.LENGTH_LONG)
                        .show();
                return;
            }
        }
        // Shuffles the adapter's own list in place, so later playback from onItemClick uses the
        // new order as its queue.
        Collections.shuffle(adapter.getItems());
        adapter.notifyDataSetChanged();
    }

    /**
     * The player listener is removed before unbinding, so no player events reach this fragment
     * after teardown.
     */
    private void unbindPlayer() {
        if (serviceBound) {
            serviceBound = false;
            StatusCodes.getErrorCode(tag, "unbindService");
            if (playerService != null)
                playerService.getPlayer().removeListener(this);
            // Unbinding does not trigger onServiceDisconnected, so the flag has to be cleared here
            // before this call.
            getContext().unbindService(this);
        }
    }

    /**
     * Remembers the track id and subscribes this fragment to that key in the cache, so cache span
     * events come back through onSpanAdded and onSpanTouched.
     */
    private void addCacheListener(String id) {
        // An empty id is ignored and leaves the previous songId and subscription in place.
        if (!TextUtils.isEmpty(id)) {
            this.songId = id;
            CacheDirs.getCache(!Prefs.isExternalCache())
                    .addListener(this.songId, this);
        }
    }

    /**
     * Flag 0 means this call never creates the service. onServiceConnected fires only once the
     * service is running.
     */
    private void bindPlayer() {
        // Prevents a second registration when onCreateView or onItemClick call this again while
        // already bound.
        if (serviceBound) {
            return;
        }
        // bind to the player service, if it is running
        serviceBound = getContext().bindService(new Intent(getContext(),
                AudioPlayerService.class), this, 0);
    }

    /**
     * Batch path from action mode. Each song goes through CacheDirs.download, the same call the
     * permission callback uses, not DownloadService.startDownload.
     */
    private void downloadSongs(List<BaseSong> songs) {
        for (BaseSong song : songs) {
            CacheDirs.download(getContext(), song);
        }
    }

    /**
     * The response value is not inspected; any success emission shows the snackbar and stores the
     * track in the local audios table.
     */
    private void onAudioAdded(Audio song, Integer response) {
        AppUtils.showSnackbar(getActivity(), "Аудио добавлена");
        AppDatabase.database().audios().insert(song);
    }

    /**
     * Each row keeps its view holder in the view tag. The position is read at click time, and
     * NO_POSITION means the row is no longer bound to an item.
     */
    private void onItemClick(View itemView) {
        SelectableListAdapter.BaseViewHolder holder = (SelectableListAdapter.BaseViewHolder) itemView.getTag();
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // list header
        if (holder instanceof SongAdapter.HeaderViewHolder) {
            // Only the header's shuffle button acts; any other header click just returns.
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
                    // A track without a source URL cannot be played, so a message is shown instead
                    // and nothing else changes.
                    if (TextUtils.isEmpty(audio.source())) {
                        AppUtils.showMessage(getContext(), R.string.error_track_no_url);
                        break;
                    }

                    // The whole visible list becomes the queue, starting at the clicked song.
                    // indexOf finds the first equal item, so with duplicates playback starts at
                    // the earlier copy.
                    AudioPlayerService.play(getActivity(),
                            adapter.getItems(), adapter.getItems().indexOf(audio));
                    // Must run before addCacheListener, which overwrites songId; in that order
                    // only one key stays subscribed at a time.
                    removeCacheListener();
                    addCacheListener(String.valueOf(audio.id()));

                    // Находим какой-то активити и если это MainActivity - то обновляем состояние плеера
                    if (getActivity() instanceof MainActivity) {
                        MainActivity activity = (MainActivity) getActivity();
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
            // selectItem runs before the isActive check, so while action mode is active a click is
            // consumed as selection and playback is skipped.
            bindPlayer();
        }
    }

    /**
     * Header rows return false, so a long press on them is not consumed and starts no selection.
     */
    private boolean onItemLongClick(View itemView) {
        int position = ((SelectableListAdapter.BaseViewHolder) itemView.getTag()).getAdapterPosition();
        if (adapter.isHeader(position)) return false;
        actionModeCallback.select(position);
        return true;
    }

    /**
     * Only a response of 1 counts as success. Any other value leaves the local database untouched
     * and shows nothing.
     */
    private void onAudioDeleted(Audio song, Integer response) {
        if (response == 1) {
            AppUtils.showMessage(getActivity(), R.string.delete_success);
            AppDatabase.database().audios().delete(song);
        }
    }

    private void onArtistSelected(String[] artistNames, DialogInterface dialog, int which) {
        openSearch(artistNames[which]);
    }

    /**
     * Bridges the popup listener to handleOverflowAction, whose result tells the popup whether the
     * click was handled.
     */
    private boolean onOverflowItemClick(PopupMenu popupMenu, int position,
                                        BaseSong song, MenuItem item) {
        return handleOverflowAction(popupMenu, item, position, song);
    }

    private void onBitrateLoaded(int position, BaseSong song, Integer bitrate) {
        showBitrate(position, song, bitrate);
    }

    /**
     * Selection lives in the adapter as a set of ids. This controller maps its menu items to batch
     * download, select-all and caching.
     */
    private class ActionModeCallback extends ActionModeController {
        public ActionModeCallback(androidx.appcompat.app.AppCompatActivity activity) {
            super(activity);
        }

        /**
         * Each selected id is resolved back through findById, and ids no longer in the list are
         * skipped, so the result can be shorter than the selection.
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
        public void onDestroyActionMode(androidx.appcompat.view.ActionMode mode) {
            // Clearing the ids on exit makes the next action mode start empty, and the full redraw
            // removes selection marks from every row.
            super.onDestroyActionMode(mode);
            adapter.getSelectedIds().clear();
            adapter.notifyDataSetChanged();
        }

        @Override
        public boolean onCreateActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
            MenuInflater menuInflater = getActivity().getMenuInflater();
            menuInflater.inflate(R.menu.action_mode_audios, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(androidx.appcompat.view.ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.item_download: {
                    // getSelectedSongs must run before finishActionMode, because finishing clears
                    // the adapter's selected ids through onDestroyActionMode.
                    BaseAudiosFragment.this.downloadSongs(getSelectedSongs());
                    finishActionMode();
                    AdsUtils.showAd(BaseAudiosFragment.this.getContext());
                    break;
                }
                case R.id.item_select_all: {
                    // Selection stays open here, so only the title is refreshed instead of
                    // finishing the mode.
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
            // Unknown items are still reported as handled.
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
    private static class SongDiffCallback extends androidx.recyclerview.widget.DiffUtil.Callback {
        /**
         * Both lists are held by reference. Because oldList is the adapter's own list in setSongs,
         * the diff must be computed before that list is cleared.
         */
        private List<? extends BaseSong> oldList;
        private List<? extends BaseSong> newList;

        public SongDiffCallback(List<? extends BaseSong> oldList, List<? extends BaseSong> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            BaseSong oldSong = oldList.get(oldItemPosition);
            BaseSong newSong = newList.get(newItemPosition);
            // Identity is the song id. Contents are compared by hashCode, so two songs with equal
            // hashes count as unchanged.
            return oldSong.id() == newSong.id();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            BaseSong oldSong = oldList.get(oldItemPosition);
            BaseSong newSong = newList.get(newItemPosition);
            return oldSong.hashCode() == newSong.hashCode();
        }
    }

    /**
     * Inflates the home menu and, if it has a search item, filters the adapter only on query
     * submit.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.home, menu);

        this.menu = menu;
        MenuItem searchItem = menu.findItem(R.id.item_search);
        if (searchItem == null) {
            return;
        }
        searchItem.setOnActionExpandListener(this);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.item_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (query == null) {
                    return false;
                }
                // Submitting before any songs have loaded filters nothing but is still reported as
                // handled.
                if (adapter != null) {
                    adapter.filter(query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling; the list is
                // filtered only on submit.
                return false;
            }
        });
    }

    /**
     * The list and its layout manager are set up before onContentChanged because a subclass may
     * call setSongs synchronously from it, as CacheListFragment does, and setSongs uses
     * recyclerView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        actionModeCallback = new ActionModeCallback((androidx.appcompat.app.AppCompatActivity) getActivity());
        refreshLayout = view.findViewById(R.id.refresh);
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(ThemeUtils.getAccentColor(getContext()));
            refreshLayout.setOnRefreshListener(this);
        }
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setReverseLayout(false);
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // With no item animator, full redraws and changes to the highlighted row take effect
        // without animation.
        recyclerView.setItemAnimator(null);
        // When the view is recreated, the adapter survives in its field and is reattached here. On
        // a first load it is still null and setSongs attaches it.
        if (recyclerView.getAdapter() == null && adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        onContentChanged();

        // register to the player, if it exists
        bindPlayer();
        return view;
    }

    /**
     * Hook called at the end of each setSongs that gets past the null-list check. It is empty by
     * default.
     */
    public void onSongsLoaded() {
    }

    @Override
    public void onDestroyView() {
        // Releases what onCreateView and row clicks set up, so the next onCreateView can bind
        // again without a duplicate registration.
        super.onDestroyView();
        actionModeCallback.finishActionMode();
        removeCacheListener();
        unbindPlayer();
    }

    /**
     * Subclasses must override this: setSongs sets click listeners on the result right away.
     */
    public SongAdapter createAdapter(List<? extends BaseSong> songs) {
        return null;
    }

    /**
     * The listener captures position and song when the popup is built, so the choice applies to
     * the row that was tapped.
     */
    public PopupMenu createOverflowMenu(View anchor, int position, BaseSong song) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), anchor);
        popupMenu.inflate(R.menu.audio_overflow);
        popupMenu.setOnMenuItemClickListener(item -> onOverflowItemClick(popupMenu, position, song, item));
        return popupMenu;
    }

    /**
     * The id is stored before the permission check, so onRequestPermissionsResult can find the
     * track after the system dialog. 2500 is the request code passed to checkWritePermission.
     */
    public void downloadSong(int position, BaseSong song) {
        downloadSongId = song.id();
        // When the check fails, nothing starts here; onRequestPermissionsResult later uses the
        // stored downloadSongId instead.
        if (AppUtils.checkWritePermission(this, 2500)) {
            DownloadService.startDownload(getActivity(), song);
            // show ads for every third list position
            if (position % 3 == 0) {
                // Positions 0, 3, 6 and so on qualify. The permission-callback path shows no ad.
                AdsUtils.showAd(getActivity());
            }
        }
    }

    /**
     * Loading hook run from onCreateView and onRefresh. Subclasses fetch their songs here and pass
     * them to setSongs.
     */
    public void onContentChanged() {
    }

    /**
     * Cases that break fall through to showAd at the end, while cases that return early only count
     * an action. Unknown items return true with neither. The add and delete cases cast the song to
     * Audio.
     */
    public boolean handleOverflowAction(PopupMenu popup, MenuItem item, int position, BaseSong song) {
        switch (item.getItemId()) {
            case R.id.item_add: {
                addAudio((Audio) song);
                break;
            }
            case R.id.item_delete: {
                deleteAudio((Audio) song);
                AdsUtils.countAction(getContext());
                return true;
            }
            case R.id.item_artist: {
                openArtist(song);
                break;
            }
            case R.id.item_save_to_cache: {
                cacheSongs(Collections.singletonList(song));
                AdsUtils.countAction(getContext());
                return true;
            }
            case R.id.item_copy_name: {
                AppUtils.copyToClipboard(getActivity(), song.toString());
                AdsUtils.countAction(getContext());
                return true;
            }
            case R.id.item_bitrate: {
                checkBitrate(position, song);
                break;
            }
            case R.id.item_lyrics: {
                openLyrics(song);
                AdsUtils.countAction(getContext());
                return true;
            }
            case R.id.item_open_as: {
                AppUtils.openAs(getContext(), song);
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
        AdsUtils.showAd(getContext());
        return true;
    }

    /**
     * The helper is built on the menu from createOverflowMenu, so a subclass that overrides
     * createOverflowMenu changes what appears here.
     */
    public void showOverflowPopup(View anchor, int position, BaseSong song) {
        PopupMenu popupMenu = createOverflowMenu(anchor, position, song);
        // Wraps the popup's menu in a menu popup helper and calls show on it.
        new MenuPopupHelper(getActivity(),
                (androidx.appcompat.view.menu.MenuBuilder) popupMenu.getMenu(), anchor).show();
    }

    /**
     * More than one main artist opens a picker. A single artist, no artist list, or a song that is
     * not an Audio searches by owner().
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

    /**
     * The bitrate is loaded on the io scheduler and handed to showBitrate on the main thread.
     * Errors go to the activity's error handler.
     */
    public void checkBitrate(int position, BaseSong song) {
        CacheDirs.loadBitrate(song)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(bitrate -> onBitrateLoaded(position, song, bitrate), AppUtils.errorHandler(getActivity()));
    }

    public void showBitrate(int position, BaseSong song, int bitrate) {
        // Integer division by 1000, so 320000 shows as 320 and 128999 as 128. The size shown is an
        // estimate derived from the same bitrate.
        String bitrateText = getString(R.string.bitrate_per_sec, bitrate / 1000);
        String sizeText = Formatter.formatFileSize(getActivity(),
                CacheDirs.estimateSize(song, bitrate));
        // The snackbar's download action goes back through downloadSong with the same position.
        AppUtils.showSnackbar(getActivity(), String.format("%s | %s",
                bitrateText, sizeText))
                .setAction(R.string.item_download,
                        view -> onDownloadClick(position, song, view));
    }

    public void openLyrics(BaseSong song) {
        Bundle arguments = new Bundle();
        // The song travels as a Parcelable under the key audio, which requires it to be an Audio.
        arguments.putParcelable("audio", (Audio) song);
        NavHostFragment.findNavController(this)
                .navigate(R.id.fragment_lyrics, arguments);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StatusCodes.getErrorCode(tag, "onRequestPermissionsResult");
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CacheDirs.download(getActivity(), adapter.findById(downloadSongId));
        }
    }

    public void addAudio(Audio song) {
        // Asks the API to add the track by its id and owner id. The result is observed on the main
        // thread so onAudioAdded can update the UI.
        VKApi.audio.add(song.id, song.owner_id)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> onAudioAdded(song, response),
                        AppUtils.errorHandler(getActivity()));
    }

    /**
     * The first non-null list creates and attaches the adapter. Later calls replace its items in
     * place, so the same adapter and list object persist.
     */
    public void setSongs(List<? extends BaseSong> loadedSongs) {
        // initialize adapter
        if (this.adapter == null) {

            // create new adapter and set songs
            if (loadedSongs == null) {
                // A null list before any adapter exists leaves the screen empty and skips
                // onSongsLoaded.
                return;
            }
            this.adapter = createAdapter(loadedSongs);
            this.adapter.setClickListener(this::onItemClick);
            this.adapter.setLongClickListener(this::onItemLongClick);
            this.recyclerView.setAdapter(this.adapter);
            // A track may already be playing, so the active row is marked as soon as the rows
            // exist.
            updateNowPlaying();

        } else {

            // A longer list replaces everything with a full redraw. An equal or shorter one is
            // diffed first, then redrawn as a whole too.
            if (loadedSongs.size() > adapter.getItems().size()) {

                // replace all items
                adapter.getItems().clear();
                adapter.getItems().addAll(loadedSongs);
                adapter.notifyDataSetChanged();

            } else {

                SongDiffCallback cb = new SongDiffCallback(adapter.getItems(), loadedSongs);
                // cb reads adapter.getItems() by reference, so calculateDiff has to run before the
                // clear below.
                androidx.recyclerview.widget.DiffUtil.DiffResult diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(cb, false);
                adapter.getItems().clear();
                adapter.getItems().addAll(loadedSongs);
                // The items are swapped first, then the whole list is redrawn: rows sit one below
                // their list index because of the header, and the header's count changes too.
                adapter.notifyDataSetChanged();
            }
        }
        onSongsLoaded();
    }

    /**
     * Asks the API to delete the track by its id and owner id. onAudioDeleted removes it locally
     * only on success.
     */
    public void deleteAudio(Audio song) {
        VKApi.audio.delete(song.id, song.owner_id)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> onAudioDeleted(song, response),
                        AppUtils.errorHandler(getActivity()));
    }

    /**
     * Subclasses override this to supply a layout. It must contain R.id.recycler; R.id.refresh is
     * optional.
     */
    public int getLayoutId() {
        return R.layout.fragment_audios;
    }

    /**
     * Returning true lets the search item expand normally.
     */
    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    /**
     * Returning true lets the search item collapse normally.
     */
    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        return true;
    }

    /**
     * Pull-to-refresh reruns the subclass loading hook.
     */
    @Override
    public void onRefresh() {
        onContentChanged();
    }

    /**
     * Player callback on a track change: the highlighted row follows the queue position.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
        updateNowPlaying();
    }

    /**
     * The flag is set again here because a connection can be redelivered after
     * onServiceDisconnected cleared it. The row is then marked at once for whatever is already
     * playing.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        serviceBound = true;
        StatusCodes.getErrorCode(tag, "onServiceConnected");
        playerService = ((AudioPlayerService.LocalBinder) service).getService();
        // register to receive player events
        playerService.getPlayer().addListener(this);
        updateNowPlaying();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The highlight is cleared with -1 for both position and id, since the queue position is
        // no longer known.
        serviceBound = false;
        if (adapter != null) {
            adapter.setActive(-1, -1);
        }
    }

    /**
     * Any new span for the subscribed key redraws the active row. An active song id above 0 means
     * some row is marked.
     */
    @Override
    public void onSpanAdded(com.google.android.exoplayer2.upstream.cache.Cache cache, com.google.android.exoplayer2.upstream.cache.CacheSpan span) {
        if (adapter != null) {
            if (adapter.getActiveSongId() > 0) {
                adapter.notifyItemChanged(adapter.getActivePosition());
            }
        }
    }

    @Override
    public void onSpanRemoved(com.google.android.exoplayer2.upstream.cache.Cache cache, com.google.android.exoplayer2.upstream.cache.CacheSpan span) {

    }

    /**
     * Called when a span is replaced. This keeps the active row's cache mark current, as in onSpanAdded.
     */
    @Override
    public void onSpanTouched(com.google.android.exoplayer2.upstream.cache.Cache cache, com.google.android.exoplayer2.upstream.cache.CacheSpan oldSpan,
                  com.google.android.exoplayer2.upstream.cache.CacheSpan newSpan) {
        if (adapter != null) {
            if (adapter.getActiveSongId() > 0) {
                adapter.notifyItemChanged(adapter.getActivePosition());
            }
        }
    }

    /**
     * Returns -1 when there is no service or no player, which updateNowPlaying treats as nothing
     * to mark.
     */
    public int getCurrentTrackIndex() {
        if (playerService != null && playerService.getPlayer() != null) {
            return playerService.getPlayer().getCurrentWindowIndex();
        }
        return -1;
    }
}
