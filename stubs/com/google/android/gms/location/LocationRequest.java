// Stand-in for the Play services location request (no Play services app here).
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** The check only asks whether location is on, so the interval and priority go no further. */
    public LocationRequest setInterval(long millis) {
        return this;
    }

    /**
     * The fastest interval is dropped too, whereas the real request keeps it.
     */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
