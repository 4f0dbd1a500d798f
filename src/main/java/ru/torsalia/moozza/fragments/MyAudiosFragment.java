/*
 * Shows one user's tracks from the local database and refreshes them from the network.
 * onContentChanged registers a database observer for userId, then loads the list;
 * handleLoadedAudios tags each loaded track with userId and replaces the stored rows, which the
 * observer hands to setSongs. On the signed-in user's home list, if the loaded list has more
 * tracks with a blank source than the shown list, a dialog that cannot be dismissed offers to save
 * the list as loaded or to first copy URLs from shown tracks with the same id. onCreate must read
 * the arguments before the view is built, because toolbarCounters picks the layout and the toolbar
 * setup.
 */
package ru.torsalia.moozza.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.BaseAudiosFragment;
import ru.torsalia.moozza.adapter.AudioSongAdapter;
import ru.torsalia.moozza.adapter.SongAdapter;
import ru.torsalia.moozza.api.model.Audio;
import ru.torsalia.moozza.api.model.BaseSong;
import ru.torsalia.moozza.db.AppDatabase;
import ru.torsalia.moozza.misc.Prefs;
import ru.torsalia.moozza.net.api.VKApi;
import ru.torsalia.moozza.util.AppUtils;

public class MyAudiosFragment extends BaseAudiosFragment {

    private int userId;
    private String username;
    private boolean toolbarCounters;
    private boolean isHome;

    /**
     * Clears the user's stored rows before inserting the new ones; done the other way round, the
     * clear would wipe out the rows just inserted.
     */
    private void replaceAudios(int target_user_id, List<Audio> audios) {
        AppDatabase.database().audios().clear(target_user_id);
        AppDatabase.database().audios().insert(audios);
    }

    /**
     * Linear search that returns the first track with a matching id, or null if none matches, so
     * restoreSources does one full scan per track it checks.
     */
    private Audio findAudioById(List<Audio> audios, int id) {
        for (Audio audio : audios) {
            if (audio.id() == id) return audio;
        }
        return null;
    }

    /**
     * A source made only of spaces counts as empty here; for example sources "a.mp3", "  " and ""
     * give 2.
     */
    private int countEmptySources(List<? extends BaseSong> songs) {
        int count = 0;
        for (BaseSong song: songs) {
            if (TextUtils.isEmpty(song.source().trim())) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Cancel path: stores the loaded list as it is, so tracks without a source are saved without
     * one.
     */
    private void keepUnavailableAudios(List audios, DialogInterface dialog, int which) {
        replaceAudios(userId, audios);
    }

    /**
     * Positive path: copies URLs into the loaded tracks and then stores them.
     */
    private void restoreSourcesConfirmed(List audios, DialogInterface dialog, int which) {
        restoreSources(audios);
    }

    /**
     * Filter for the network result; loaded data goes on only while isAdded() holds.
     */
    private boolean canDisplayLoaded(ArrayList audios) {
        return isAdded();
    }

    /**
     * Runs from doFinally, so the spinner stops after success, after an error, or when the filter
     * drops the result.
     */
    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void showUnavailableDialog(ArrayList audios, int old_empty, int new_empty) {
        showUnavailableTracksDialog(audios, old_empty, new_empty);
    }

    /**
     * Asks the user before saving, if the loaded list has more tracks
     * without a source than the one already shown.
     */
    private void handleLoadedAudios(ArrayList audios) {
        // Sets friend_id to userId, the same key that clear and byFriend use for this user's rows.
        for (Object audio : audios) {
            ((Audio) audio).friend_id = userId;
        }
        // Saves at once when there is nothing to compare with: not the home list, another user's
        // list, or no shown items yet.
        if (!isHome || userId != Prefs.getUserId() || adapter == null || adapter.getItems().size() <= 0) {
            replaceAudios(userId, audios);
            return;
        }
        int old_empty = countEmptySources(adapter.getItems());
        int new_empty = countEmptySources(audios);
        // For example, with 2 blank sources shown and 5 loaded, the dialog reports 3; with 5 or
        // fewer loaded, the list is saved straight away.
        if (new_empty > old_empty) {
            // Returns without saving, so the database keeps its old rows until the user presses a
            // dialog button.
            runOnUi(() -> showUnavailableDialog(audios, old_empty, new_empty));
            return;
        }
        replaceAudios(userId, audios);
    }

    private void onRestoredSnackbarClick(List restored, View v) {
        showRestoredDialog(restored);
    }

    /**
     * Puts each restored track's toString on its own line of the message.
     */
    private void showRestoredDialog(List<String> restored) {
        String text = TextUtils.join("\n", restored);
        new com.google.android.material.dialog.MaterialAlertDialogBuilder(getContext())
                .setTitle(R.string.restored_tracks_title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Does nothing when isAdded() is false; with setCancelable(false) the user has to pick one of the two buttons.
     */
    private void showUnavailableTracksDialog(List<Audio> audios, int old_empty, int new_empty) {
        if (!isAdded()) {
            return;
        }
        new com.google.android.material.dialog.MaterialAlertDialogBuilder(getContext())
                .setTitle(R.string.unavailable_tracks)
                .setMessage(getString(R.string.unavailable_tracks_message, new_empty - old_empty))
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> keepUnavailableAudios(audios, dialog, which))
                .setPositiveButton(android.R.string.yes, (dialog, which) -> restoreSourcesConfirmed(audios, dialog, which))
                .show();
    }

    /**
     * Sets only user_id and home, so onCreate reads a null username and false for
     * toolbar_counters, which gives the default layout and no toolbar setup.
     */
    public static MyAudiosFragment newInstance(int userId) {
        Bundle args = new Bundle();
        args.putInt("user_id", userId);
        args.putBoolean("home", true);
        MyAudiosFragment fragment = new MyAudiosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Here a source counts as missing only when it is null or zero-length, with no trim as in
     * countEmptySources. The replacement URL comes from the adapter's original items, matched by
     * id.
     */
    private void restoreSources(List<Audio> audios) {
        List<String> restored = new ArrayList<>();
        List original = adapter.getOriginalItems();
        AppUtils.checkNotNull(original);

        for (int i = 0; i < audios.size(); i++) {
            Audio audio = audios.get(i);
            if (!TextUtils.isEmpty(audio.source())) continue;
            Audio found = findAudioById(original, audio.id());
            // The assignment copies found.url even when it is empty; only a non-empty copied URL
            // is counted as restored.
            if (found != null && !TextUtils.isEmpty(audio.url = found.url)) {
                restored.add(found.toString());
            }
        }
        // The snackbar reports the count, even when it is 0, and its Show action lists the
        // restored tracks.
        Snackbar s = Snackbar.make(getView().findViewById(R.id.recycler),
                getString(R.string.restored_tracks_count,
                        restored.size()),
                Snackbar.LENGTH_LONG);
        s.setAction(R.string.show, v -> onRestoredSnackbarClick(restored, v));
        s.show();
        // Saves after the snackbar in every case, so pressing yes always replaces the stored rows.
        replaceAudios(userId, audios);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Only with toolbar_counters does the fragment own its toolbar, titled with the username
        // and showing an up arrow.
        if (toolbarCounters) {
            setSupportToolbar(v.findViewById(R.id.toolbar));
            getSupportActionBar().setTitle(username);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(getResources().getDimension(R.dimen.action_bar_elevation));
        }
        return v;
    }

    @Override
    public SongAdapter createAdapter(List<? extends BaseSong> audios) {
        AppUtils.checkNotNull(audios);
        return new AudioSongAdapter(getActivity(), (List) audios);
    }

    @Override
    public PopupMenu createOverflowMenu(View v, int i, BaseSong song) {
        PopupMenu m = super.createOverflowMenu(v, i, song);
        // Hides the add item that the base menu provides.
        m.getMenu().findItem(R.id.item_add).setVisible(false);
        return m;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        // The observer is bound to the fragment's lifecycle; database changes, including those
        // from replaceAudios, reach setSongs through it.
        AppDatabase.database().audios()
                .byFriend(userId)
                .observe(this, this::setSongs);

        // Offline, only the stored rows are shown and the spinner is never started.
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(getActivity(), R.string.error_no_connection);
            return;
        }

        refreshLayout.setRefreshing(true);

        // Results move to the main thread before handleLoadedAudios runs. The filter drops them
        // once the fragment is detached, and errors go to the shared error handler.
        VKApi.audio.get(userId, 5000)
                .filter(this::canDisplayLoaded)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::hideRefreshing)
                .subscribe(this::handleLoadedAudios, AppUtils.errorHandler(getActivity()));
    }

    @Override
    public int getLayoutId() {
        // Needs toolbarCounters, so onCreate must already have run.
        return toolbarCounters ? R.layout.fragment_local_songs : super.getLayoutId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null; newInstance sets it. Missing keys read as 0, null or
        // false.
        userId = getArguments().getInt("user_id");
        username = getArguments().getString("username");
        isHome = getArguments().getBoolean("home");
        toolbarCounters = getArguments().getBoolean("toolbar_counters");
        setHasOptionsMenu(true);
    }
}
