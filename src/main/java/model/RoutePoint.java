/*
 * Immutable latitude and longitude pair; Route parcels it as two doubles, latitude first, and
 * rebuilds it in the same order.
 */
package model;

/**
 * One recorded fix of a route; only latitude and longitude are kept.
 */
public final class RoutePoint {
    private final double latitude;
    private final double longitude;

    public RoutePoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }
}
