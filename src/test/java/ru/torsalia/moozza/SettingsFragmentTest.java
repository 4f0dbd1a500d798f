/*
 * Checks the settings screen one preference at a time. Each test opens a fresh SettingsActivity,
 * finds a row by key and clicks it, then checks the effect through preferences, Prefs, the file
 * system, the database, the shared image cache or the intent the activity started. The tests cover
 * cache cleaning with size summaries, picking the music folder, turning ads off, the theme dialog,
 * logout, dark mode and the developer link.
 */
package ru.torsalia.moozza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.db.AppDatabase;
import ru.torsalia.moozza.misc.Prefs;
import ru.torsalia.moozza.service.CacheDownloadService;
import ru.torsalia.moozza.util.CacheDirs;

public class SettingsFragmentTest extends BaseTest {
    /**
     * Both fields are set by open and read by nextStarted and by the tests afterwards, so open
     * must run first in each test.
     */
    private SettingsActivity activity;
    private SettingsFragment settings;

    /**
     * Builds and fully sets up a new SettingsActivity on each call, replacing both fields, and
     * returns the row with the given key, or null if the fragment at R.id.content has none.
     */
    private Preference open(String key) {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        return settings.findPreference(key);
    }

    /**
     * Pops the next started activity intent from the shadow and returns its class name; if nothing
     * was started, the call on the null intent throws.
     */
    private String nextStarted() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void cachesShowTheirSizeAndAreCleaned() throws Exception {
        CacheDirs.audioCacheDir().mkdirs();
        File audio = new File(CacheDirs.audioCacheDir(), "track.bin");
        // The file holds 2048 zero bytes, and the expected summary 2.05 kB shows sizes in decimal
        // units: 2048 / 1000 = 2.048, rounded to 2.05.
        Files.write(audio.toPath(), new byte[2048]);
        Preference clean = open("clean_audio_cache");
        assertEquals("Занято: 2.05 kB", clean.getSummary().toString());

        // One click must delete the file, refresh the summary to 0 B and send the remove-all
        // action to the download service.
        clean.performClick();
        assertFalse(audio.exists());
        assertEquals("Занято: 0 B", clean.getSummary().toString());
        assertEquals(CacheDownloadService.ACTION_REMOVE_ALL_DOWNLOADS,
                shadowOf((Application) context).getNextStartedService().getAction());

        // A 4x4 bitmap is put in the shared cache so the album cache row has something to clear.
        AppContext.cache.set("cover", android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        settings.findPreference("clean_album_cache").performClick();
        assertEquals(0, AppContext.cache.size());
    }

    @Test
    public void theMusicFolderIsPickedAndShown() {
        Preference folder = open("music_dir");
        folder.performClick();
        // The started intent wraps the folder picker, and its EXTRA_INTENT holds the
        // ACTION_OPEN_DOCUMENT_TREE request.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The tree id primary%3AMusic%2FRock percent-decodes to primary:Music/Rock, which the
        // expected path maps onto external storage plus Music/Rock.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(
                Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AMusic%2FRock")));
        String path = new File(Environment.getExternalStorageDirectory(), "Music/Rock").getPath();
        assertEquals(path, Prefs.getMusicDir());
        assertEquals(path, folder.getSummary().toString());
    }

    @Test
    public void adsCanBeTurnedOffAndTheRowThenHides() {
        // Once ads are off, a newly opened screen must hide the row, which is why open is called a
        // second time.
        open("ads_disable").performClick();
        assertTrue(Prefs.isAdsDisabled());
        assertFalse(open("ads_disable").isVisible());
    }

    @Test
    public void theThemeDialogKeepsTheChoiceAndSubmitRestartsTheMainScreen() {
        open("theme").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.radioGroup)).check(R.id.themeAppIndigo);
        dialog.findViewById(R.id.submit).performClick();
        assertEquals(R.style.Base_AppTheme_Indigoo, AppContext.preferences.getInt("theme", 0));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set so the restart replaces the whole task instead of
        // stacking another main screen on it.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // A new activity is built so the stored theme is checked as applied at creation.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(R.style.Base_AppTheme_Indigoo, (int) shadowOf(activity).callGetThemeResId());
    }

    @Test
    public void logoutClearsTheAccountAndTablesAndOpensSignIn() throws Exception {
        // Signs in first so logout has an account to clear, then stores tracks fetched from the
        // server so the audio table is not empty.
        startServer();
        signIn("demo", "demo123");
        AppDatabase.database().audios().insert(ru.torsalia.moozza.net.api.VKApi.audio.get(1, 10).blockingFirst());
        open("logout").performClick();
        // -1 is the user id expected once no one is signed in.
        assertEquals(-1, Prefs.getUserId());
        assertNull(AppDatabase.database().audios().byId(1001));
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void darkModeSwitchesTheNightModeAndRestartsAndTheDeveloperRowOpensItsPage() {
        open("dark_mode").performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // the task is rebuilt as the main screen with the settings on top
        assertEquals(java.util.Set.of(MainActivity.class.getName(), SettingsActivity.class.getName()),
                java.util.Set.of(nextStarted(), nextStarted()));
        // A second click on the same row switches the mode back to MODE_NIGHT_NO.
        settings.findPreference("dark_mode").performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        settings.findPreference("developer").performClick();
        // Skips queued restart intents until the ACTION_VIEW intent for the developer page; if
        // none comes, getNextStartedActivity returns null and next.getAction throws, ending the
        // test.
        while (true) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (Intent.ACTION_VIEW.equals(next.getAction())) {
                assertEquals("https://vk.com/id000000000", next.getDataString());
                break;
            }
        }
    }
}
