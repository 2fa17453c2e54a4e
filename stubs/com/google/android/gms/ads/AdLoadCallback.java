// Stand-in for the Google Mobile Ads load callback of full-screen formats.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** Ends a load the only way it can end here, with a LoadAdError. */
    public static void fail(String adUnitId, AdLoadCallback<?> callback) {
        // The SDK's class has no fail; the stubbed load methods use it so that every load fails.
        LoadAdError.post(adUnitId, callback::onAdFailedToLoad);
    }
}
