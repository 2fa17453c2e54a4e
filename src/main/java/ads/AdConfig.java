/*
 * Reads the ad settings from the PrefsManager singleton, one fixed key per setting with a fallback
 * default. The int switches are tested against 1 by callers, so a default of 0 leaves a format off
 * until its key is written. setConfigData stores a raw string under a key that none of the getters
 * here read.
 */
package ads;

import app.settings.PrefsManager;

public abstract class AdConfig {


    public static void setConfigData(String configData) {
        PrefsManager.getInstance().putString("pack4_config_data", configData);
    }

    public static int getAllAdEnable() {
        return PrefsManager.getInstance().getInt("pack4_all_ad_enable", 0);
    }

    public static String getAdType() {
        return PrefsManager.getInstance().getString("pack4_adtype", "");
    }


    public static String getAdmobBannerId() {
        return PrefsManager.getInstance().getString("pack4_admob_banner_id", "");
    }

    public static String getAdmobInterstitialId() {
        return PrefsManager.getInstance().getString("pack4_admob_interstitial_id", "");
    }

    /**
     * Default 0 equals the initial AdCounter.lastInterstitialSession, so AdChecker disables
     * interstitials until a different count is stored.
     */
    public static int getInterstitialSessionCount() {
        return PrefsManager.getInstance().getInt("pack4_interstitial_ad_session", 0);
    }

    public static int getInterstitialClickLimit() {
        // The only int setting whose default is not 0.
        return PrefsManager.getInstance().getInt("pack4_interstitial_ad_click", 3);
    }

    public static int getBannerEnable() {
        return PrefsManager.getInstance().getInt("pack4_enable_banner", 0);
    }

    public static int getNativeEnable() {
        return PrefsManager.getInstance().getInt("pack4_enable_native", 0);
    }

    public static int getInterstitialEnable() {
        return PrefsManager.getInstance().getInt("pack4_enable_interstitial", 0);
    }

    public static int getOpenAdEnable() {
        return PrefsManager.getInstance().getInt("pack4_enable_openad", 0);
    }

    public static int getAppOpenCount() {
        // Acts as the cap on open ads in AppOpenAdManager; at the default 0 a showed count of 0
        // already meets it, so no open ad is ever loaded.
        return PrefsManager.getInstance().getInt("pack4_app_open_count", 0);
    }


    /**
     * Like the other switches, 0 by default; callers decide what a value of 1 enables.
     */
    public static int getSplashEnable() {
        return PrefsManager.getInstance().getInt("pack4_splash_on", 0);
    }

    public static int getSplashTime() {
        return PrefsManager.getInstance().getInt("pack4_splash_time", 0);
    }

    public static String getAdmobOpenAdId() {
        return PrefsManager.getInstance().getString("pack4_admob_openad_id", "");
    }

    public static String getAdmobNativeId() {
        return PrefsManager.getInstance().getString("pack4_admob_native_id", "");
    }

    public static String getAdxBannerId() {
        return PrefsManager.getInstance().getString("pack4_adx_banner_id", "");
    }

    public static String getAdxInterstitialId() {
        return PrefsManager.getInstance().getString("pack4_adx_interstitial_id", "");
    }

    public static String getAdxNativeId() {
        return PrefsManager.getInstance().getString("pack4_adx_native_id", "");
    }

    public static String getAdxOpenAdId() {
        return PrefsManager.getInstance().getString("pack4_adx_openad_id", "");
    }


}
