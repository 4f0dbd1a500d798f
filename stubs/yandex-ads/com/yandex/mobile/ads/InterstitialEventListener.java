/*
 * Stand-in for the Yandex Mobile Ads SDK 2.x (com.yandex.mobile.ads), which no registry here serves:
 * only the members the app calls. It loads no real ads and contacts no network.
 */

package com.yandex.mobile.ads;

/** Interstitial events. With this stand-in no event is ever reported. */
public interface InterstitialEventListener {
    void onInterstitialLoaded();

    void onInterstitialShown();

    void onInterstitialDismissed();

    /** Does nothing on every event; override what you need. */
    class SimpleInterstitialEventListener implements InterstitialEventListener {
        @Override
        public void onInterstitialLoaded() {
        }

        @Override
        public void onInterstitialShown() {
        }

        @Override
        public void onInterstitialDismissed() {
        }
    }
}
