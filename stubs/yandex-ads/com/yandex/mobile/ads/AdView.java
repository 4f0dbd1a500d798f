/*
 * Stand-in for the Yandex Mobile Ads SDK 2.x (com.yandex.mobile.ads), which no registry here serves:
 * only the members the app calls. It loads no real ads and contacts no network.
 */

package com.yandex.mobile.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner view that stays empty: loadAd() shows nothing and reports no event, so the
 * listener's onAdLoaded() is never called.
 */
public class AdView extends FrameLayout {
    private String blockId;
    private AdSize adSize;
    private AdEventListener adEventListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stored only; unlike the real SDK, no load ever reads it.
     */
    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdEventListener(AdEventListener listener) {
        this.adEventListener = listener;
    }

    /** Loads nothing: the view keeps no children and no callback is made. */
    public void loadAd(AdRequest request) {
    }
}
