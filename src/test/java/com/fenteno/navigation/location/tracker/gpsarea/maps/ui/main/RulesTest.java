/*
 * Pins down, through example inputs, the rules behind tracking and statistics: how DistanceTracker
 * filters and sums GPS fixes, how LocationService turns fixes into unit-specific texts for its
 * listener, how StatFormatter formats durations, zoom levels, distances, speeds and totals, and
 * how a Route survives Room storage. Each test builds its own inputs with the fix, at and route
 * helpers and reads results straight from the public fields or return values. The service tests
 * collect every listener callback as a string in shown and assert on the strings.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.settings.AppSettings;
import app.tracker.support.FullStat;
import app.tracker.support.MaxSpeedLocation;
import app.tracker.support.StatFormatter;
import com.fenteno.navigation.location.tracker.gpsarea.maps.TestSupport;
import com.fenteno.navigation.location.tracker.gpsarea.maps.database.AppDatabase;
import model.Route;
import model.RoutePoint;

/** The rules under the tracking and statistics jobs. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Robolectric's application, passed to the formatters as the context for resources and to Room
     * for the database.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a fix a given distance due north of 52°N 13°E, so distances between fixes equal the
     * differences of their northMeters arguments.
     */
    private static MaxSpeedLocation fix(double northMeters, float accuracy, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Dividing by 111,195 m per degree of latitude turns metres north into degrees, so fix(30,
        // …) lies about 30 m from fix(0, …).
        location.setLatitude(52.0 + northMeters / 111_195.0);
        location.setLongitude(13.0);
        location.setAccuracy(accuracy);
        location.setSpeed(speed);
        return new MaxSpeedLocation(location);
    }

    /**
     * Traces one tracker through filtering: the first fix only sets the origin, a 6 m move with 5
     * m accuracy stays inside the margin, an 11 m accurate fix is dropped, and the returned value
     * is the running total from the origin.
     */
    @Test
    public void distanceCountsOnlyAccurateFixesThatMovedPastTheirMargin() {
        DistanceTracker tracker = new DistanceTracker();
        // A null fix adds nothing and returns the current total of zero.
        assertEquals(0f, tracker.updateDistance(null), 0f);
        assertEquals(0f, tracker.updateDistance(fix(0, 5, 0)), 0f);
        assertFalse(tracker.accepting);
        tracker.updateDistance(fix(6, 5, 0));
        assertFalse(tracker.accepting);
        // Even 40 m of movement is ignored when the accuracy is 11 m, so accepting stays false.
        tracker.updateDistance(fix(40, 11, 0));
        assertFalse(tracker.accepting);
        // 30 m from the origin with 5 m accuracy is counted; the tolerance of 0.5 m covers the
        // spherical distance calculation.
        assertEquals(30f, tracker.updateDistance(fix(30, 5, 0)), 0.5f);
        assertTrue(tracker.accepting);
        // The total grows to 50 m (30 + 20), so an accuracy of 8 m still passes the filter.
        assertEquals(50f, tracker.updateDistance(fix(50, 8, 0)), 0.5f);
        // The wrapper keeps the wrapped Location's speed.
        assertEquals(7.5f, fix(0, 5, 7.5f).getSpeed(), 0f);
    }

    /** A service fed one fix at a time, with a listener that keeps the last texts. */
    private final List<String> shown = new ArrayList<>();

    /**
     * JUnit makes a new instance for each test, so shown starts empty in every test that calls
     * this.
     */
    private LocationService service(String unit) {
        // The unit is set before the service is built, so the service reads it while it is
        // created.
        AppSettings.setUnitType(unit);
        // startCommand is run so that the service reaches its tracking state before fixes are fed
        // to it by hand.
        LocationService service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1).get();
        // Replaces any listener with one that records the unit, speed, max, average and distance
        // texts in shown, and ignores time and location updates.
        service.listener = new LocationService.SpeedListener() {
            @Override public void setUnit(String text) { shown.add("unit " + text); }
            @Override public void updateTime(String text) { }
            @Override public void updateAverageSpeed(float speed, String text, LocationService.SpeedUnit u) { shown.add("avg " + text); }
            @Override public void updateMaxSpeed(float speed, String text, LocationService.SpeedUnit u) { shown.add("max " + text + " " + u); }
            @Override public void updateSpeed(float speed, String text, LocationService.SpeedUnit u) { shown.add("speed " + text + " " + u); }
            @Override public void updateDistance(float distance, String text, LocationService.SpeedUnit u) { shown.add("distance" + text + " " + u); }
            @Override public void updateLocation(Location location) { }
        };
        return service;
    }

    /**
     * A fix with 4 m accuracy, accurate enough for every test that uses it.
     */
    private static Location at(double northMeters, float speed) {
        Location location = fix(northMeters, 4, speed);
        return location;
    }

    /**
     * Speeds arrive in m/s: 10 m/s × 3.6 gives "36.0" km/h. Distances under a kilometre show whole
     * metres, longer ones show kilometres with two decimals.
     */
    @Test
    public void serviceConvertsAndFormatsInKph() {
        LocationService service = service("kph");
        service.onLocationChanged(at(0, 10));
        service.onLocationChanged(at(800, 10));
        // The 800 m distance is computed with Location.distanceTo, so the expected text matches
        // the service's own measurement rather than the rounded 800.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("speed 36.0 KMP", "max 36.0 km/h KMP", String.format(java.util.Locale.US, "distance %1.0f m Meter", at(0, 0).distanceTo(at(800, 0))), "unit km/h")));
        // At 1500 m the distance text switches from metres to kilometres; the lower speed of 5 m/s
        // gives "18.0" but leaves the maximum at 36.0.
        service.onLocationChanged(at(1500, 5));
        assertTrue(shown.toString(), shown.contains(String.format(java.util.Locale.US, "distance %1.2f km Kilometer", at(0, 0).distanceTo(at(1500, 0)) / 1000)));
        assertTrue(shown.toString(), shown.contains("speed 18.0 KMP"));
        assertEquals("max 36.0 km/h KMP", lastStartingWith("max"));
        // Toggling reformats the stored maximum in the other unit: 36 km/h becomes 22.4 mph, and
        // the unit label is sent again.
        service.toggleUnits();
        assertEquals("max 22.4 mph MPH", lastStartingWith("max"));
        assertEquals("unit mph", lastStartingWith("unit"));
    }

    @Test
    public void serviceConvertsAndFormatsInMph() {
        LocationService service = service("mph");
        service.onLocationChanged(at(0, 10));
        service.onLocationChanged(at(800, 10));
        // In mph, 10 m/s reads 22.4, and a short distance is shown in whole feet at 3.28084 ft per
        // metre.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("speed 22.4 MPH", String.format(java.util.Locale.US, "distance %1.0f ft Foot", at(0, 0).distanceTo(at(800, 0)) * 3.28084f))));
        service.onLocationChanged(at(1500, 10));
        // Beyond the feet range, the distance is shown in miles with one decimal, at 1609.34 m per
        // mile.
        assertTrue(shown.toString(), shown.contains(String.format(java.util.Locale.US, "distance %1.1f mi Mile", at(0, 0).distanceTo(at(1500, 0)) / 1609.34f)));
        // An inaccurate fix changes neither the speed nor the notification.
        int before = shown.size();
        // Accuracy 40 m, at 3000 m north and 30 m/s.
        service.onLocationChanged(fix(3000, 40, 30));
        assertFalse(shown.subList(before, shown.size()).stream().anyMatch(s -> s.startsWith("speed")));
    }

    /**
     * Scans from the end so the most recent text with the prefix wins; returns null when none has
     * been sent.
     */
    private String lastStartingWith(String prefix) {
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).startsWith(prefix)) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * Builds a route with only a distance in metres, the two units and the speeds set; any of them
     * may be null to test the formatters' handling of missing values.
     */
    private static Route route(float meters, LocationService.SpeedUnit distanceUnit, LocationService.SpeedUnit speedUnit, Float max, Float avg) {
        Route route = new Route("r" + meters);
        route.setDistance(meters);
        route.setDistanceUnit(distanceUnit);
        route.setSpeedUnit(speedUnit);
        route.setMaxSpeed(max);
        route.setAverageSpeed(avg);
        return route;
    }

    /**
     * Durations are shown as hh:mm:ss: 3,725,000 ms is 1 h 2 min 5 s, giving "01:02:05".
     */
    @Test
    public void durationsAndZoomBands() {
        StatFormatter.Formats f = StatFormatter.Companion;
        assertEquals("01:02:05", f.formatDuration(new Date(0), new Date(3_725_000)));
        // 25 hours is shown as "01:00:00", so the hours wrap at 24.
        assertEquals("01:00:00", f.formatDuration(new Date(0), new Date(25 * 3_600_000L)));
        assertEquals("-", f.formatDuration(null, new Date()));
        Route route = route(500, null, null, null, null);
        route.setFinishedAt(new Date(0));
        // With only the value set through setFinishedAt and no updated time, the route duration is
        // "-"; it measures from that value to setUpdatedAt.
        assertEquals("-", f.formatRouteDuration(route));
        route.setUpdatedAt(new Date(3_725_000));
        assertEquals("01:02:05", f.formatRouteDuration(route));
        // A null route and a route without points both get zoom 4, whatever the distance.
        assertEquals(4.0, f.getZoomForDistance(null), 0);
        assertEquals(4.0, f.getZoomForDistance(route(500, null, null, null, null)), 0);
        route.getPoints().add(new RoutePoint(1, 1));
        // Pairs of distance and expected zoom mark the band edges: under 1 m and over 160 km give
        // 4, 1–1000 m give 18.5, 1001–5000 m give 16.5, then one step out per doubling up to 10 at
        // 160 km.
        float[] meters = {0.5f, 1, 1000, 1001, 5000, 10000, 20000, 40000, 80000, 160000, 160001};
        double[] zooms = {4, 18.5, 18.5, 16.5, 16.5, 14.5, 13.5, 12.5, 11.5, 10, 4};
        for (int i = 0; i < meters.length; i++) {
            route.setDistance(meters[i]);
            assertEquals(String.valueOf(meters[i]), zooms[i], f.getZoomForDistance(route), 0);
        }
    }

    /**
     * Each route is formatted in its own distance or speed unit; totals use the unit of the first
     * route.
     */
    @Test
    public void distancesSpeedsAndTotalsFollowTheRouteUnits() {
        StatFormatter.Formats f = StatFormatter.Companion;
        // 100 m × 3.28084 is 328.08, shown as a whole "328 ft"; a KMP distance unit is shown in
        // metres.
        assertEquals("328 ft", f.formatRouteDistance(route(100, LocationService.SpeedUnit.Foot, null, null, null), app));
        assertEquals("100 m", f.formatRouteDistance(route(100, LocationService.SpeedUnit.KMP, null, null, null), app));
        assertEquals("1.23 km", f.formatRouteDistance(route(1234, LocationService.SpeedUnit.Kilometer, null, null, null), app));
        // 3218.68 m is exactly 2 miles at 1609.34 m per mile.
        assertEquals("2.00 mi", f.formatRouteDistance(route(3218.68f, LocationService.SpeedUnit.Mile, null, null, null), app));
        assertEquals("12.4 km/h", f.formatRouteAverageSpeed(route(0, null, LocationService.SpeedUnit.KMP, null, 12.36f), app));
        // The same 12.36 average shows one decimal in km/h but none in mph, and a missing maximum
        // shows as "0.0 mph".
        assertEquals("12 mph", f.formatRouteAverageSpeed(route(0, null, LocationService.SpeedUnit.MPH, null, 12.36f), app));
        assertEquals("0.0 mph", f.formatRouteMaxSpeed(route(0, null, LocationService.SpeedUnit.MPH, null, null), app));
        // A maximum of 100 on a KMP route returns 62.1371, which is 100 × 0.621371.
        assertEquals(62.1371f, f.getMaxSpeedValue(route(0, null, LocationService.SpeedUnit.KMP, 100f, null)), 0.001f);
        assertEquals("", f.formatTotalDistance(new ArrayList<>(), app));
        // An empty list gives an empty string. Here the first route has no distance unit and the
        // total is in kilometres: 500 + 1500 m gives "2.00 km".
        assertEquals("2.00 km", f.formatTotalDistance(Arrays.asList(route(500, null, null, null, null), route(1500, LocationService.SpeedUnit.Foot, null, null, null)), app));
        // The first route is in feet, so the same 2000 m total is given in miles: 2000 / 1609.34 ≈
        // 1.24.
        assertEquals("1.24 mi", f.formatTotalDistance(Arrays.asList(route(500, LocationService.SpeedUnit.Foot, null, null, null), route(1500, null, null, null, null)), app));
    }

    /**
     * The count is "3" and the distance 6000 m is shown as "6.00 km". The maximum is the largest
     * of 30, none and 50. The average is (10 + 0 + 20) / 3 = 10, because a route without an
     * average still counts in the divisor.
     */
    @Test
    public void fullStatAveragesEveryRouteAndTakesTheFirstRoutesUnits() {
        StatFormatter.Formats f = StatFormatter.Companion;
        // With no routes, every field is the string "0".
        assertEquals(new FullStat("0", "0", "0", "0"), f.buildFullStat(new ArrayList<>(), app));
        FullStat stat = f.buildFullStat(Arrays.asList(
                route(1000, LocationService.SpeedUnit.Meter, LocationService.SpeedUnit.KMP, 30f, 10f),
                route(2000, LocationService.SpeedUnit.Foot, LocationService.SpeedUnit.MPH, null, null),
                route(3000, null, null, 50f, 20f)), app);
        assertEquals(new FullStat("3", "6.00 km", "50.0 km/h", "10.0 km/h"), stat);
    }

    /**
     * Writes one route through the DAO and reads it back by id, checking distance, both units,
     * both speeds, both dates and the points.
     */
    @Test
    public void routeSurvivesTheRoundTripThroughRoom() throws Exception {
        // Resets static state so the database built for this test is a fresh one.
        TestSupport.resetStatics();
        Route route = route(1234.5f, LocationService.SpeedUnit.Kilometer, LocationService.SpeedUnit.MPH, 31f, null);
        route.setFinishedAt(new Date(1_000));
        route.setUpdatedAt(new Date(61_000));
        route.getPoints().add(new RoutePoint(52.5, 13.25));
        route.getPoints().add(new RoutePoint(52.75, 13.5));
        // Room refuses queries on the main thread, so the insert and the lookup run through
        // TestSupport.onBackground.
        Route stored = TestSupport.onBackground(() -> {
            AppDatabase.Companion.getDatabase(app).routeDao().insert(route);
            return AppDatabase.Companion.getDatabase(app).routeDao().findById(route.getId());
        });
        assertEquals(1234.5f, stored.getDistance(), 0f);
        assertEquals(LocationService.SpeedUnit.Kilometer, stored.getDistanceUnit());
        assertEquals(LocationService.SpeedUnit.MPH, stored.getSpeedUnit());
        assertEquals(31f, stored.getMaxSpeed(), 0f);
        // A null average speed is stored and read back as null, not zero.
        assertNull(stored.getAverageSpeed());
        // The value set through setFinishedAt comes back from getStartDate, and the value set
        // through setUpdatedAt comes back from getEndTime.
        assertEquals(new Date(1_000), stored.getStartDate());
        assertEquals(new Date(61_000), stored.getEndTime());
        assertEquals(2, stored.getPoints().size());
        assertEquals(13.5, stored.getPoints().get(1).getLongitude(), 0);
    }
}
