// Stand-in for the Google Ad Manager (Adx) interstitial: a load ends in onAdFailedToLoad, since
// there is no ad server, so no instance is ever made.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class AdManagerInterstitialAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest request, AdManagerInterstitialAdLoadCallback callback) {
        // Context and request are ignored; the inherited static fail reports the error later on
        // the main thread.
        AdManagerInterstitialAdLoadCallback.fail(adUnitId, callback);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
