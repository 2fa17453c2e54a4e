// Stand-in for the Google Mobile Ads (AdMob) interstitial: a load ends in onAdFailedToLoad, since
// there is no ad server, so no instance is ever made.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // The request is ignored, so onAdLoaded is never reached.
        InterstitialAdLoadCallback.fail(adUnitId, callback);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
