package ru.torsalia.moozza;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import ru.torsalia.moozza.util.CacheDirs;

/**
 * The application: keeps the context, the default preferences and the in-memory cover cache that
 * Picasso draws from (its disk cache is CacheDirs.albumCacheDir()), and follows the dark mode
 * setting.
 */
public class AppContext extends Application implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static Context context;
    public static SharedPreferences preferences;
    public static LruCache cache;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because AppDatabase and the adapters build the database and read resources
        // through this static context.
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Applied before any activity is created, so the first screen already opens in the chosen
        // mode.
        applyNightMode();
        // Later changes to dark_mode re-apply the mode while the app runs.
        preferences.registerOnSharedPreferenceChangeListener(this);
        // Picasso keeps one instance per process, so the cache it uses is made only once.
        if (cache == null) {
            cache = new LruCache(this);
            Picasso.setSingletonInstance(new Picasso.Builder(this).memoryCache(cache)
                    .downloader(new OkHttp3Downloader(CacheDirs.albumCacheDir())).build());
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Calling equals on the literal also copes with a null key.
        if ("dark_mode".equals(key)) {
            applyNightMode();
        }
    }

    private void applyNightMode() {
        // Light mode is used when the setting was never stored.
        AppCompatDelegate.setDefaultNightMode(preferences.getBoolean("dark_mode", false)
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
