/*
 * Covers the main screen: the redirect to sign-in without a user; the update dialog, shown when
 * check_updates is set and absent when the server data is edited; the mini player following the
 * player and opening the player screen; navigation through menu rows, catalog tiles, local-music
 * rows and bottom items, with each screen's tab count; the novelties page; and the options menu.
 * The tests rely on the base class for launchMain, navigate, shown, dialogTitled and waitFor,
 * which polls the main looper.
 */
package ru.torsalia.moozza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.tabs.TabLayout;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.api.model.BaseSong;
import ru.torsalia.moozza.fragments.CatalogFragment;
import ru.torsalia.moozza.fragments.LocalMusicFragment;
import ru.torsalia.moozza.fragments.MenuFragment;
import ru.torsalia.moozza.fragments.MusicFragment;
import ru.torsalia.moozza.fragments.NoveltiesFragment;
import ru.torsalia.moozza.net.api.VKApi;
import server.ApiServer;

public class MainActivityTest extends BaseTest {

    @Test
    public void withoutASignedInUserSignInOpensAndTheMainScreenCloses() {
        // No user has signed in, so the screen starts LoginActivity and finishes itself.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void itOffersANewerBuildFollowsThePlayerAndOpensThePlayerScreen() throws Exception {
        MainActivity activity = launchMain();
        // The flag is set after the first screen was launched, so only this second instance, set
        // up afterwards, checks for updates.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class);
        AppContext.preferences.edit().putBoolean("check_updates", true).commit();
        again.setup();
        waitFor(() -> dialogTitled("Доступно обновление") != null);
        // The update dialog leaves the first screen on its menu fragment, with the mini player
        // hidden while nothing plays.
        assertTrue(shown(activity) instanceof MenuFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.mini_player).getVisibility());

        List<BaseSong> songs = new ArrayList<>(VKApi.audio.get(1, 100).blockingFirst());
        startPlayer(songs, 1);
        waitFor(() -> activity.findViewById(R.id.mini_player).getVisibility() == View.VISIBLE);
        assertEquals("Дорога домой", ((TextView) activity.findViewById(R.id.mini_player_title)).getText().toString());
        activity.findViewById(R.id.mini_player_controllers_root).performClick();
        assertEquals(PlayerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyABuildAbove43IsOffered() throws Exception {
        // Writes a temporary copy of the server data with the first match of the build pattern
        // replaced, the captured spaces kept through $1, and starts the server on that copy.
        Path data = Files.createTempFile("data", ".txt");
        Files.writeString(data, Files.readString(Path.of("stubs/server/data.txt"))
                .replaceFirst("build( *)\\\\| 44", "build$1| 43"));
        // Port 0 lets the system choose a free port, which baseUrl then reports for the server
        // setting.
        server = ApiServer.start(0, data);
        AppContext.preferences.edit().putString("server", server.baseUrl()).commit();
        signIn("demo", "demo123");
        playerService();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits about one second, 40 rounds of 25 ms each with the main looper idled, because the
        // absence of a dialog cannot be awaited with waitFor.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(dialogTitled("Доступно обновление"));
    }

    /**
     * Returns 0 for screens whose layout has no tabs view.
     */
    private static int tabCount(MainActivity activity) {
        TabLayout tabs = shown(activity).getView().findViewById(R.id.tabs);
        return tabs == null ? 0 : tabs.getTabCount();
    }

    @Test
    public void theBottomItemsAndEveryMenuRowOpenTheirScreensAndBackReturns() throws Exception {
        MainActivity activity = launchMain();
        NavController nav = Navigation.findNavController(activity, R.id.nav_host);
        // Each pair holds a menu row's view id and the destination it must open; back navigation
        // must return to the menu.
        int[][] rows = {{R.id.onHome, R.id.item_home}, {R.id.onFriends, R.id.item_friends},
                {R.id.onReccomend, R.id.fragment_rec}, {R.id.onSave, R.id.item_music},
                {R.id.onSearch, R.id.item_search}, {R.id.onPopular, R.id.fragment_popular},
                {R.id.onAbout, R.id.fragment_about}};
        for (int[] row : rows) {
            shown(activity).getView().findViewById(row[0]).performClick();
            // The destination changes before the new fragment's view exists, so both conditions
            // are awaited.
            waitFor(() -> nav.getCurrentDestination().getId() == row[1] && shown(activity).getView() != null);
            activity.onBackPressed();
            waitFor(() -> shown(activity) instanceof MenuFragment && shown(activity).getView() != null);
        }

        activity.nav.findViewById(R.id.item_catalog).performClick();
        waitFor(() -> shown(activity) instanceof CatalogFragment && shown(activity).getView() != null);
        // Each triple holds a catalog tile's id, its destination and the tab count that screen
        // must show; the up action must report that it was handled and return to the catalog.
        int[][] catalog = {{R.id.onHome, R.id.fragment_myaudio, 1}, {R.id.popular, R.id.fragment_popular, 0},
                {R.id.onSave, R.id.fragment_myplaylost, 1}, {R.id.onSearch, R.id.fragment_rec, 0},
                {R.id.onFriends, R.id.fragment_myfriends, 2}, {R.id.onAbout, R.id.fragment_radio, 0},
                {R.id.refresh, R.id.fragment_refresh, 0}};
        for (int[] row : catalog) {
            shown(activity).getView().findViewById(row[0]).performClick();
            waitFor(() -> nav.getCurrentDestination().getId() == row[1] && shown(activity).getView() != null);
            waitFor(() -> tabCount(activity) == row[2]);
            assertTrue(activity.onSupportNavigateUp());
            waitFor(() -> shown(activity) instanceof CatalogFragment && shown(activity).getView() != null);
        }

        activity.nav.findViewById(R.id.item_music).performClick();
        waitFor(() -> shown(activity) instanceof LocalMusicFragment && shown(activity).getView() != null);
        // The local-music rows open the cache page with one tab and the device page with two.
        int[][] local = {{R.id.save, R.id.fragment_mycache, 1}, {R.id.local, R.id.fragment_mylocal, 2}};
        for (int[] row : local) {
            shown(activity).getView().findViewById(row[0]).performClick();
            waitFor(() -> nav.getCurrentDestination().getId() == row[1] && shown(activity).getView() != null);
            waitFor(() -> tabCount(activity) == row[2]);
            activity.onBackPressed();
            waitFor(() -> shown(activity) instanceof LocalMusicFragment && shown(activity).getView() != null);
        }

        // The bottom items are checked without back navigation; the music tab shows two tabs and
        // the home tab three.
        activity.nav.findViewById(R.id.item_friends).performClick();
        waitFor(() -> shown(activity) instanceof MusicFragment && shown(activity).getView() != null);
        waitFor(() -> tabCount(activity) == 2);
        activity.nav.findViewById(R.id.item_search).performClick();
        waitFor(() -> shown(activity) instanceof SearchFragment);
        activity.nav.findViewById(R.id.item_home).performClick();
        waitFor(() -> shown(activity) instanceof HomeFragment && shown(activity).getView() != null);
        waitFor(() -> tabCount(activity) == 3);
    }

    @Test
    public void theNoveltiesShowTheirRowsWithPictures() throws Exception {
        MainActivity activity = launchMain();
        NoveltiesFragment novelties = navigate(activity, R.id.fragment_radio, new Bundle());
        assertEquals("Подкасты", activity.getSupportActionBar().getTitle());
        androidx.recyclerview.widget.RecyclerView first = novelties.getView().findViewById(R.id.recycler);
        // The first row list holds 6 items and recycler5 holds 8.
        assertEquals(6, first.getAdapter().getItemCount());
        assertEquals(8, ((androidx.recyclerview.widget.RecyclerView) novelties.getView().findViewById(R.id.recycler5))
                .getAdapter().getItemCount());
        first.measure(0, 0);
        // Laying out creates the first child, whose image must come from the R.drawable.one
        // resource.
        first.layout(0, 0, 1000, 300);
        assertEquals(R.drawable.one, shadowOf(((android.widget.ImageView) first.getChildAt(0)
                .findViewById(R.id.novelty_image)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theOptionsMenuOpensSettingsAndAboutAndExits() throws Exception {
        MainActivity activity = launchMain();
        // Every start is recorded in order, and getNextStartedActivity takes the next one, so each
        // check sees the activity started by the click just before it.
        shadowOf(activity).clickMenuItem(R.id.item_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.item_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The exit item finishes the activity instead of starting another screen.
        shadowOf(activity).clickMenuItem(R.id.item_exit);
        assertTrue(activity.isFinishing());
    }
}
