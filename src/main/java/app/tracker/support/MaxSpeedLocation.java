/*
 * Copies a Location and, on every speed read, records the highest speed seen so far while
 * returning the current speed unchanged.
 */
package app.tracker.support;

import android.location.Location;

public class MaxSpeedLocation extends Location {

    private float maxSpeed = 0.0f;

    public MaxSpeedLocation(Location location) {
        super(location);
    }

    @Override
    public float getSpeed() {
        if (super.getSpeed() > maxSpeed) {
            maxSpeed = super.getSpeed();
        }
        return super.getSpeed();
    }

}
