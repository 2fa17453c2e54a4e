/*
 * Decides, for banner, interstitial and native slots, which ad network to serve by running a fixed
 * chain of gates and then calling exactly one method of the given listener, synchronously. Each
 * check first needs a connected network, then the global switch and the per-format switch read
 * through AdConfig to equal 1; interstitials also need AdCounter.lastInterstitialSession to differ
 * from the configured session count. Only then is the stored ad type matched case-insensitively
 * against "admob" or "adx". Any failed gate or unmatched type ends in onDisabled.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

public abstract class AdChecker {

    public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, so the null test must
        // come first; the info is fetched twice, so both calls must agree for true.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public static void checkBanner(Activity activity, AdTypeListener listener) {
        if (!isNetworkConnected(activity)) {
            listener.onDisabled();
            return;
        }

        if (AdConfig.getAllAdEnable() != 1) {
            listener.onDisabled();
            return;
        }
        if (AdConfig.getBannerEnable() != 1) {
            listener.onDisabled();
            return;
        }

        if (AdConfig.getAdType().equalsIgnoreCase("admob")) {
            listener.onAdmob();
        } else if (AdConfig.getAdType().equalsIgnoreCase("adx")) {
            listener.onAdx();
        } else {
            listener.onDisabled();
        }
    }

    public static void checkInterstitial(Activity activity, boolean isSessionIgnore, AdTypeListener listener) {

        if (!isNetworkConnected(activity)) {
            listener.onDisabled();
            return;
        }

        if (AdConfig.getAllAdEnable() != 1) {
            listener.onDisabled();
            return;
        }

        if (AdConfig.getInterstitialEnable() != 1) {
            listener.onDisabled();
            return;
        }

        // Equality, not a limit: with a session count of 3, a lastInterstitialSession of 3
        // disables, while 2 or 4 pass; with both left at 0, interstitials stay off.
        if (AdCounter.lastInterstitialSession == AdConfig.getInterstitialSessionCount()) {
            listener.onDisabled();
            return;
        }

        if (AdConfig.getAdType().equalsIgnoreCase("admob")) {
            listener.onAdmob();
        } else if (AdConfig.getAdType().equalsIgnoreCase("adx")) {
            listener.onAdx();
        } else {
            listener.onDisabled();
        }
    }

    public static void checkNative(Activity activity, AdTypeListener listener) {
        if (!isNetworkConnected(activity)) {
            listener.onDisabled();
            return;
        }

        if (AdConfig.getAllAdEnable() != 1) {
            listener.onDisabled();
            return;
        }
        if (AdConfig.getNativeEnable() != 1) {
            listener.onDisabled();
            return;
        }

        if (AdConfig.getAdType().equalsIgnoreCase("admob")) {
            listener.onAdmob();
        } else if (AdConfig.getAdType().equalsIgnoreCase("adx")) {
            listener.onAdx();
        } else {
            listener.onDisabled();
        }

    }

    /**
     * Callers put their network-specific loading in onAdmob and onAdx and their hide-the-slot
     * cleanup in onDisabled.
     */
    public interface AdTypeListener {
        void onAdmob();

        void onAdx();

        void onDisabled();
    }
}
