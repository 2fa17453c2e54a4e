/*
 * Loads and shows one app-open ad at a time whenever the process comes to the foreground. The
 * constructor hooks the manager into activity callbacks, which keep a reference to the current
 * activity to show on, and into the process lifecycle, whose start event calls showAppOpenAd. The
 * loaded ad sits in a static field: loading is skipped while one is held or being shown, and
 * dismissing or failing to show clears it and starts the next load. A stored showed-count,
 * compared to the configured cap, stops loading once the cap is reached.
 */
package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.fenteno.navigation.location.tracker.gpsarea.maps.App;

import app.settings.PrefsManager;

public class AppOpenAdManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Non-null means an ad is ready to show; set only by the load callback and cleared by the
     * dismiss and show-failure callbacks.
     */
    public static AppOpenAd appOpenAd;
    /**
     * Set and cleared together with AdCounter.openAdShowing; either one being true blocks load and
     * show.
     */
    private static boolean showing = false;
    private App application;
    private Activity currentActivity;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * Both registrations are needed: without the activity callbacks currentActivity stays null,
     * and without the observer onStart is never called.
     */
    public AppOpenAdManager(App app) {
        this.application = app;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    static void setShowing(boolean isShowing) {
        showing = isShowing;
    }

    /**
     * Gates run in order: switches, showing flags, held ad, then the cap; for example a cap of 2
     * with 2 ads already shown logs and returns before any request.
     */
    public void loadAppOpenAd() {

        if (AdConfig.getAllAdEnable() != 1) {
            return;
        }
        if (AdConfig.getOpenAdEnable() != 1) {
            return;
        }

        if (showing) {
            return;
        }

        if (AdCounter.openAdShowing) {
            return;
        }

        if (appOpenAd != null) {
            return;
        }

        int ad_showed_count = AdCounter.getOpenAdsShowedCount();
        int ad_limit_count = AdConfig.getAppOpenCount();

        if (ad_showed_count >= ad_limit_count) {
            Log.e("PACK4_ADMOB_TAG", "AppOpen Ads Limit Exist ==> ShowCount: " + ad_showed_count + "  TotalLimit: " + ad_limit_count);
            return;
        }

        // Always true here, since a held ad returned earlier.
        if (appOpenAd == null) {
            this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                public void onAdFailedToLoad(LoadAdError adError) {
                    Log.e("PACK4_ADMOB_TAG", "AppOpen Ads ==> onAdFailedToLoad" + adError.getMessage());
                    // No ad is stored on failure, so the next call to this method tries again.
                    AdCounter.openAdShowing = false;
                }

                // Receives the loaded ad and hands it on.
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    onAppOpenAdLoaded(ad);
                }

                public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
                    AppOpenAdManager.appOpenAd = appOpenAd;
                    Log.e("PACK4_ADMOB_TAG", "AppOpen Ads ==> onAdLoaded");
                }
            };

            // Any type other than admob or adx returns before a request is made.
            String adUnitId = "";
            if (AdConfig.getAdType().equalsIgnoreCase("admob")) {
                adUnitId = AdConfig.getAdmobOpenAdId();
            } else {
                if (AdConfig.getAdType().equalsIgnoreCase("adx")) {
                    adUnitId = AdConfig.getAdxOpenAdId();
                } else {
                    return;
                }
            }

            if (adUnitId == null) {
                return;
            }
            if (adUnitId.isEmpty()) {
                return;
            }
            Log.e("PACK4_ADMOB_TAG", "Load Open App Manager id: " + adUnitId);
            // Requests a portrait ad; the result reaches the callback built above.
            AppOpenAd.load(this.application, adUnitId, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
        }
    }


    /**
     * Shows only when an ad is held and the "isSplash" preference is false; its default of true
     * suppresses the ad until that key is written false.
     */
    public void showAppOpenAd() {

        if (AdConfig.getAllAdEnable() != 1) {
            return;
        }
        if (AdConfig.getOpenAdEnable() != 1) {
            return;
        }

        if (AdCounter.openAdShowing) {
            return;
        }

        if (showing) {
            return;
        }

        if (appOpenAd != null && !PrefsManager.getInstance().getBoolean("isSplash", true)) {
            Log.e("PACK4_ADMOB_TAG", "AppOpen Ads ==> Will show ad.");

            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {

                public void onAdDismissedFullScreenContent() {
                    Log.e("PACK4_ADMOB_TAG", "AppOpen Ads ==> onAdDismissedFullScreenContent");
                    AdCounter.openAdShowing = false;
                    appOpenAd = null;
                    setShowing(false);
                    // Reloads right after dismissal so the next return to the foreground can show
                    // an ad, still subject to the cap.
                    loadAppOpenAd();
                }

                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.e("PACK4_ADMOB_TAG", "AppOpen Ads ==> onAdFailedToShowFullScreenContent \n" + adError.getMessage());
                    AdCounter.openAdShowing = false;
                    appOpenAd = null;
                    setShowing(false);
                    loadAppOpenAd();
                }

                public void onAdShowedFullScreenContent() {
                    Log.e("PACK4_ADMOB_TAG", "AppOpen Ads ==> onAdShowedFullScreenContent");
                    AdCounter.openAdShowing = true;
                    setShowing(true);
                }
            };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
            // Counted when show is called, not when the shown callback fires, so a show that later
            // fails still counts toward the cap.
            AdCounter.setOpenAdsShowedCount(AdCounter.getOpenAdsShowedCount() + 1);
            // Both flags are raised at once, so a second start event before
            // onAdShowedFullScreenContent cannot show the same ad twice.
            AdCounter.openAdShowing = true;
            showing = true;

        } else {
            // With no ad ready, or while the splash flag is set, a load is started for the next
            // time instead.
            Log.e("PACK4_ADMOB_TAG", "AppOpen Ads ==> Can not show ad.");
            loadAppOpenAd();
        }
    }


    /**
     * The process lifecycle sends ON_START when the app's first activity starts, which covers
     * returning from the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAppOpenAd();
        Log.e("PACK4_ADMOB_TAG", "AppOpen Ads ==> onStart");
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    /**
     * Tracks the latest resumed or started activity as the one the ad is shown over.
     */
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
        this.currentActivity = null;
    }
}
