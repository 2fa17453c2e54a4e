/*
 * Loads and shows full-screen interstitial ads from AdMob or from Ad Manager (Adx), holding at
 * most one loaded ad per source in static fields. showFullInterstitial asks AdChecker which source
 * is enabled and loads from it. An AdMob load that fails, or has no id, falls through to an Adx
 * load, and the chain ends by calling the caller's Callback.onDone. A successful load stores the
 * ad and sets currentSource. A later showInterstitial reads currentSource to pick which held ad to
 * show, and updates the flags and counter in AdCounter around the show.
 */
package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

public abstract class InterstitialAds {


    /**
     * Ad Manager interstitial kept from a successful loadAdx until the SDK reports it showed; null
     * when none is ready.
     */
    public static AdManagerInterstitialAd adxAd;
    /**
     * AdMob interstitial kept from a successful loadAdmob until the SDK reports it showed; null
     * when none is ready.
     */
    public static InterstitialAd admobAd;

    /**
     * Written only by successful loads, as "admob" or "adx". Any value other than "admob" (case
     * ignored) routes showInterstitial to Adx.
     */
    public static String currentSource = "admob";


    /**
     * Only the field for currentSource is checked. With currentSource "admob" and only adxAd held,
     * this starts an AdMob load rather than showing adxAd.
     */
    public static void showInterstitial(Activity activity, Callback callback) {
        if (currentSource.equalsIgnoreCase("admob")) {
            showAdmob(activity, callback);
        } else {
            showAdx(activity, callback);
        }
    }

    private static void showAdmob(Activity activity, Callback callback) {
        if (admobAd != null) {
            AdCounter.log("PACK4_ADMOB_TAG", "Admob InterstitialAd ==> showing");
            admobAd.show(activity);
            // openAdShowing is true from here until dismissal or a failed show clears it; the
            // session count rises once per show attempt, including attempts that later fail.
            AdCounter.openAdShowing = true;
            AdCounter.lastInterstitialSession++;
            // The listener is attached after show(activity) has been called on the held ad.
            if (admobAd != null) {
                admobAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AdCounter.log("PACK4_ADMOB_TAG", "Admob InterstitialAd ==> onAdDismissedFullScreenContent");
                        // Dismissal and a failed show both reach the caller's callback, before openAdShowing
                        // is cleared.
                        callback.onDone();
                        AdCounter.openAdShowing = false;


                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AdCounter.log("PACK4_ADMOB_TAG", "Admob InterstitialAd ==> onAdFailedToShowFullScreenContent \n" + adError.getMessage());
                        callback.onDone();
                        AdCounter.openAdShowing = false;

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing the held ad once it is on screen means the next
                        // showInterstitial finds none and starts a fresh load.
                        admobAd = null;
                        AdCounter.log("PACK4_ADMOB_TAG", "Admob InterstitialAd ==> onAdShowedFullScreenContent");

                    }
                });
            }

        } else {
            // With no held ad, a load takes the place of the show. The callback then fires when
            // that load ends, so the caller continues without any ad having been displayed.
            AdCounter.log("PACK4_ADMOB_TAG", "Admob InterstitialAd ==> Fail to showing -> Reload");
            loadAdmob(activity, callback);
            // The load is asynchronous, so this runs right away, before the load has finished.
            AdCounter.openAdShowing = false;


        }
    }

    /**
     * Same flow as showAdmob, for the Ad Manager ad held in adxAd.
     */
    private static void showAdx(Activity activity, Callback callback) {
        if (adxAd != null) {
            AdCounter.log("PACK4_ADMOB_TAG", "Adx InterstitialAd ===> Showing");
            adxAd.show(activity);
            AdCounter.openAdShowing = true;
            AdCounter.lastInterstitialSession++;
            if (adxAd != null) {
                adxAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AdCounter.log("PACK4_ADMOB_TAG", "Adx InterstitialAd ==> onAdDismissedFullScreenContent");
                        callback.onDone();
                        AdCounter.openAdShowing = false;


                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AdCounter.log("PACK4_ADMOB_TAG", "Adx InterstitialAd ==> onAdFailedToShowFullScreenContent\n" + adError.getMessage());
                        callback.onDone();
                        AdCounter.openAdShowing = false;

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        adxAd = null;
                        AdCounter.log("PACK4_ADMOB_TAG", "Adx InterstitialAd ==> onAdShowedFullScreenContent");

                    }
                });
            }

        } else {
            AdCounter.log("PACK4_ADMOB_TAG", "Adx InterstitialAd ==> Fail to showing -> Reload");
            // As in showAdmob, the callback is driven by this load's outcome rather than by a
            // show.
            loadAdx(activity, callback);
            AdCounter.openAdShowing = false;

        }
    }

    /**
     * The single signal that the caller may continue, whether an ad was dismissed, failed to show,
     * failed to load, loaded, or was disabled.
     */
    public interface Callback {
        void onDone();
    }


    /**
     * Package-level entry to the AdMob load chain, which may continue into Adx.
     */
    static void retryAdmob(Activity activity, Callback callback) {
        loadAdmob(activity, callback);
    }

    /**
     * Package-level entry to the Adx load, the last step of every load chain.
     */
    static void retryAdx(Activity activity, Callback callback) {
        loadAdx(activity, callback);
    }


    /**
     * An empty id falls back to Adx at once, as a failed load does.
     */
    private static void loadAdmob(Activity activity, Callback callback) {
        String id = AdConfig.getAdmobInterstitialId();
        AdCounter.log("PACK4_ADMOB_TAG", "Admob InterstitialAd ID ==> " + id);

        if (TextUtils.isEmpty(id)) {
            retryAdx(activity, callback);
            return;
        }
        InterstitialAd.load(activity, id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdCounter.log("PACK4_ADMOB_TAG", "Admob InterstitialAd ==> onAdFailedToLoad \n" + loadAdError.getMessage());

                admobAd = null;
                // The loading dialog is dismissed on both outcomes before control moves on.
                LoadingDialog.dismissDialog(activity);
                retryAdx(activity, callback);


            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                admobAd = ad;
                AdCounter.log("PACK4_ADMOB_TAG", "Admob InterstitialAd ==> onAdLoaded");

                LoadingDialog.dismissDialog(activity);
                // A successful load records the source so the next showInterstitial uses this ad,
                // and releases the caller, as a failed one does.
                currentSource = "admob";
                callback.onDone();

            }
        });
    }

    /**
     * Last step of the chain: an empty id, a failed load and a successful load each call onDone
     * once, with no further fallback.
     */
    private static void loadAdx(Activity activity, Callback callback) {
        String id = AdConfig.getAdxInterstitialId();
        AdCounter.log("PACK4_ADMOB_TAG", "Adx InterstitialAd ===> " + id);

        if (TextUtils.isEmpty(id)) {
            callback.onDone();
            return;
        }
        AdManagerInterstitialAd.load(activity, id, new AdManagerAdRequest.Builder().build(), new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdCounter.log("PACK4_ADMOB_TAG", "Adx InterstitialAd ==> onAdFailedToLoad \n" + loadAdError.getMessage());
                adxAd = null;
                LoadingDialog.dismissDialog(activity);
                callback.onDone();


            }

            @Override
            public void onAdLoaded(AdManagerInterstitialAd ad) {
                adxAd = ad;
                AdCounter.log("PACK4_ADMOB_TAG", "Adx InterstitialAd ==>onAdLoaded");
                LoadingDialog.dismissDialog(activity);
                // Recording "adx" here makes the next showInterstitial use showAdx and this ad.
                currentSource = "adx";
                callback.onDone();

            }
        });
    }

    /**
     * Only loads an ad; showing it takes a later showInterstitial call. onAdmob may end up loading
     * from Adx through the fallback, onAdx loads from Adx alone, and onDisabled releases the
     * caller at once. isTestAd is passed only to AdChecker.
     */
    public static void showFullInterstitial(
            Activity context,
            boolean isTestAd,
            Callback callback) {

        Log.e("showFullInters--: ", "count");
        AdChecker.checkInterstitial(context, isTestAd, new AdChecker.AdTypeListener() {
            @Override
            public void onAdmob() {
                AdCounter.log("PACK4_ADMOB_TAG", "<==== Admob Interstitial Enable ====>");
                retryAdmob(context, callback);
            }

            @Override
            public void onAdx() {
                AdCounter.log("PACK4_ADMOB_TAG", "<==== Adx Interstitial Enable ====>");
                retryAdx(context, callback);
            }

            @Override
            public void onDisabled() {
                AdCounter.log("PACK4_ADMOB_TAG", "<==== All Interstitial Disable ====>");
                callback.onDone();

            }
        });


    }


}
