/*
 * Drives the track list of the home screen against the ApiServer started by BaseTest, covering
 * playback from a tap, the overflow menu, the bitrate snackbar and download service, artist and
 * lyrics screens, adding from search, multi-select, shuffle, filtering, covers, a shrinking list
 * and offline refresh. Most tests begin with openMyAudios, which waits for the six tracks to load
 * and empties the queue of started services. Adapter position 0 is the header, so position p holds
 * the track with id 1000 + p; row, overflow and nextService build on that.
 */
package ru.torsalia.moozza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.api.model.Audio;
import ru.torsalia.moozza.api.model.BaseSong;
import ru.torsalia.moozza.db.AppDatabase;
import ru.torsalia.moozza.fragments.MyAudiosFragment;
import ru.torsalia.moozza.net.api.VKApi;
import ru.torsalia.moozza.service.AudioPlayerService;
import ru.torsalia.moozza.service.CacheDownloadService;
import ru.torsalia.moozza.service.DownloadService;
import ru.torsalia.moozza.util.CacheDirs;

public class BaseAudiosFragmentTest extends BaseTest {
    /**
     * Both are set by openMyAudios and read by the helpers below.
     */
    private MainActivity activity;
    private MyAudiosFragment audios;

    private void openMyAudios() throws Exception {
        activity = launchMain();
        HomeFragment home = navigate(activity, R.id.item_home, new Bundle());
        // The cast assumes the home screen's first child fragment is the track list.
        audios = (MyAudiosFragment) home.getChildFragmentManager().getFragments().get(0);
        waitFor(() -> audios.adapter != null && audios.adapter.getItems().size() == 6
                && !audios.refreshLayout.isRefreshing());
        // Launching may already have queued service intents, so clearing them lets nextService see
        // only what the test itself causes.
        shadowOf((Application) context).clearStartedServices();
    }

    /**
     * Lays the list out at 480 by 2000 px so view holders exist; findViewHolderForAdapterPosition
     * returns null for a row not laid out, and this then throws.
     */
    private View row(int position) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = audios.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks an item of the track's overflow menu, as a tap in the popup does. */
    private void overflow(int position, int item) {
        // performIdentifierAction runs the item's action without showing the popup, as if it had
        // been tapped.
        PopupMenu menu = audios.createOverflowMenu(row(position), position, audios.adapter.getItem(position));
        menu.getMenu().performIdentifierAction(item, 0);
    }

    private Intent nextService() {
        // Takes the oldest started service intent off the queue, or null once none is left.
        return shadowOf((Application) context).getNextStartedService();
    }

    @Test
    public void tappingATrackPlaysTheListFromItAndMarksItsRow() throws Exception {
        openMyAudios();
        // Position 3 is the third track, id 1003, since position 0 holds the header.
        View tapped = row(3);
        // The position is read back from the view, so the active position is compared against the
        // row that was actually tapped.
        int tappedPosition = audios.recyclerView.getChildAdapterPosition(tapped);
        tapped.performClick();
        AudioPlayerService service = deliverPlayerStart();
        // The adapter learns the active track from the player asynchronously, so the test waits
        // for it.
        waitFor(() -> audios.adapter.getActiveSongId() == 1003);
        assertEquals(tappedPosition, audios.adapter.getActivePosition());
        assertEquals(ids(audios.adapter.getItems()), ids(service.getPlaylist()));
        // The playlist holds the tracks without the header: adapter position 3 minus the header
        // gives window index 2.
        assertEquals(2, service.getPlayer().getCurrentWindowIndex());
        assertEquals("Неон", ((TextView) activity.findViewById(R.id.mini_player_title)).getText().toString());

        Intent intent;
        row(5).performClick();
        // Track 1005 has no address, so only a toast follows; the loop after this asserts that
        // every queued intent lacks extras, meaning no play start was sent.
        assertEquals(activity.getString(R.string.error_track_no_url), ShadowToast.getTextOfLatestToast());
        while ((intent = nextService()) != null) assertNull(intent.getExtras());

        // leaving the screen unsubscribes it from the tapped track's cache key
        navigate(activity, R.id.item_search, new Bundle());
        // SimpleCache keeps its listeners per cache key, and the key is the track id as text.
        Map<String, List<Cache.Listener>> listeners = field(SimpleCache.class, CacheDirs.getCache(true), "listeners");
        // getOrDefault covers the case where no listener at all is left for the key.
        assertFalse(listeners.getOrDefault("1003", new ArrayList<>()).contains(audios));
    }

    @Test
    public void overflowCopiesSavesOpensAndDeletes() throws Exception {
        openMyAudios();
        overflow(1, R.id.item_copy_name);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip joins owner and title with an en dash.
        assertEquals("Северный Свет – Белые ночи", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        overflow(1, R.id.item_save_to_cache);
        Intent save = nextService();
        assertEquals(CacheDownloadService.class.getName(), save.getComponent().getClassName());
        // The cache key is the track id as text, the same key the listener map uses.
        assertEquals("1001", ((DownloadRequest) save.getParcelableExtra(CacheDownloadService.KEY_DOWNLOAD_REQUEST)).customCacheKey);

        overflow(1, R.id.item_open_as);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the real intent, which carries the track's address on the ApiServer.
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server.baseUrl() + "/audio/1001.wav", open.getDataString());

        overflow(1, R.id.item_delete);
        // Deleting runs in the background, so the test waits for the row to leave the database
        // before checking the toast.
        waitFor(() -> AppDatabase.database().audios().byId(1001) == null);
        assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // The track must be gone from the API as well, not only from the local database.
        assertNotEquals(1001, VKApi.audio.get(1, 100).blockingFirst().get(0).id);
    }

    @Test
    public void theBitrateSnackbarDownloadsOnceStorageMayBeWritten() throws Exception {
        openMyAudios();
        overflow(1, R.id.item_bitrate);
        waitFor(() -> activity.findViewById(R.id.snackbar_text) != null);
        // Bitrate and size of track 1001 as the snackbar shows them.
        assertEquals("128 кбит/с | 3.42 MB",
                ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        activity.findViewById(R.id.snackbar_action).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Until storage may be written, the action asks for the permission and starts nothing.
        assertNull(nextService());

        // The grant is fed straight to the fragment under request code 2500; it answers by
        // starting the download service with the track in the extra "audio".
        audios.onRequestPermissionsResult(2500, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent download = nextService();
        Audio queued = download.getParcelableExtra("audio");
        assertEquals(1001, queued.id);

        // once the system download finishes the service drops it and stops, whatever
        // remove_completed says, and its pool ends with it
        AppContext.preferences.edit().putBoolean("remove_completed", false).commit();
        // Robolectric numbers downloads from 0, Android from 1
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE))
                .enqueue(new DownloadManager.Request(Uri.parse(server.baseUrl())));
        // The service gets the same intent the fragment sent, started with flags 0 and start id 1.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, download)
                .create().startCommand(0, 1);
        // pendingAudios is static, hence the null target, and maps each system download id to its
        // track.
        Map<Long, Audio> pending = field(DownloadService.class, null, "pendingAudios");
        // The service enqueues its download in the background, so the test waits for it to be
        // recorded.
        waitFor(() -> !pending.isEmpty());
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, pending.keySet().iterator().next()));
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(pending.isEmpty());
        service.destroy();
        // The executor must be shut down once the service is destroyed.
        assertTrue(BaseTest.<ExecutorService>field(DownloadService.class, service.get(), "executor").isShutdown());
    }

    @Test
    public void theArtistItemSearchesOneArtistAndOffersSeveralAndLyricsShow() throws Exception {
        openMyAudios();
        // Track 3 has more than one artist, so a dialog lists them for the user to choose from.
        overflow(3, R.id.item_artist);
        String artist = activity.getString(R.string.item_artist);
        waitFor(() -> dialogTitled(artist) != null);
        assertEquals("Лекс", dialogTitled(artist).getListView().getAdapter().getItem(1));
        // Position 1 picks the second artist in the list.
        dialogTitled(artist).getListView().performItemClick(null, 1, 1);
        waitFor(() -> shown(activity) instanceof SearchResultsFragment);
        assertEquals("Лекс", activity.getSupportActionBar().getTitle());
        assertEquals(activity.getString(R.string.label_search_artist), activity.getSupportActionBar().getSubtitle());
        activity.onSupportNavigateUp();
        // Going back rebuilds the home list, so the test waits for its six tracks again.
        waitFor(() -> shown(activity) instanceof HomeFragment && audios.adapter.getItems().size() == 6);

        // Track 1 has a single artist, so the search opens straight away with no dialog.
        overflow(1, R.id.item_artist);
        waitFor(() -> shown(activity) instanceof SearchResultsFragment);
        assertEquals("Северный Свет", activity.getSupportActionBar().getTitle());
        activity.onSupportNavigateUp();
        waitFor(() -> shown(activity) instanceof HomeFragment && audios.adapter.getItems().size() == 6);

        overflow(4, R.id.item_lyrics);
        waitFor(() -> shown(activity) instanceof LyricsFragment);
        TextView lyrics = shown(activity).getView().findViewById(R.id.lyrics);
        // Lyrics load after the screen shows, so the text is waited for before it is checked.
        waitFor(() -> lyrics.getText().length() > 0);
        assertTrue(lyrics.getText().toString().startsWith("City lights are fading slow"));
    }

    @Test
    public void aTrackFoundBySearchIsAddedToTheList() throws Exception {
        activity = launchMain();
        Bundle query = new Bundle();
        query.putString("q", "north");
        // Opens search results directly with query "north", without passing through the home list.
        SearchResultsFragment results = navigate(activity, R.id.fragment_search_results, query);
        waitFor(() -> results.adapter != null);
        // The results list itself serves as the popup's anchor view.
        PopupMenu menu = results.createOverflowMenu(results.recyclerView, 1, results.adapter.getItem(1));
        menu.getMenu().performIdentifierAction(R.id.item_add, 0);
        waitFor(() -> AppDatabase.database().audios().byId(1012) != null);
        assertEquals("Аудио добавлена", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        // The added track appears first in the list the API returns.
        assertEquals(1012, VKApi.audio.get(1, 100).blockingFirst().get(0).id);
    }

    @Test
    public void aLongPressSelectsTracksToSaveOrDownloadAndLeavingClearsIt() throws Exception {
        openMyAudios();
        // A long press starts selection; the following plain tap then adds row 2 to it instead of
        // playing.
        row(1).performLongClick();
        row(2).performClick();
        assertEquals(List.of(1001L, 1002L), audios.adapter.getSelectedIds());
        activity.findViewById(R.id.item_select_all).performClick();
        // Select all takes every one of the six tracks.
        assertEquals(6, audios.adapter.getSelectedCount());
        activity.findViewById(R.id.item_save_to_cache).performClick();
        List<String> keys = new ArrayList<>();
        // Drains every queued intent, one cache save per track in list order.
        for (Intent save; (save = nextService()) != null; ) {
            keys.add(((DownloadRequest) save.getParcelableExtra(CacheDownloadService.KEY_DOWNLOAD_REQUEST)).customCacheKey);
        }
        assertEquals(List.of("1001", "1002", "1003", "1004", "1005", "1006"), keys);
        // The action clears the selection once it has started.
        assertEquals(0, audios.adapter.getSelectedCount());

        row(4).performLongClick();
        activity.findViewById(R.id.item_download).performClick();
        // A new one-track selection downloads just track 1004 and is cleared again.
        assertEquals(1004, ((Audio) nextService().getParcelableExtra("audio")).id);
        assertEquals(0, audios.adapter.getSelectedCount());
    }

    @Test
    public void theMenuSearchFiltersShuffleWaitsForTheLoadAndMissingCoversAreFound() throws Exception {
        openMyAudios();
        // Lays the list out down to its last track; that track's cover is then expected to become
        // "no_img", the value CoverLoader keeps when a search finds no artwork.
        row(6);
        waitFor(() -> "no_img".equals(audios.adapter.getItem(6).cover()));
        // Track 3 keeps the cover the API gave it.
        assertEquals(server.baseUrl() + "/cover/1003.png", audios.adapter.getItem(3).cover());

        audios.refreshLayout.setRefreshing(true);
        row(0).findViewById(R.id.songs_header_shuffle).performClick();
        // While a refresh runs, shuffle only shows a toast and leaves the order as it was.
        assertEquals("Дождитесь загрузки треков", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(1001, 1002, 1003, 1004, 1005, 1006), ids(audios.adapter.getItems()));
        audios.refreshLayout.setRefreshing(false);
        // A shuffle can keep 1001 first by chance, so the header's button is tapped up to three
        // times until another track leads.
        for (int i = 0; i < 3 && ids(audios.adapter.getItems()).get(0) == 1001; i++) {
            row(0).findViewById(R.id.songs_header_shuffle).performClick();
        }
        assertNotEquals(List.of(1001, 1002, 1003, 1004, 1005, 1006), ids(audios.adapter.getItems()));

        androidx.appcompat.widget.SearchView search = (androidx.appcompat.widget.SearchView)
                audios.menu.findItem(R.id.item_search).getActionView();
        // The action view must be expanded before a submitted query filters the list.
        audios.menu.findItem(R.id.item_search).expandActionView();
        search.setQuery("Glass", true);
        assertEquals(List.of(1004), ids(audios.adapter.getItems()));
    }

    @Test
    public void aShorterListKeepsEachTrackInTheRowBelowTheHeader() throws Exception {
        openMyAudios();
        row(0);
        // Indices 2 to 4 are tracks 1003 to 1005; the copy keeps setSongs from getting a view of
        // the adapter's own list.
        List<BaseSong> shorter = new ArrayList<>(audios.adapter.getItems().subList(2, 5));
        audios.setSongs(shorter);
        // the next layout, as the next frame draws it
        RecyclerView list = audios.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // formatTotalDuration yields "10 мин" when seconds / 60 % 60 is 10 with no full hour, so
        // the three tracks last 600 to 659 seconds together.
        assertEquals("3 трека • 10 мин", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.songs_header_count)).getText().toString());
        for (int i = 0; i < 3; i++) {
            String title = ((TextView) list.findViewHolderForAdapterPosition(i + 1).itemView
                    .findViewById(R.id.audio_title)).getText().toString();
            // startsWith allows for extra text the row may add after the title.
            assertTrue(title, title.startsWith(shorter.get(i).title()));
        }
    }

    @Test
    public void withoutAConnectionTheListsSaySoAndAskNothing() throws Exception {
        openMyAudios();
        shadowOf((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // Clearing the stored tracks lets the empty list show that nothing new arrived.
        AppDatabase.database().audios().clear(1);
        audios.onRefresh();
        assertEquals(activity.getString(R.string.error_no_connection), ShadowToast.getTextOfLatestToast());
        // The refresh indicator must stop even though no request was made.
        assertTrue(!audios.refreshLayout.isRefreshing());
        waitFor(() -> audios.adapter.getItems().isEmpty());
        Bundle query = new Bundle();
        query.putString("q", "north");
        SearchResultsFragment results = navigate(activity, R.id.fragment_search_results, query);
        // Without a connection the results screen never builds its adapter.
        assertNull(results.adapter);
    }
}
