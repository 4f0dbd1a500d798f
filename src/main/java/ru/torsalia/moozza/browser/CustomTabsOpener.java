/*
 * Opens a URL in a browser Custom Tab whose toolbar uses the theme's colorPrimary, resolved from
 * the given context so it matches the calling screen.
 */
package ru.torsalia.moozza.browser;

import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.util.AppUtils;

public class CustomTabsOpener {
    public static void openInCustomTab(Context context, String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(AppUtils.resolveColor(context, R.attr.colorPrimary));
        builder.build().launchUrl(context, Uri.parse(url));
    }
}
