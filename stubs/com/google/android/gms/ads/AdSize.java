// Stand-in for the Google Mobile Ads banner size. No banner ever loads, so no size is measured.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Ignores the width, unlike the SDK, which derives the banner size from it.
        return new AdSize();
    }
}
