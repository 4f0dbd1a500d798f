package ru.torsalia.moozza.ads;

import android.app.Activity;
import android.content.Context;

import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.InterstitialAd;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.misc.Prefs;
import ru.torsalia.moozza.util.AppUtils;

/**
 * The interstitial shown between actions: every few counted actions, or at once on showAd, until
 * ads are turned off in the settings.
 */
public class AdsUtils {
    private static final int ACTIONS_PER_AD = 3;

    private static InterstitialAd interstitialAd;
    /**
     * Counted across the whole process and never reset; only the remainder after dividing by
     * ACTIONS_PER_AD matters.
     */
    private static int actions;

    public static void init(Activity activity) {
        // With ads off no interstitial is created, so showAd has nothing to show.
        if (!isAdsAvailable()) {
            return;
        }
        interstitialAd = new InterstitialAd(activity);
        // The block id is a placeholder, like MainActivity's.
        interstitialAd.setBlockId("YOUR_INTERSTITIAL_BLOCK_ID");
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static boolean isAdsAvailable() {
        return !Prefs.isAdsDisabled();
    }

    /**
     * Shows the loaded interstitial, if there is one, and loads the next.
     */
    public static void showAd(Context context) {
        if (isAdsAvailable() && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // The next ad is requested right after showing, so a later turn has one ready.
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Every third counted action shows an ad.
     */
    public static void countAction(Context context) {
        // Incremented before the check, so the 3rd, 6th, 9th and later calls try to show an ad. If
        // none is loaded at that moment, the turn is lost.
        if (++actions % ACTIONS_PER_AD == 0) {
            showAd(context);
        }
    }

    public static void disableAds(Context context) {
        Prefs.setAdsDisabled(true);
        // Once the ad is dropped, showAd has nothing to show, whatever the setting says.
        interstitialAd = null;
        AppUtils.showToast(context, R.string.ads_disabled);
    }
}
