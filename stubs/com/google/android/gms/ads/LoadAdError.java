// Stand-in for the Google Mobile Ads load error. With no ad server every load ends in one of
// these, and post delivers it the way the SDK does, later on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class LoadAdError extends AdError {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    static void post(String adUnitId, Consumer<LoadAdError> callback) {
        LoadAdError error = new LoadAdError(ERROR_CODE_NETWORK_ERROR, "No ad server for " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> callback.accept(error));
    }
}
