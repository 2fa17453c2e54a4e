/*
 * Carries one trip's distance, speeds, start and end times, units, points and display label, and
 * flattens itself into a Parcel and back. writeToParcel and CREATOR must read the fields in
 * exactly the order they were written. Nullable values go through writeValue and readValue, so a
 * null comes back as null. Dates travel as epoch milliseconds, units as enum ordinals, and points
 * as a count followed by latitude and longitude pairs.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main.LocationService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One recorded trip, stored as a row of the Route table (schema in AppDatabase_Impl). The trip
 * starts when RouteViewModel.finishRoute stamps it (setFinishedAt) and ends at its last update
 * (setUpdatedAt). The label is not stored; RoutesViewModel sets it and the lists show it as name.
 */
public final class Route implements Parcelable {
    /**
     * Set once at construction; a Parcel round trip keeps it, null included.
     */
    private final String id;
    /**
     * Primitive, so it is 0 until set and is parcelled with writeFloat, with no null marker.
     */
    private float distance;
    private Float averageSpeed;
    private Float maxSpeed;
    /**
     * Written by setFinishedAt and read by both getStartDate and getStartTime.
     */
    private Date startDate;
    /**
     * Written by setUpdatedAt and read by both getEndDate and getEndTime.
     */
    private Date endDate;
    private LocationService.SpeedUnit distanceUnit;
    private LocationService.SpeedUnit speedUnit;
    /**
     * Starts empty and must stay non-null, because toString, writeToParcel and createFromParcel
     * use it directly. setPoints keeps the caller's list itself, so later changes to that list
     * show up here.
     */
    private List<RoutePoint> points = new ArrayList<>();
    private String label;

    public Route(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }

    public final float getDistance() {
        return this.distance;
    }

    public final void setDistance(float distance) {
        this.distance = distance;
    }

    public final Float getAverageSpeed() {
        return this.averageSpeed;
    }

    public final void setAverageSpeed(Float averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public final Float getMaxSpeed() {
        return this.maxSpeed;
    }

    public final void setMaxSpeed(Float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public final Date getStartDate() {
        return this.startDate;
    }

    public final Date getStartTime() {
        return this.startDate;
    }

    public final void setFinishedAt(Date date) {
        this.startDate = date;
    }

    public final Date getEndDate() {
        return this.endDate;
    }

    public final Date getEndTime() {
        return this.endDate;
    }

    public final void setUpdatedAt(Date date) {
        this.endDate = date;
    }

    public final LocationService.SpeedUnit getDistanceUnit() {
        return this.distanceUnit;
    }

    public final void setDistanceUnit(LocationService.SpeedUnit distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public final LocationService.SpeedUnit getSpeedUnit() {
        return this.speedUnit;
    }

    public final void setSpeedUnit(LocationService.SpeedUnit speedUnit) {
        this.speedUnit = speedUnit;
    }

    public final List<RoutePoint> getPoints() {
        return this.points;
    }

    public final void setPoints(List<RoutePoint> points) {
        this.points = points;
    }

    public final String getName() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        // Prints only the number of points, not their coordinates, and leaves out the units and
        // the label.
        return "Route(id=" + id + ", distance=" + distance + ", maxSpeed=" + maxSpeed + ", averageSpeed=" + averageSpeed
                + ", startDate=" + startDate + ", endDate=" + endDate + ", points=" + points.size() + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeFloat(distance);
        out.writeValue(averageSpeed);
        out.writeValue(maxSpeed);
        // For example, new Date(1_000_000L) is written as the Long 1000000 and rebuilt as new
        // Date(1000000).
        out.writeValue(startDate != null ? startDate.getTime() : null);
        out.writeValue(endDate != null ? endDate.getTime() : null);
        // An ordinal ties the parcel to the enum's declaration order; the reader indexes values()
        // with the same number.
        out.writeValue(distanceUnit != null ? distanceUnit.ordinal() : null);
        out.writeValue(speedUnit != null ? speedUnit.ordinal() : null);
        // The count comes first so the reader knows how many pairs to read; the label follows the
        // last pair.
        out.writeInt(points.size());
        for (RoutePoint point : points) {
            out.writeDouble(point.getLatitude());
            out.writeDouble(point.getLongitude());
        }
        out.writeString(label);
    }

    public static final Creator<Route> CREATOR = new Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel in) {
            ClassLoader loader = Route.class.getClassLoader();
            Route route = new Route(in.readString());
            route.distance = in.readFloat();
            route.averageSpeed = (Float) in.readValue(loader);
            route.maxSpeed = (Float) in.readValue(loader);
            Long start = (Long) in.readValue(loader);
            route.startDate = start != null ? new Date(start) : null;
            Long end = (Long) in.readValue(loader);
            route.endDate = end != null ? new Date(end) : null;
            Integer distanceUnit = (Integer) in.readValue(loader);
            route.distanceUnit = distanceUnit != null ? LocationService.SpeedUnit.values()[distanceUnit] : null;
            Integer speedUnit = (Integer) in.readValue(loader);
            route.speedUnit = speedUnit != null ? LocationService.SpeedUnit.values()[speedUnit] : null;
            // Counts down from the stored size; a count of 0 leaves the list empty.
            for (int i = in.readInt(); i > 0; i--) {
                // Java evaluates arguments left to right, so the first double read becomes the
                // latitude, which matches the write order.
                route.points.add(new RoutePoint(in.readDouble(), in.readDouble()));
            }
            route.label = in.readString();
            return route;
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };
}
