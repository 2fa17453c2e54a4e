/*
 * Carries the four display strings of a route summary (route count, distance, max speed and
 * average speed), which StatFormatter.buildFullStat creates with "0" defaults and then fills in
 * through the setters. Every field must stay non-null: the constructor and each setter check their
 * argument and throw otherwise, which lets hashCode call hashCode on each field without a null
 * test. Equality and hashing cover all four fields, so changing one through a setter also changes
 * the hash of an instance already stored in a hash-based collection.
 */
package app.tracker.support;

import kotlin.jvm.internal.Intrinsics;

public final class FullStat {

    private String routes;
    private String distance;
    private String maxSpeed;
    private String averageSpeed;

    public FullStat(String routes, String distance, String maxSpeed, String averageSpeed) {
        Intrinsics.checkNotNullParameter(routes, "routes");
        Intrinsics.checkNotNullParameter(distance, "distance");
        Intrinsics.checkNotNullParameter(maxSpeed, "maxSpeed");
        Intrinsics.checkNotNullParameter(averageSpeed, "averageSpeed");
        this.routes = routes;
        this.distance = distance;
        this.maxSpeed = maxSpeed;
        this.averageSpeed = averageSpeed;
    }

    public final String getAverageSpeed() {
        return this.averageSpeed;
    }

    public final String getDistance() {
        return this.distance;
    }

    public final String getMaxSpeed() {
        return this.maxSpeed;
    }

    public final String getRoutes() {
        return this.routes;
    }

    public final void setAverageSpeed(String averageSpeed) {
        // The "<set-?>" label is the parameter name reported in the failure message when null is
        // passed; the other setters use it the same way.
        Intrinsics.checkNotNullParameter(averageSpeed, "<set-?>");
        this.averageSpeed = averageSpeed;
    }

    public final void setDistance(String distance) {
        Intrinsics.checkNotNullParameter(distance, "<set-?>");
        this.distance = distance;
    }

    public final void setMaxSpeed(String maxSpeed) {
        Intrinsics.checkNotNullParameter(maxSpeed, "<set-?>");
        this.maxSpeed = maxSpeed;
    }

    public final void setRoutes(String routes) {
        Intrinsics.checkNotNullParameter(routes, "<set-?>");
        this.routes = routes;
    }

    @Override
    public String toString() {
        return "FullStat(routes=" + this.routes + ", distance=" + this.distance + ", maxSpeed=" + this.maxSpeed + ", averageSpeed=" + this.averageSpeed + ")";
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with the multiplier 31, so two instances with
        // equal fields hash alike, matching equals.
        return (((((this.routes.hashCode() * 31) + this.distance.hashCode()) * 31) + this.maxSpeed.hashCode()) * 31) + this.averageSpeed.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FullStat)) {
            return false;
        }
        FullStat fullStat = (FullStat) obj;
        return Intrinsics.areEqual(this.routes, fullStat.routes) && Intrinsics.areEqual(this.distance, fullStat.distance) && Intrinsics.areEqual(this.maxSpeed, fullStat.maxSpeed) && Intrinsics.areEqual(this.averageSpeed, fullStat.averageSpeed);
    }
}
