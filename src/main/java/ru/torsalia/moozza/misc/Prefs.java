package ru.torsalia.moozza.misc;

import android.os.Environment;

import ru.torsalia.moozza.AppContext;

/**
 * Typed access to the settings and the sign-in data kept in the default preferences.
 */
public class Prefs {
    /**
     * Placeholder for the API's service token, used while no user is signed in.
     */
    private static final String DEFAULT_TOKEN = "YOUR_SERVICE_TOKEN";

    /**
     * -1 means that no user is signed in.
     */
    public static int getUserId() {
        return AppContext.preferences.getInt("user_id", -1);
    }

    public static String getAccessToken() {
        // Null when no user has signed in, and after clearAuth.
        return AppContext.preferences.getString("access_token", null);
    }

    public static String getDefaultToken() {
        return DEFAULT_TOKEN;
    }

    public static void setAuth(String accessToken, int userId) {
        // Token and user id go in one edit, so they are stored together. Reads see the change at
        // once, although apply writes to disk later.
        AppContext.preferences.edit().putString("access_token", accessToken).putInt("user_id", userId).apply();
    }

    public static void clearAuth() {
        // Both keys are removed in one edit, after which getUserId returns -1 again.
        AppContext.preferences.edit().remove("user_id").remove("access_token").apply();
    }

    public static boolean isCacheEnabled() {
        // Caching is on until the setting turns it off.
        return AppContext.preferences.getBoolean("cache_enabled", true);
    }

    /**
     * The audio cache lives on external storage when true, in the app's own files otherwise.
     */
    public static boolean isExternalCache() {
        return AppContext.preferences.getBoolean("external_cache", false);
    }

    /**
     * The folder that downloads and saved lyrics go to.
     */
    public static String getMusicDir() {
        // The shared Music folder is used until setMusicDir stores another path.
        return AppContext.preferences.getString("music_dir",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath());
    }

    public static void setMusicDir(String path) {
        AppContext.preferences.edit().putString("music_dir", path).apply();
    }

    public static boolean isAdsDisabled() {
        return AppContext.preferences.getBoolean("ads_disabled", false);
    }

    public static void setAdsDisabled(boolean disabled) {
        AppContext.preferences.edit().putBoolean("ads_disabled", disabled).apply();
    }
}
