package ru.torsalia.moozza.browser;

import android.content.Context;
import android.net.Uri;

import b.c.b.b_2;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.util.AppUtils;

/**
 * Opens a URL with the tab tinted from the current theme.
 */
public class CustomTabsOpener {
    public static void openInCustomTab(Context context, String url) {
        b_2.a_2 builder = new b_2.a_2();
        // The color is resolved from the theme's colorPrimary attribute, so it follows whatever
        // theme the context carries.
        builder.c(AppUtils.getAttrColor(context, R.attr.colorPrimary));
        builder.a().a(context, Uri.parse(url));
    }
}
