/*
 * Runs the launch screen: it fetches a remote ad configuration, stores its settings, can load and
 * show an app-open ad, then moves to the intro or main screen. onCreate shows a loading dialog and
 * starts the fetch. A successful non-empty fetch goes to initAds, while a failure, an empty config
 * or disabled ads go straight on. With ads on, the load callback and a delayed timeout race, and
 * openAppLoaded decides which of them opens the next screen.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.tasks.Task;

import ads.AdConfig;
import ads.AdCounter;
import ads.AppOpenAdManager;
import ads.BooleanCallback;
import ads.AdConfigData;
import ads.LoadingDialog;
import app.settings.PrefsManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.settings.AppSettings;
import app.tracker.support.IdRes;
import app.tracker.support.LayoutRes;
import app.tracker.support.NightModeActivity;

import com.fenteno.navigation.location.tracker.gpsarea.maps.App;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.IntroductionScreen;

import java.util.Locale;
import java.util.Map;

public class SplashActivity extends NightModeActivity  {
  public AppOpenAd appOpenAd;
  ProgressBar progressBar;
  private boolean openAppLoaded = false;

  /**
   * True only when an active network exists and reports itself connected.
   */
  public static boolean isNetworkAvailable(Activity activity) {
    ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
  }

  public static AppOpenAdManager adManager;

  /**
   * A false result does nothing here. The finishing and destroyed checks drop a load that arrives
   * after the timeout has already left the splash.
   */
  private void onOpenAppAdLoaded(boolean result) {
    AdCounter.log("Ads ", "OpenApp loadOpenAppAdsOnSplash:  " + result);
    if (result && !isFinishing() && !isDestroyed()) {
      LoadingDialog.dismissDialog(this);
      AdCounter.log("Ads Next", "From OpenApp Load");
      // Set before showing, so the pending timeout turns into a no-op and only the ad path opens
      // the next screen.
      openAppLoaded = true;
      if (!isFinishing()) showOpenAppAd();
    }
  }

  /**
   * A failed load leaves openAppLoaded false, so this timeout is what moves the user on in that
   * case, unless the user has already left the splash.
   */
  private void onOpenAppTimeout() {
    if (!openAppLoaded && !isFinishing()) {
      LoadingDialog.dismissDialog(this);
      AdCounter.log("Ads Next ", "From OpenApp Time Out");
      openNextScreen();
    }
  }

  /**
   * A failed task is left to onRemoteConfigFailed, which also moves on.
   */
  private void onRemoteConfigFetched(Task task) {
    if (task.isSuccessful()) {
      // The whole ad setup is one JSON string under this key; an empty string means there is
      // nothing to set up.
      String remoteDataJson = remoteConfig.getString("ad_revenue_pack_speedo");
      if (!remoteDataJson.isEmpty()) {
        AdCounter.log("RemoteData: ", remoteDataJson);
        initAds(remoteDataJson);
      } else {
        LoadingDialog.dismissDialog(this);
        openNextScreen();
      }
    }
  }

  private void onRemoteConfigFailed(Exception e) {
    AdCounter.log("Splash: ", "RemoteData: " + e.getMessage());
    LoadingDialog.dismissDialog(this);
    openNextScreen();
  }

  /**
   * Logs the parsed config's text through AdCounter by carrying it as an exception message.
   */
  private void logException(AdConfigData config) {
    try {
      throw new Exception(config.toString());
    } catch (Exception e) {
      AdCounter.log("Exception", e.getMessage());
    }
  }

  private void showOpenAppAd() {
    // Any one of these skips the ad and opens the next screen at once, for example when another
    // open-app ad is already on screen or the splash flag is not 1.
    if (AdCounter.openAdShowing || this.appOpenAd == null || !isNetworkAvailable(this) || AdConfig.getSplashEnable() != 1) {
      openNextScreen();
      return;
    }
    FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
      @Override
      public void onAdDismissedFullScreenContent() {
        // Dropping the reference keeps the ad that was just shown from being reused.
        SplashActivity.this.appOpenAd = null;
        AdCounter.log("PACK4_ADMOB_TAG", "AppOpen Ads Splash ==> onAdDismissedFullScreenContent");
        openNextScreen();
      }

      @Override
      public void onAdFailedToShowFullScreenContent(AdError ad) {
        AdCounter.log("PACK4_ADMOB_TAG", "AppOpen Ads Splash ==> onAdFailedToShowFullScreenContent \n" + ad.getMessage());
        // The timeout does nothing once the ad has loaded, so a failed show moves on here.
        openNextScreen();
      }

      @Override
      public void onAdShowedFullScreenContent() {
        AdCounter.log("PACK4_ADMOB_TAG", "AppOpen Ads Splash ==> onAdShowedFullScreenContent");
      }
    };
    this.appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
    this.appOpenAd.show(this);
  }

  private void openNextScreen() {
    Intent mIntent;
    // The intro screen comes first when the setting asks for it; finish then takes the splash off
    // the back stack so Back does not return to it.
    if(AppSettings.isIntroScreen()){
      mIntent = new Intent(SplashActivity.this, IntroductionScreen.class);
    }else{
      mIntent = new Intent(SplashActivity.this, MainActivity.class);
    }
    startActivity(mIntent);
    finish();
  }

  public void initAds(String configJson) {
    // The raw JSON reaches AdConfig before parsing, so AdConfig keeps it even when parsing returns
    // null and the preference loop is skipped.
    AdConfig.setConfigData(configJson);
    AdConfigData adConfigData = parseAdConfig(configJson);
    logException(adConfigData);
    // Each setting is stored under its own key, where AdConfig reads it; numbers come as doubles.
    if (adConfigData != null) {
      for (Map.Entry<String, Object> entry : adConfigData.entrySet()) {
        if (entry.getValue() instanceof Number) {
          // intValue truncates toward zero, so 5.0 becomes 5 and 1.9 becomes 1.
          PrefsManager.getInstance().putInt(entry.getKey(), ((Number) entry.getValue()).intValue());
        } else {
          PrefsManager.getInstance().putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
      }
    }
    // One manager serves the process; a later splash keeps it rather than registering another.
    if (adManager == null) adManager = new AppOpenAdManager(App.Companion.getInstance());
    ProcessLifecycleOwner.get().getLifecycle().addObserver(adManager);

    if(AdConfig.getAllAdEnable() == 1) {
      // Only the load call is guarded by the open-ad flag. The timeout is posted whenever all ads
      // are on, so it still moves the user on when the open ad is off. A splash time of 5 gives a
      // delay of 5000 ms.
      if(AdConfig.getOpenAdEnable() == 1)
        loadOpenAppAd(SplashActivity.this, result -> onOpenAppAdLoaded(result));
        // Continue to the next screen if the open-app ad has not loaded in time
        new Handler(Looper.myLooper()).postDelayed(
                () -> onOpenAppTimeout(), AdConfig.getSplashTime() * 1000L);
      } else {
        // With all ads off, the splash is left at once and no timeout is scheduled.
        LoadingDialog.dismissDialog(this);
        openNextScreen();
      }
  }

  public void loadOpenAppAd(Activity activity, BooleanCallback callback) {
    // These early returns never call the callback, so only the timeout posted in initAds moves the
    // user on.
    if (AdConfig.getAllAdEnable() != 1 ||
            AdConfig.getOpenAdEnable() != 1 ||
            !isNetworkAvailable(activity)) {
      return;
    }

    String adUnitId = null;
    // The network name is matched without regard to case; any name other than admob or adx loads
    // nothing.
    if (AdConfig.getAdType().equalsIgnoreCase("admob")) {
      adUnitId = AdConfig.getAdmobOpenAdId();
    } else if (AdConfig.getAdType().equalsIgnoreCase("adx")) {
      adUnitId = AdConfig.getAdxOpenAdId();
    } else {
      return;
    }

    if (adUnitId == null || adUnitId.isEmpty()) return;

    AdCounter.log("PACK4_ADMOB_TAG", "AppOpen Ads Splash ==>  onAdLoaded");
    AdRequest request = new AdRequest.Builder().build();
    AppOpenAd.load(this, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
      @Override
      public void onAdLoaded(AppOpenAd appOpenAd) {
        // The ad is stored before the callback fires, so showOpenAppAd finds it.
        SplashActivity.this.appOpenAd = appOpenAd;
        callback.onResult(true);
        AdCounter.log("PACK4_ADMOB_TAG", "AppOpen Ads Splash ==>  onAdLoaded");
      }

      @Override
      public void onAdFailedToLoad(LoadAdError adError) {
        // This false result reaches onOpenAppAdLoaded, which ignores it.
        SplashActivity.this.appOpenAd = null;
        callback.onResult(false);
        AdCounter.log("PACK4_ADMOB_TAG", "AppOpen Ads Splash ==>  onAdFailedToLoad");
      }
    });
  }

  /**
   * Returns null when the JSON cannot be parsed, and initAds then stores no settings.
   */
  public AdConfigData parseAdConfig(String jsonStr) {
    try {
      return new Gson().fromJson(jsonStr, new TypeToken<AdConfigData>() {
      }.getType());
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public void fetchRemoteConfig() {
    remoteConfig = FirebaseRemoteConfig.getInstance();
    // Values fetched less than 30 seconds ago are reused instead of fetched again.
    FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(30L).build();
    remoteConfig.setConfigSettingsAsync(configSettings);

    // Passing the activity scopes the completion listener to it, so that listener is removed when
    // the activity stops; the failure listener is not scoped.
    remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this, task -> onRemoteConfigFetched(task))
            .addOnFailureListener(e -> onRemoteConfigFailed(e));
  }

  private FirebaseRemoteConfig remoteConfig;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.activity_splash);
    progressBar = findViewById(IdRes.progressBar);

    String langCode = Locale.getDefault().getLanguage();
    Log.e("onCreate: ", langCode);

    // The count of shown open-app ads starts again from 0 at each launch of the splash.
    AdCounter.setOpenAdsShowedCount(0);

    PrefsManager.getInstance().putBoolean("isSplash", true);

    // A saved language choice overrides the device locale in this activity's resources, with the
    // code lowercased first.
    if(AppSettings.isLanguageChange()) {
      Resources res = getResources();
      DisplayMetrics dm = res.getDisplayMetrics();
      Configuration conf = res.getConfiguration();
      conf.setLocale(new Locale(AppSettings.getLanguageCode().toLowerCase()));
      res.updateConfiguration(conf, dm);
    }

    fetchRemoteConfig();
    // Dismissed on the ad-loaded, timeout, fetch-failure, empty-config and ads-off paths.
    LoadingDialog.showDialog(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    applyNightMode();
  }
}
