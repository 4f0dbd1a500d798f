/*
 * Stand-in for the Yandex Mobile Ads SDK 2.x (com.yandex.mobile.ads), which no registry here serves:
 * only the members the app calls. It loads no real ads and contacts no network.
 */

package com.yandex.mobile.ads;

/** An ad request; it carries nothing, since no ad is ever requested. */
public final class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
