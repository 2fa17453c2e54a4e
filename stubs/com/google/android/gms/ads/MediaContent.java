// Stand-in for the Google Mobile Ads media content of a native ad.
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
