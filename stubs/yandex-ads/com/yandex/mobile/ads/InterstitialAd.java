/*
 * Stand-in for the Yandex Mobile Ads SDK 2.x (com.yandex.mobile.ads), which no registry here serves:
 * only the members the app calls. It loads no real ads and contacts no network.
 */

package com.yandex.mobile.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads: loadAd() reports nothing, isLoaded() stays false and
 * show() does nothing.
 */
public class InterstitialAd {
    private final Context context;
    private String blockId;
    private InterstitialEventListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * Stored only; unlike the real SDK, no load ever reads it.
     */
    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setInterstitialEventListener(InterstitialEventListener listener) {
        this.listener = listener;
    }

    /** Loads nothing and calls no listener method. */
    public void loadAd(AdRequest request) {
    }

    /** Always false: no ad is ever loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing, since there is never a loaded ad to show. */
    public void show() {
    }
}
