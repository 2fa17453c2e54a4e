/*
 * Loads one native ad from AdMob or Ad Manager (Adx) and renders it into a caller's FrameLayout,
 * with a shimmer placeholder shown while the load runs. showNativeAd starts the shimmer, asks
 * AdChecker which source is enabled, destroys any held ad and starts the load. A failed AdMob load
 * falls back to Adx, and a failed Adx load or a missing Adx id stops and hides the shimmer. A
 * loaded ad is kept in the static nativeAd, which inflateNativeAd reads to build the view from
 * native_ad_big. populateNativeAdView then binds the ad's assets to that view by id. Because the
 * ad is held in one static field, only one native ad is held at a time, across all frames.
 */
package ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.NativeAdLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Objects;

import app.tracker.support.IdRes;
import app.tracker.support.LayoutRes;

public abstract class NativeAds {


    /**
     * The one native ad shared by every caller: replaced and destroyed by each new load, and read
     * by inflateNativeAd.
     */
    public static com.google.android.gms.ads.nativead.NativeAd nativeAd;

    /**
     * Runs from the forNativeAd handler once AdMob returns an ad. It stores the ad, renders it,
     * then stops the shimmer if it is running and hides it either way.
     */
    private static void onAdmobLoaded(
            FrameLayout adFrame,
            NativeAdLayout adLayout,
            Activity context,
            ShimmerFrameLayout shimmerFrameLayout, com.google.android.gms.ads.nativead.NativeAd admobNative) {
        // A load that finishes after another replaces its ad, so the older one is released.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = admobNative;
        inflateNativeAd(adFrame, adLayout, context);
        if (shimmerFrameLayout.isShimmerStarted()) {
            shimmerFrameLayout.stopShimmer();
        }

        shimmerFrameLayout.setVisibility(View.GONE);
    }

    /**
     * Adx counterpart of onAdmobLoaded with the same steps: store, render, stop and hide the
     * shimmer.
     */
    private static void onAdxLoaded(
            FrameLayout adFrame,
            NativeAdLayout adLayout,
            Activity context,
            ShimmerFrameLayout shimmerFrameLayout, com.google.android.gms.ads.nativead.NativeAd adxNative) {
        // A load that finishes after another replaces its ad, so the older one is released.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = adxNative;
        inflateNativeAd(adFrame, adLayout, context);
        if (shimmerFrameLayout.isShimmerStarted()) {
            shimmerFrameLayout.stopShimmer();
        }

        shimmerFrameLayout.setVisibility(View.GONE);
    }

    /**
     * With no AdMob id this returns at once: it neither tries Adx nor touches the shimmer.
     */
    public static void loadAdmobNative(
            FrameLayout adFrame,
            NativeAdLayout adLayout,
            ShimmerFrameLayout shimmerFrameLayout,
            Activity context
    ) {


        String id = AdConfig.getAdmobNativeId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        AdCounter.log("PACK4_ADMOB_TAG", "Admob NativeAds Big ID ==> " + id);

        AdLoader.Builder builder = new AdLoader.Builder(context, id);


        // A loaded ad reaches onAdmobLoaded through forNativeAd, which renders it with the same
        // frame, layout and shimmer passed in here.
        builder.forNativeAd(admobNative -> onAdmobLoaded(adFrame, adLayout, context, shimmerFrameLayout, admobNative))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        AdCounter.log("PACK4_ADMOB_TAG", "Admob NativeAds Big => onAdFailedToLoad \n" + loadAdError.getMessage());


                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        AdCounter.log("PACK4_ADMOB_TAG", "Admob NativeAds Big ==> onAdLoaded");

                    }
                });
        // Video assets in the ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);
        // On an AdMob failure this listener passes the same frame, layout and shimmer to
        // loadAdxNative, so Adx is tried once before the chain stops.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdCounter.log("PACK4_ADMOB_TAG", "Admob NativeAds Big => onAdFailedToLoad \n" + loadAdError.getMessage());
                loadAdxNative(adFrame, adLayout, shimmerFrameLayout, context);


            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Called directly when Adx is the enabled source, or as the AdMob fallback. It builds an
     * AdManagerAdRequest and has no further fallback, so every end of the chain either renders an
     * ad or hides the shimmer.
     */
    public static  void loadAdxNative(FrameLayout adFrame, NativeAdLayout adLayout, ShimmerFrameLayout shimmerFrameLayout, Activity context) {
        String id = AdConfig.getAdxNativeId();
        // With no Adx id the chain ends here too, so the shimmer is stopped and hidden as on a
        // failed load.
        if (TextUtils.isEmpty(id)) {
            shimmerFrameLayout.stopShimmer();
            shimmerFrameLayout.setVisibility(View.GONE);
            return;
        }
        AdCounter.log("PACK4_ADMOB_TAG", "Adx NativeAds Big ID ==> onAdLoaded");

        AdLoader.Builder builder = new AdLoader.Builder(context, id);

        builder.forNativeAd(adxNative -> onAdxLoaded(adFrame, adLayout, context, shimmerFrameLayout, adxNative))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        AdCounter.log("PACK4_ADMOB_TAG", "Adx NativeAds Big => onAdFailedToLoad \n" + loadAdError.getMessage());


                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        AdCounter.log("PACK4_ADMOB_TAG", "Adx NativeAds Big ==> onAdLoaded");

                    }
                });
        // Same muted-video options as the AdMob request.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {


                AdCounter.log("PACK4_ADMOB_TAG", "Adx NativeAds Big => onAdFailedToLoad \n" + loadAdError.getMessage());
                // Ends the chain on failure: the shimmer is stopped if running and hidden, while
                // the frame keeps whatever it showed before.
                if (shimmerFrameLayout.isShimmerStarted()) {
                    shimmerFrameLayout.stopShimmer();
                }
                shimmerFrameLayout.setVisibility(View.GONE);


            }
        }).build().loadAd(new AdManagerAdRequest.Builder().build());
    }

    /**
     * Maps the IdRes views in the inflated layout to the ad's asset slots, then fills each slot
     * from the ad. Missing optional text assets and the rating are made INVISIBLE, which keeps
     * their space; a missing icon is made GONE. A failure to set the headline is caught here. Any
     * other null view or null media content throws to inflateNativeAd, whose catch hides the frame
     * and layout.
     */
    public static void populateNativeAdView(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdLayout adLayout, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(IdRes.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(IdRes.ad_headline));
        adView.setBodyView(adView.findViewById(IdRes.ad_body));
        adView.setCallToActionView(adView.findViewById(IdRes.ad_call_to_action));
        adView.setIconView(adView.findViewById(IdRes.ad_app_icon));
        adView.setPriceView(adView.findViewById(IdRes.ad_price));
        adView.setStarRatingView(adView.findViewById(IdRes.ad_stars));
        adView.setStoreView(adView.findViewById(IdRes.ad_store));
        adView.setAdvertiserView(adView.findViewById(IdRes.ad_advertiser));


        //  Populate the ad view with the ad data.
        try {
            ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAd.getHeadline());
        } catch (Exception e) {
            e.printStackTrace();

        }

        if (nativeAd.getBody() == null) {
            // INVISIBLE rather than GONE keeps the body's space, so the layout does not shift
            // between ads.
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }


        if (nativeAd.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            // A missing icon is removed with GONE, so the neighbouring views take its space.
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // For example, a rating of 4.5 is set on the RatingBar as 4.5f.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) Objects.requireNonNull(adView.getStarRatingView()))
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) Objects.requireNonNull(adView.getAdvertiserView())).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Store and price are hidden whatever the ad holds, overriding the visibility set above.
        adView.getStoreView().setVisibility(View.GONE);
        adView.getPriceView().setVisibility(View.GONE);


        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        MediaContent mediaContent = nativeAd.getMediaContent();
        // An ad without media content makes requireNonNull throw here, after the ad has already
        // been attached to the view.
        VideoController vc = Objects.requireNonNull(mediaContent).getVideoController();
        // The callback registered for video ads only defers to the default onVideoEnd.
        if (vc.hasVideoContent()) {
            // Register video lifecycle callbacks with the controller.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();

                }
            });
        }

    }

    /**
     * With a null shimmer nothing happens at all, not even the AdChecker lookup.
     */
    public static void showNativeAd(FrameLayout adFrame, NativeAdLayout adLayout, Activity context, ShimmerFrameLayout shimmerCntBig) {

        if (shimmerCntBig != null) {
            shimmerCntBig.setVisibility(View.VISIBLE);
            // Starting only when the shimmer is not already running avoids restarting an animation
            // left on by an earlier call.
            if (!shimmerCntBig.isShimmerStarted()) {
                shimmerCntBig.startShimmer();
            }
            AdChecker.checkNative(context, new AdChecker.AdTypeListener() {
                @Override
                public void onAdmob() {
                    AdCounter.log("PACK4_ADMOB_TAG", "<==== Admob Native Big Enable ====>");
                    // The previous ad is released before the new load starts, so nativeAd stays
                    // null until that load succeeds or the chain ends.
                    if (nativeAd != null) {
                        nativeAd.destroy();
                        nativeAd = null;
                    }

                    loadAdmobNative(adFrame, adLayout, shimmerCntBig, context);


                }

                @Override
                public void onAdx() {
                    AdCounter.log("PACK4_ADMOB_TAG", "<==== Adx Native Big Enable ====>");

                    if (nativeAd != null) {
                        nativeAd.destroy();
                        nativeAd = null;
                    }

                    loadAdxNative(adFrame, adLayout, shimmerCntBig, context);


                }

                @Override
                public void onDisabled() {
                    AdCounter.log("PACK4_ADMOB_TAG", "<==== All Native Big Disable ====>");
                    // When both sources are disabled, the frame and layout are hidden.
                    adFrame.setVisibility(View.GONE);
                    adLayout.setVisibility(View.GONE);


                }
            });
        }

    }

    /**
     * Renders whatever nativeAd holds. A null ad hides both containers, and any exception while
     * building the view hides them as well, so a broken ad leaves the frame empty rather than
     * partly drawn.
     */
    public static void inflateNativeAd(
            FrameLayout adFrame,
            NativeAdLayout adLayout,
            Activity context
    ) {
        try {
            String msg;
            if (nativeAd != null) {
                // Inflated with no parent because it is attached to adFrame below. The cast needs
                // the root of native_ad_big to be a NativeAdView; any other root throws into the
                // catch.
                @SuppressLint("InflateParams") NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(LayoutRes.native_ad_big, null);
                populateNativeAdView(nativeAd, adLayout, adView);
                adFrame.setVisibility(View.VISIBLE);

                // Clearing the frame first keeps one ad view in it across repeated loads instead
                // of stacking them.
                adFrame.removeAllViews();
                adFrame.addView(adView);
                msg = "Native Ads Big ==> Success to show";
            } else {

                adFrame.setVisibility(View.GONE);
                adLayout.setVisibility(View.GONE);
                msg = "Native Ads Big ==> null";


            }

            AdCounter.log("PACK4_ADMOB_TAG", msg);
        } catch (Exception e) {
            e.printStackTrace();

            adFrame.setVisibility(View.GONE);
            adLayout.setVisibility(View.GONE);
            AdCounter.log("PACK4_ADMOB_TAG", "Native Ads Big ==> Exception \n" + e.getMessage());
        }


    }


}
