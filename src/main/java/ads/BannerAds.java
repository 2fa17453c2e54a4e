/*
 * Fills a banner container with an adaptive banner from Admob or Adx, showing a shimmer
 * placeholder meanwhile. showBanner starts the shimmer and asks AdChecker which network applies;
 * the Admob path adds an AdView and, if that load fails, falls back to an Adx AdManagerAdView in
 * the same container. Any successful load hides the shimmer and shows the container, while a
 * failed Adx load, an empty Adx id or a disabled result hides both.
 */
package ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.tracker.support.IdRes;

public abstract class BannerAds {

    /**
     * Package-private entry points that only delegate to the private loaders.
     */
    static void loadAdmobBanner(RelativeLayout bannerAdsContainerLayout, ShimmerFrameLayout bannerAdsShimmer, Activity mActivity) {
        loadAdmobBannerAd(bannerAdsContainerLayout, bannerAdsShimmer, mActivity);
    }

    static void loadAdxBanner(RelativeLayout bannerAdsContainerLayout, ShimmerFrameLayout bannerAdsShimmer, Activity mActivity) {
        loadAdxBannerAd(bannerAdsContainerLayout, bannerAdsShimmer, mActivity);
    }


    /**
     * Width in dp is pixel width over density, truncated: 1080 px at density 2.625 gives 411.43,
     * so 411; the SDK then picks an anchored adaptive height for the current orientation.
     */
    private static AdSize getAdSize(Activity mActivity) {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, (int) (widthPixels / density));
    }

    private static void loadAdmobBannerAd(RelativeLayout bannerAdsContainerLayout, ShimmerFrameLayout bannerAdsShimmer, Activity mActivity) {
        String bannerAdId = AdConfig.getAdmobBannerId();
        AdCounter.log("PACK4_ADMOB_TAG", "Admob Banner ID ==> " + bannerAdId);
        // With an empty Admob id nothing is loaded and no fallback runs, so the shimmer is left as
        // showBanner set it.
        if (!TextUtils.isEmpty(bannerAdId)) {
            BaseAdView mAdView = new AdView(mActivity);
            mAdView.setAdUnitId(bannerAdId);
            bannerAdsContainerLayout.addView(mAdView);
            AdRequest mAdRequest = new AdRequest.Builder().build();
            // The ad size must be set before loadAd, since the SDK reads it when the request
            // starts.
            mAdView.setAdSize(getAdSize(mActivity));
            mAdView.loadAd(mAdRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (bannerAdsShimmer.isShimmerStarted()) {
                        bannerAdsShimmer.stopShimmer();
                    }
                    bannerAdsShimmer.setVisibility(View.GONE);
                    bannerAdsContainerLayout.setVisibility(View.VISIBLE);
                    AdCounter.log("PACK4_ADMOB_TAG", "Admob BannerAd ==> onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    AdCounter.log("PACK4_ADMOB_TAG", "Admob BannerAd ==> onAdFailedToLoad \n" + loadAdError.getMessage());
                    // Falls back to Adx in the same container; the failed Admob view is not
                    // removed, so both views remain inside it.
                    loadAdxBanner(bannerAdsContainerLayout, bannerAdsShimmer, mActivity);
                }
            });
        }
    }

    private static void loadAdxBannerAd(RelativeLayout bannerAdsContainerLayout, ShimmerFrameLayout bannerAdsShimmer, Activity mActivity) {
        String bannerAdId = AdConfig.getAdxBannerId();
        AdCounter.log("PACK4_ADMOB_TAG", "Adx BannerAd ID ==> " + bannerAdId);
        if (!TextUtils.isEmpty(bannerAdId)) {
            // Adx ids are loaded through the Ad Manager view rather than a plain AdView.
            BaseAdView mAdView = new AdManagerAdView(mActivity);
            mAdView.setAdUnitId(bannerAdId);
            bannerAdsContainerLayout.addView(mAdView);
            AdRequest mAdRequest = new AdRequest.Builder().build();
            mAdView.setAdSize(getAdSize(mActivity));
            mAdView.loadAd(mAdRequest);
            mAdView.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    if (bannerAdsShimmer.isShimmerStarted()) {
                        bannerAdsShimmer.stopShimmer();
                    }
                    bannerAdsShimmer.setVisibility(View.GONE);
                    // Adx is the last step of the chain, so a failure here hides the whole banner
                    // area.
                    bannerAdsContainerLayout.setVisibility(View.GONE);
                    AdCounter.log("PACK4_ADMOB_TAG", "Adx BannerAd ==> onAdFailedToLoad \n" + loadAdError.getMessage());
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (bannerAdsShimmer.isShimmerStarted()) {
                        bannerAdsShimmer.stopShimmer();
                    }
                    bannerAdsShimmer.setVisibility(View.GONE);
                    bannerAdsContainerLayout.setVisibility(View.VISIBLE);
                    AdCounter.log("PACK4_ADMOB_TAG", "Adx BannerAd ==> onAdLoaded");
                }
            });
        } else {
            // With no Adx id the chain ends here, so both views are hidden as on a failed load.
            bannerAdsShimmer.stopShimmer();
            bannerAdsShimmer.setVisibility(View.GONE);
            bannerAdsContainerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Precondition: the activity's layout must contain a ShimmerFrameLayout with id
     * IdRes.banner_shimmer.
     */
    public static void showBanner(RelativeLayout bannerAdsContainerLayout, Activity mActivity) {

        ShimmerFrameLayout bannerAdsShimmer = mActivity.findViewById(IdRes.banner_shimmer);
        bannerAdsShimmer.setVisibility(View.VISIBLE);

        if (!bannerAdsShimmer.isShimmerStarted()) {
            bannerAdsShimmer.startShimmer();
        }

        AdChecker.checkBanner(mActivity, new AdChecker.AdTypeListener() {
            @Override
            public void onAdmob() {
                AdCounter.log("PACK4_ADMOB_TAG", "<==== Admob Banner Enable ====>");
                loadAdmobBanner(bannerAdsContainerLayout, bannerAdsShimmer, mActivity);
            }

            @Override
            public void onAdx() {
                AdCounter.log("PACK4_ADMOB_TAG", "<==== Adx Banner Enable ====>");
                loadAdxBanner(bannerAdsContainerLayout, bannerAdsShimmer, mActivity);
            }

            // Disabled means no request is made, so the placeholder and container are both hidden
            // at once.
            @Override
            public void onDisabled() {
                AdCounter.log("PACK4_ADMOB_TAG", "<==== All Banner Disable ====>");
                if (bannerAdsShimmer.isShimmerStarted()) {
                    bannerAdsShimmer.stopShimmer();
                }
                bannerAdsShimmer.setVisibility(View.GONE);
                bannerAdsContainerLayout.setVisibility(View.GONE);
            }
        });
    }

}
