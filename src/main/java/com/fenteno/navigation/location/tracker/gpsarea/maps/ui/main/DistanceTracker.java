/*
 * Adds up travelled distance from a stream of location fixes, counting only fixes that pass an
 * accuracy and movement check. updateDistance seeds the reference fix and hands each fix to
 * acceptLocation, which grows the total and moves the reference forward.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main;

import app.tracker.support.MaxSpeedLocation;

public class DistanceTracker {
    MaxSpeedLocation lastLocation = null;
    float offset = 0;
    float totalDistance = 0;
    public boolean accepting = true;

    public float updateDistance(MaxSpeedLocation nextLocation) {
        // The first fix becomes the reference, so its distance to itself is 0 and it is not
        // counted.
        if (this.lastLocation == null) {
            lastLocation = nextLocation;
        }
        if (nextLocation != null) {
            this.accepting = acceptLocation(nextLocation);
            return totalDistance;
        }
        // A null fix returns 0, not the running total.
        return 0;
    }

    // Only counts fixes that are accurate and moved further than their accuracy margin
    public Boolean acceptLocation(MaxSpeedLocation nextLocation) {
        if (nextLocation.hasAccuracy() && nextLocation.getAccuracy() <= 10) {
            // Example: accuracy 8 m gives a threshold of 10.4 m, so a 12 m move adds 12 while a 9
            // m move is rejected and the reference stays put.
            if(nextLocation.getAccuracy()*1.3 < nextLocation.distanceTo(lastLocation)) {
                totalDistance += nextLocation.distanceTo(lastLocation);
                lastLocation.set(nextLocation);
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

}
