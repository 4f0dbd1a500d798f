/*
 * Tests AdsUtils' counting by putting an always-loaded interstitial into its private static fields
 * through reflection. Every third counted action shows the ad, and showAd shows it directly; after
 * disableAds, neither path shows anything.
 */
package ru.torsalia.moozza.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.yandex.mobile.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.junit.Test;

import ru.torsalia.moozza.BaseTest;

public class AdsUtilsTest extends BaseTest {

    /** An interstitial that is always loaded and counts how often it is shown. */
    static class LoadedAd extends InterstitialAd {
        /**
         * Incremented by each show call; the test reads it instead of watching for a real display.
         */
        int shown;

        LoadedAd(Context context) {
            super(context);
        }

        @Override
        public boolean isLoaded() {
            return true;
        }

        @Override
        public void show() {
            shown++;
        }
    }

    @Test
    public void anAdShowsOnEveryThirdCountedActionAndNeverOnceAdsAreOff() throws Exception {
        LoadedAd ad = new LoadedAd(context);
        Field interstitial = AdsUtils.class.getDeclaredField("interstitialAd");
        interstitial.setAccessible(true);
        // The fields are static, so null is the target, and resetting actions to 0 keeps earlier
        // tests from shifting the count.
        interstitial.set(null, ad);
        Field actions = AdsUtils.class.getDeclaredField("actions");
        actions.setAccessible(true);
        actions.setInt(null, 0);

        AdsUtils.countAction(context);
        AdsUtils.countAction(context);
        assertEquals(0, ad.shown);
        AdsUtils.countAction(context);
        assertEquals(1, ad.shown);
        AdsUtils.showAd(context);
        assertEquals(2, ad.shown);

        AdsUtils.disableAds(context);
        // The ad is set again after disableAds, so the count staying at 2 comes from ads being off
        // and not from a missing ad.
        interstitial.set(null, ad);
        for (int i = 0; i < 3; i++) AdsUtils.countAction(context);
        AdsUtils.showAd(context);
        assertEquals(2, ad.shown);
        assertFalse(AdsUtils.isAdsAvailable());
    }
}
