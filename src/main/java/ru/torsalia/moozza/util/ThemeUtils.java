/*
 * Resolves the accent color from a context's theme and builds an outline provider that rounds the
 * corners of cover views.
 */
package ru.torsalia.moozza.util;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import ru.blums.vkmus.R;

/**
 * Values taken from the current theme.
 */
public class ThemeUtils {

    public static int getAccentColor(Context context) {
        return AppUtils.resolveColor(context, R.attr.colorAccent);
    }

    /**
     * Rounds the corners of cover images.
     */
    public static ViewOutlineProvider getOutlineProvider() {
        return new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is an eighth of the width, read on every call so it follows resizes:
                // a 96 px wide view gets 12 px corners.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getWidth() / 8f);
            }
        };
    }
}
