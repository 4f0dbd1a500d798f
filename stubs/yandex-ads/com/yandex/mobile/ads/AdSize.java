/*
 * Stand-in for the Yandex Mobile Ads SDK 2.x (com.yandex.mobile.ads), which no registry here serves:
 * only the members the app calls. It loads no real ads and contacts no network.
 */

package com.yandex.mobile.ads;

/** A banner size in dp. */
public final class AdSize {
    public static final AdSize BANNER_320x50 = new AdSize(320, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
