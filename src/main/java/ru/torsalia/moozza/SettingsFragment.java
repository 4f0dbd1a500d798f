/*
 * Builds the settings screen from R.xml.prefs and reacts to its entries: cleaning the audio or
 * album caches, choosing a music folder, disabling ads, logging out, opening a profile page,
 * switching dark mode and picking a theme. Every click goes through onPreferenceClick, which
 * switches on the preference key, while only dark mode uses the change listener. Choosing a folder
 * is a round trip: pickMusicDirectory starts the system picker with request code 9999, and
 * onActivityResult stores the resolved path. Theme choices are written through the shared editor
 * field and take effect once MainActivity is relaunched.
 */
package ru.torsalia.moozza;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.app.TaskStackBuilder;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.google.android.exoplayer2.offline.DownloadService;

import com.yandex.metrica.YandexMetrica;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.ads.AdsUtils;
import ru.torsalia.moozza.db.AppDatabase;
import ru.torsalia.moozza.misc.DocumentPathResolver;
import ru.torsalia.moozza.misc.Prefs;
import ru.torsalia.moozza.service.CacheDownloadService;
import ru.torsalia.moozza.util.AppUtils;
import ru.torsalia.moozza.util.CacheDirs;
import ru.torsalia.moozza.util.FileUtils;

public class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Default shared preferences. This is the same store ThemedActivity reads the "theme" key from
     * at startup.
     */
    SharedPreferences preferences;
    /**
     * A single editor reused by every radio selection in the theme dialog. Each apply writes
     * whatever puts are pending.
     */
    SharedPreferences.Editor preferencesEditor;

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        switch (key) {
            case "dark_mode":
                // A metrics event is reported only when dark mode is turned on, but the app
                // restarts in both cases.
                if ((boolean) newValue) {
                    YandexMetrica.reportEvent("Включение темной темы");
                }
                restartApp();
                break;
        }
        // Returning true lets the preference store its new value.
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        addPreferencesFromResource(R.xml.prefs);

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        preferencesEditor = preferences.edit();
        preferences.contains("theme");

        // Every key used here must exist in R.xml.prefs. findPreference returns null for an
        // unknown key, and the call on it would then throw.
        findPreference("ads_disable").setOnPreferenceClickListener(this);
        findPreference("clean_audio_cache").setOnPreferenceClickListener(this);
        findPreference("clean_album_cache").setOnPreferenceClickListener(this);
        findPreference("music_dir").setOnPreferenceClickListener(this);
        findPreference("theme").setOnPreferenceClickListener(this);
        findPreference("logout").setOnPreferenceClickListener(this);
        findPreference("developer").setOnPreferenceClickListener(this);
        findPreference("dark_mode").setOnPreferenceChangeListener(this);

        // When ads are unavailable the entry is only hidden; it stays in the hierarchy.
        if (!AdsUtils.isAdsAvailable()) {
            findPreference("ads_disable").setVisible(false);
        }


        // Summaries are filled here once, then again after each cache clean or folder change.
        updateCacheSizes();
        updateMusicDirSummary();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        switch (key) {
            case "clean_audio_cache":
                // Deletes the cached files, asks CacheDownloadService to remove all downloads, and
                // clears the audio table. The summary size is then recomputed.
                FileUtils.delete(CacheDirs.audioCacheDir());
                DownloadService.sendRemoveAllDownloads(getContext(), CacheDownloadService.class, false);
                AppDatabase.database().audios().clean();
                updateCacheSizes();

                break;
            case "clean_album_cache":
                FileUtils.delete(CacheDirs.albumCacheDir());
                // Album cleaning also clears the in-memory AppContext.cache, as well as the files
                // and the album table.
                AppContext.cache.clear();
                AppDatabase.database().itunesAlbums().clean();
                updateCacheSizes();

                break;
            case "music_dir":
                pickMusicDirectory();
                break;
            case "ads_disable":
                disableAds();
                break;
            case "logout":
                // Logout clears the stored credentials and every database table, then starts
                // LoginActivity. NEW_TASK together with CLEAR_TASK removes the task's existing
                // activities, so back cannot return to them.
                Prefs.clearAuth();
                AppDatabase.database().clearAllTables();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case "developer":
                AppUtils.openUrl(getActivity(), "https://vk.com/id000000000");
                break;
            case "theme":
                showThemeDialog();
                break;
        }
        // true marks every click as handled, including clicks on keys the switch does not list.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9999 from pickMusicDirectory is handled. A cancelled pick or any other
        // code changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 9999) {
            Uri uri = data.getData();
            if (uri != null) {
                // The picker returns a tree URI. Converting it to the document URI of the tree's
                // root gives the resolver a single document to map to a file path.
                uri = DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
                String path = DocumentPathResolver.resolve(getContext(), uri);
                // A null or empty path leaves the saved folder unchanged. Otherwise the path is
                // shown in a long toast, saved, and written into the summary.
                if (!TextUtils.isEmpty(path)) {
                    Toast.makeText(getContext(), path, Toast.LENGTH_LONG).show();
                    Prefs.setMusicDir(path);
                    updateMusicDirSummary();
                }
            }
        }
    }

    private void pickMusicDirectory() {
        // ACTION_OPEN_DOCUMENT_TREE exists only from API 21, so on older versions tapping the
        // entry does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivityForResult(Intent.createChooser(intent, "Choose directory"), 9999);
        }
    }

    private void updateCacheSizes() {
        // FileUtils.getSize gives a byte count, which Formatter turns into a localized, readable
        // size that is inserted into the summary string.
        String audioCacheSize = Formatter.formatFileSize(getContext(), FileUtils.getSize(CacheDirs.audioCacheDir()));
        findPreference("clean_audio_cache").setSummary(getString(R.string.settings_item_cache_size, audioCacheSize));

        String albumCacheSize = Formatter.formatFileSize(getContext(), FileUtils.getSize(CacheDirs.albumCacheDir()));
        findPreference("clean_album_cache").setSummary(getString(R.string.settings_item_cache_size, albumCacheSize));
    }

    private void updateMusicDirSummary() {
        findPreference("music_dir").setSummary(Prefs.getMusicDir());
    }


    private void restartApp() {
        Activity activity = getActivity();
        // Builds a stack with a fresh MainActivity at the bottom and the current activity's own
        // intent on top. The user lands back on the same screen, rebuilt, and back leads to the
        // main screen.
        TaskStackBuilder builder = TaskStackBuilder.create(activity);
        builder.addNextIntent(new Intent(activity, MainActivity.class));
        builder.addNextIntent(activity.getIntent());
        builder.startActivities();
        // A fade animation replaces the default transition for the relaunch.
        activity.overridePendingTransition(R.anim.alpha_out, R.anim.alpha_in);
    }
    private void disableAds() {
        AdsUtils.disableAds(getContext());
    }

    /**
     * Shows a custom theme chooser with no title, which back presses and outside taps cannot
     * dismiss. Its transparent window background lets only the layout's own background show.
     */
    public void showThemeDialog(){
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RadioGroup rg = dialog.findViewById(R.id.radioGroup);
        Button submit = dialog.findViewById(R.id.submit);
        Button cancel = dialog.findViewById(R.id.cancel);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Each radio id maps to a style resource saved under "theme". The value is written
                // as soon as a button is checked, not when submit is pressed.
                switch (checkedId){
                    case R.id.themeBlue:
                        preferencesEditor.putInt("theme", R.style.AppTheme);
                        break;
                    case R.id.themeOrange:
                        preferencesEditor.putInt("theme", R.style.AppTheme_Dark);
                        break;
                    case R.id.themeGreen:
                        preferencesEditor.putInt("theme", R.style.Base_AppTheme_Nightt);
                        break;
                    case R.id.themeSolarLight:
                        preferencesEditor.putInt("theme", R.style.Base_AppTheme_Solarizedd);
                        break;
                    case R.id.themeSolarNight:
                        preferencesEditor.putInt("theme", R.style.Base_AppTheme_Solarizedd_night);
                        break;
                    case R.id.themeSolarRed:
                        preferencesEditor.putInt("theme", R.style.Base_AppTheme_Rede);
                        break;
                    case R.id.themeAppBlue:
                        preferencesEditor.putInt("theme", R.style.Base_AppTheme_Blues);
                        break;
                    case R.id.themeAppFel:
                        preferencesEditor.putInt("theme", R.style.Base_AppTheme_Feole);
                        break;
                    case R.id.themeAppGreen:
                        preferencesEditor.putInt("theme", R.style.Base_AppTheme_Greeen);
                        break;
                    case R.id.themeAppIndigo:
                        preferencesEditor.putInt("theme", R.style.Base_AppTheme_Indigoo);
                        break;
                    default:
                        // An unknown id returns before apply, so nothing is written.
                        return;
                }
                preferencesEditor.apply();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Relaunching MainActivity in a cleared task makes activities start afresh. Any
                // screen that reads "theme" in onCreate, as ThemedActivity does, then picks up the
                // new style.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog; a choice that was already checked stays saved.
                dialog.cancel();
            }
        });

        dialog.show();
    }
}
