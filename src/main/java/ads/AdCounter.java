/*
 * Keeps ad state shared across the app: two static fields that start fresh with each process, and
 * two counters stored through PrefsManager that outlive restarts.
 */
package ads;

import app.settings.PrefsManager;

public abstract class AdCounter {
    /**
     * AdChecker compares this to AdConfig's session count to gate interstitials.
     */
    public static int lastInterstitialSession = 0;
    /**
     * True while an open ad is being shown; blocks both loading and showing another.
     */
    public static boolean openAdShowing = false;

    // Does nothing; these log messages are switched off.
    public static void log(String key, String message) {
    }

    public static void setInterstitialAdsCount(int value) {
        PrefsManager.getInstance().putInt("pack4interstitial_ads_count", value);
    }

    public static int getInterstitialAdsCount() {
        return PrefsManager.getInstance().getInt("pack4interstitial_ads_count", 0);
    }

    public static void setOpenAdsShowedCount(int value) {
        PrefsManager.getInstance().putInt("pack4open_ads_showed_count", value);
    }

    public static int getOpenAdsShowedCount() {
        return PrefsManager.getInstance().getInt("pack4open_ads_showed_count", 0);
    }
}
