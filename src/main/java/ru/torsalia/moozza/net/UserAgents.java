package ru.torsalia.moozza.net;

import android.os.Build;

import java.util.Locale;

/**
 * The User-Agent sent with API calls: the app, then the device's Android version and model.
 */
public class UserAgents {
    public static String getUserAgent() {
        // Locale.US keeps the SDK number in ASCII digits whatever the device language.
        return String.format(Locale.US, "Moozza/1.0 (Android %s; SDK %d; %s; %s)",
                Build.VERSION.RELEASE, Build.VERSION.SDK_INT, Build.MANUFACTURER, Build.MODEL);
    }
}
