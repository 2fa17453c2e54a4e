/*
 * Static helpers that the tests share: waiting on work outside the main looper, running Room calls
 * off the main thread, installing fake interstitials, and clearing the app's static singletons.
 * Tests call resetStatics first, then build activities, then use await or onBackground to wait on
 * the work those activities start.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import ads.AdCounter;
import ads.InterstitialAds;
import ads.LoadingDialog;
import ads.NativeAds;
import com.fenteno.navigation.location.tracker.gpsarea.maps.database.AppDatabase;

/** Shared test helpers: waiting on the app's background work, and the app's static state. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds, letting background threads finish. */
    public static void await(BooleanSupplier condition) {
        // The deadline uses real wall-clock time, not the looper's clock, because background
        // threads run in real time; after 10 s the assertion fails.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not reached in time", System.currentTimeMillis() < end);
            // idle runs tasks that background threads posted to the main looper; the 5 ms sleep
            // gives those threads real time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs any tasks posted by the step that met the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a database call off the main thread, as Room requires, and returns its result. */
    public static <T> T onBackground(Callable<T> call) throws Exception {
        // get blocks until the call ends and rethrows a failure wrapped in ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /** Holds a loaded interstitial on each network; the full-screen callbacks they are given go to shown. */
    public static void holdInterstitials(List<FullScreenContentCallback> shown) {
        InterstitialAds.admobAd = new InterstitialAd() {
            // Both fakes record the callback instead of showing anything, so a test can call its
            // methods to act as if the ad was shown or dismissed.
            @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { shown.add(callback); }
            @Override public void show(Activity activity) { }
        };
        InterstitialAds.adxAd = new AdManagerInterstitialAd() {
            @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { shown.add(callback); }
            @Override public void show(Activity activity) { }
        };
    }

    /** Clears the singletons that would otherwise carry one test's application into the next. */
    public static void resetStatics() throws Exception {
        // Closes the open database before the reference is dropped, so the next getDatabase opens
        // a fresh instance.
        if (AppDatabase.getInstance() != null) {
            AppDatabase.getInstance().close();
        }
        AppDatabase.setInstance(null);
        // The private static field instance is nulled by reflection.
        Field prefs = app.settings.PrefsManager.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        AdCounter.lastInterstitialSession = 0;
        AdCounter.openAdShowing = false;
        InterstitialAds.admobAd = null;
        InterstitialAds.adxAd = null;
        // Puts each ad field back to its starting value: no loaded ads, admob as the source, no
        // interstitial time, no open ad showing, no native ad, no ad manager and no dialog.
        InterstitialAds.currentSource = "admob";
        NativeAds.nativeAd = null;
        com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main.SplashActivity.adManager = null;
        LoadingDialog.dialog = null;
        // Empty remote-config defaults, so a config set by an earlier test is not read by the next
        // splash.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.emptyMap());
    }
}
