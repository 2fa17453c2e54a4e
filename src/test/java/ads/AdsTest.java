/*
 * Drives the ad helpers under Robolectric with a remote config that each test sets through the
 * splash screen. A recorder lists the branch AdChecker picks, shimmer and container views show the
 * banner and native outcomes, and counters show how often interstitial callers are released.
 * Looper idling decides when queued load results arrive, which is why some asserts come before
 * idle and some after.
 */
package ads;

import static com.fenteno.navigation.location.tracker.gpsarea.maps.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAdLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.R;
import com.fenteno.navigation.location.tracker.gpsarea.maps.TestSupport;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.IntroductionScreen;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main.MainActivity;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main.SelectLangaugeActivity;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main.SettingActivity;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main.SplashActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** The ad flows, set up by the remote config through the splash; every load fails, so each fallback chain runs. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;
    /**
     * Branches AdChecker chose, in call order.
     */
    private final List<String> calls = new ArrayList<>();
    private final AdChecker.AdTypeListener recorder = new AdChecker.AdTypeListener() {
        @Override public void onAdmob() { calls.add("admob"); }
        @Override public void onAdx() { calls.add("adx"); }
        @Override public void onDisabled() { calls.add("off"); }
    };

    @Before
    public void setUp() throws Exception {
        // Ad state such as AdCounter.openAdShowing, LoadingDialog.dialog and
        // InterstitialAds.currentSource is static and would otherwise carry over between tests.
        TestSupport.resetStatics();
        // A laid-out activity that supplies the banner container and shimmer views and the context
        // for the ad calls.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Serves the JSON (single quotes for double) as the remote ad config and starts the splash, which stores it. */
    private static void remoteConfig(String json) {
        // Each call sets defaults with only the keys given. Later calls pass only the keys they
        // change, so the tests rely on the splash keeping keys it stored earlier.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("ad_revenue_pack_speedo", json.replace('\'', '"')));
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs the splash's queued main-thread work so the config is stored before the caller goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Turns on all ads and one format, with AdMob as the type and unit ids for both networks; for
     * example, enable("native") sets pack4_enable_native and pack4_admob_native_id.
     */
    private static void enable(String format) {
        remoteConfig("{'pack4_all_ad_enable':1,'pack4_enable_" + format + "':1,'pack4_adtype':'admob','pack4_admob_" + format
                + "_id':'admob-unit','pack4_adx_" + format + "_id':'adx-unit'}");
    }

    @Test
    public void checksRunNetworkAllFormatSessionThenType() {
        // Each step breaks one check to show the order. No network gives off even with the banner
        // enabled; then ads off, banner off and an unknown type each give off. AdMob matches
        // case-insensitively. ADX is off for native until native is enabled, then adx. An
        // interstitial is off until its session value is set.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline check.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        enable("banner");
        AdChecker.checkBanner(activity, recorder);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        remoteConfig("{'pack4_all_ad_enable':0}");
        AdChecker.checkBanner(activity, recorder);
        remoteConfig("{'pack4_all_ad_enable':1,'pack4_enable_banner':0}");
        AdChecker.checkBanner(activity, recorder);
        remoteConfig("{'pack4_enable_banner':1,'pack4_adtype':'other'}");
        AdChecker.checkBanner(activity, recorder);
        remoteConfig("{'pack4_adtype':'AdMob'}");
        AdChecker.checkBanner(activity, recorder);
        remoteConfig("{'pack4_adtype':'ADX'}");
        AdChecker.checkNative(activity, recorder);
        remoteConfig("{'pack4_enable_native':1}");
        AdChecker.checkNative(activity, recorder);
        remoteConfig("{'pack4_enable_interstitial':1}");
        AdChecker.checkInterstitial(activity, true, recorder);
        remoteConfig("{'pack4_interstitial_ad_session':1}");
        AdChecker.checkInterstitial(activity, true, recorder);
        assertEquals(List.of("off", "off", "off", "off", "admob", "off", "adx", "off", "adx"), calls);
    }

    @Test
    public void bannerFallsBackToAdxThenHidesBothViews() {
        enable("banner");
        RelativeLayout container = activity.findViewById(R.id.banner_container);
        ShimmerFrameLayout shimmer = activity.findViewById(R.id.banner_shimmer);
        BannerAds.showBanner(container, activity);
        assertTrue(shimmer.isShimmerStarted());
        // While AdMob loads, the container holds one view. After that load fails, the AdX view is
        // added as the second child, and when AdX fails too both views are hidden.
        assertEquals(1, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, container.getChildCount());
        assertEquals(View.GONE, shimmer.getVisibility());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void bannerWithoutAnIdKeepsTheShimmerAndDisabledHidesIt() {
        enable("banner");
        // An empty AdMob id stops the banner before any view is added, and the shimmer stays
        // visible.
        remoteConfig("{'pack4_admob_banner_id':''}");
        RelativeLayout container = activity.findViewById(R.id.banner_container);
        ShimmerFrameLayout shimmer = activity.findViewById(R.id.banner_shimmer);
        BannerAds.showBanner(container, activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, shimmer.getVisibility());
        assertEquals(0, container.getChildCount());
        // The disabled path hides the shimmer and the container at once, with no idling.
        remoteConfig("{'pack4_enable_banner':0}");
        BannerAds.showBanner(container, activity);
        assertEquals(View.GONE, shimmer.getVisibility());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void nativeFallsBackToAdxThenStopsTheShimmerAndDisabledHidesTheContainers() {
        // With no ad config the placeholder goes with the containers that the disabled path hides.
        for (Class<? extends Activity> screen : List.of(IntroductionScreen.class, SelectLangaugeActivity.class)) {
            assertFalse(Robolectric.buildActivity(screen).setup().get().findViewById(R.id.native_shimmer).isShown());
        }
        enable("native");
        // Built by hand so the native call gets its own frame, layout and shimmer.
        FrameLayout frame = new FrameLayout(activity);
        NativeAdLayout layout = new NativeAdLayout(activity, null);
        ShimmerFrameLayout shimmer = new ShimmerFrameLayout(activity);
        NativeAds.showNativeAd(frame, layout, activity, shimmer);
        assertTrue(shimmer.isShimmerStarted());
        shadowOf(Looper.getMainLooper()).idle();
        // After both networks fail, the shimmer is stopped and hidden while the frame stays
        // visible.
        assertEquals(View.GONE, shimmer.getVisibility());
        assertFalse(shimmer.isShimmerStarted());
        assertEquals(View.VISIBLE, frame.getVisibility());
        remoteConfig("{'pack4_enable_native':0}");
        NativeAds.showNativeAd(frame, layout, activity, shimmer);
        assertEquals(View.GONE, frame.getVisibility());
        assertEquals(View.GONE, layout.getVisibility());
        // Inflating while native ads are disabled leaves the frame hidden.
        NativeAds.inflateNativeAd(frame, layout, activity);
        assertEquals(View.GONE, frame.getVisibility());
    }

    @Test
    public void interstitialFailingOnBothNetworksCallsOnDoneOnce() {
        enable("interstitial");
        remoteConfig("{'pack4_interstitial_ad_session':1}");
        int[] done = new int[1];
        InterstitialAds.showFullInterstitial(activity, true, () -> done[0]++);
        // onDone waits for the queued failures and runs only after both networks have failed.
        assertEquals(0, done[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, done[0]);
        // Showing with no ad held loads one instead, through the same chain.
        InterstitialAds.showInterstitial(activity, () -> done[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, done[0]);
        // Nothing counts as a full-screen ad showing after the failed load.
        assertFalse(AdCounter.openAdShowing);
        remoteConfig("{'pack4_enable_interstitial':0}");
        InterstitialAds.showFullInterstitial(activity, true, () -> done[0]++);
        // With interstitials disabled, onDone runs at once, with no idling.
        assertEquals(3, done[0]);
    }

    @Test
    public void interstitialWithAnEmptyIdFallsBackAndCallsBackOnce() {
        enable("interstitial");
        remoteConfig("{'pack4_interstitial_ad_session':1,'pack4_admob_interstitial_id':''}");
        int[] done = new int[1];
        InterstitialAds.showFullInterstitial(activity, true, () -> done[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        // The empty AdMob id falls through to AdX, whose load fails, and onDone still runs exactly
        // once.
        assertEquals(1, done[0]);
        remoteConfig("{'pack4_adx_interstitial_id':''}");
        InterstitialAds.showFullInterstitial(activity, true, () -> done[0]++);
        // With both ids empty, onDone runs at once.
        assertEquals(2, done[0]);
    }

    @Test
    public void heldInterstitialThatFailsToShowReleasesTheCaller() {
        List<FullScreenContentCallback> shown = new ArrayList<>();
        // Makes interstitial loads succeed and collects each held ad's content callback in order,
        // so the test can fail the show by hand.
        TestSupport.holdInterstitials(shown);
        int[] done = new int[1];
        InterstitialAds.showInterstitial(activity, () -> done[0]++);
        // Showing a held ad marks a full-screen ad as showing until its callback ends that state.
        assertTrue(AdCounter.openAdShowing);
        shown.get(0).onAdFailedToShowFullScreenContent(new AdError(0, "not ready"));
        assertEquals(1, done[0]);
        assertFalse(AdCounter.openAdShowing);
        // The second round goes through the AdX source, whose ad registers its own callback at
        // index 1.
        InterstitialAds.currentSource = "adx";
        InterstitialAds.showInterstitial(activity, () -> done[0]++);
        shown.get(1).onAdFailedToShowFullScreenContent(new AdError(0, "not ready"));
        assertEquals(2, done[0]);
        assertFalse(AdCounter.openAdShowing);
    }

    @Test
    public void loadingDialogShownTwiceIsDismissedOnce() {
        LoadingDialog.showDialog(activity);
        Dialog first = LoadingDialog.dialog;
        LoadingDialog.showDialog(activity);
        // One dismiss after two shows still closes the dialog held after the first show.
        LoadingDialog.dismissDialog(activity);
        assertFalse(first.isShowing());
    }

    private static long logs(String text) {
        // Counts lines logged under PACK4_ADMOB_TAG that contain the text.
        return ShadowLog.getLogsForTag("PACK4_ADMOB_TAG").stream().filter(l -> l.msg.contains(text)).count();
    }

    @Test
    public void appOpenAdsLoadOnlyUnderTheShowLimit() {
        remoteConfig("{'pack4_all_ad_enable':0,'pack4_enable_openad':1,'pack4_app_open_count':1,'pack4_adtype':'adx',"
                + "'pack4_adx_openad_id':'adx-unit'}");
        SplashActivity.adManager.loadAppOpenAd();
        // With all ads off, no load starts even though the open ad is enabled.
        assertEquals(0, logs("Load Open App Manager"));
        remoteConfig("{'pack4_all_ad_enable':1}");
        AppOpenAdManager manager = SplashActivity.adManager;
        // Drops the logs from the disabled call so the counts below cover only this load.
        ShadowLog.clear();
        manager.loadAppOpenAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logs("Load Open App Manager id: adx-unit"));
        assertEquals(1, logs("onAdFailedToLoad"));
        AdCounter.setOpenAdsShowedCount(1);
        manager.loadAppOpenAd();
        // Once the shown count reaches pack4_app_open_count (1), loading stops with the limit log
        // and no ad is kept.
        assertEquals(1, logs("Limit Exist"));
        assertEquals(null, AppOpenAdManager.appOpenAd);
    }

    @Test
    public void mainScreenAsksForAFullInterstitialOnEveryLimitThClick() {
        remoteConfig("{'pack4_interstitial_ad_click':2}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Four clicks on the routes button with the click limit at 2; the asserts pin the
        // interstitial counter at 5 and the show-request logs at 3.
        for (int i = 0; i < 4; i++) {
            main.findViewById(R.id.routesButton).performClick();
        }
        assertEquals(5, AdCounter.getInterstitialAdsCount());
        assertEquals(3, ShadowLog.getLogsForTag("showFullInters--: ").size());
    }
}
