/*
 * Runs a foreground service that turns each location fix into speed, maximum speed, average speed
 * and distance readings for a bound SpeedListener, while a one-second handler tick reports elapsed
 * time. onCreate reads the unit setting, requests location updates and starts the clock.
 * onStartCommand posts the ongoing notification that later speed updates rewrite. Each fix goes
 * through onLocationChanged, which feeds DistanceTracker first and then the speed display;
 * maximum, average and raw location go out only while the tracker's accepting flag is set. Speeds
 * are kept in metres per second and converted on output, so toggleUnits can re-express the stored
 * maximum without losing it.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

import app.settings.AppSettings;
import app.tracker.support.DrawableRes;
import app.tracker.support.MaxSpeedLocation;
import app.tracker.support.StatFormatter;
import app.tracker.support.StringRes;

public class LocationService extends Service implements LocationListener {
    private final IBinder binder = new LocalBinder();
    LocationManager locationManager;
    DistanceTracker tripTracker;
    // timer-related
    Handler handler = new Handler();
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * Set by startTracking; cancelTimer removes exactly this instance from the handler, so it must
     * be the same object that was posted.
     */
    Runnable tickRunnable;
    int updateIntervalMs = 1000;
    /**
     * Null until startTracking runs; it is the base for both the elapsed-time display and the
     * average speed.
     */
    Date startTime = null;
    /**
     * Overwritten on each tick instead of allocating a new Date.
     */
    Date currentTime = null;
    int updateCount = 0;
    /**
     * Static, so every instance shares the choice; it is read from AppSettings in onCreate and
     * flipped by toggleUnits.
     */
    public static boolean useKph;

    public enum SpeedUnit { KMP, MPH, Meter, Mile,Kilometer, Foot }

    public interface SpeedListener {
        void setUnit(String unit);
        void updateTime(String time);
        void updateAverageSpeed(float speed, String text, SpeedUnit unit);
        void updateMaxSpeed(float speed, String text, SpeedUnit unit);
        void updateSpeed(float speed, String text, SpeedUnit unit);
        void updateDistance(float distance, String text, SpeedUnit unit);
        void updateLocation(Location location);

    }

    /**
     * Assigned directly by the bound client; updates are skipped while it is null.
     */
    public SpeedListener listener;

    NotificationCompat.Builder notificationBuilder;

    /**
     * Highest speed seen, in metres per second; it is raised only in updateMaxSpeedDisplay.
     */
    float maxSpeed = 0;

    // constants
    private float metersPerSecToKmh = 3.6f;
    /**
     * Multiplies metres per second: 10 m/s gives 36 km/h with the factor above, or 22.4 mph with
     * this one.
     */
    private float metersPerSecToMph = 2.2369363f;
    private float metersPerKilometer = 1000f;
    private float metersPerMile = 1609.34f;
    private float metersToFeet = 3.28084f;
    /**
     * A fix whose reported accuracy is 30 m or worse is not shown as current speed.
     */
    private float accuracyThreshold = 30f;


    private void createNotificationChannel() {
        // NotificationChannel exists only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Must match the channel id given to the builder in onStartCommand.
            String id = "LocationService";
            // IMPORTANCE_LOW shows the notification without sound.
            NotificationChannel channel = new NotificationChannel(id, "Speedometer", NotificationManager.IMPORTANCE_LOW);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private float getSpeedFactor() {
        return (useKph) ? metersPerSecToKmh : metersPerSecToMph;
    }

    private SpeedUnit getSpeedUnit() {
        return (useKph) ? SpeedUnit.KMP : SpeedUnit.MPH;
    }

    /**
     * Reports elapsed time and then always reposts itself, so the chain keeps running with or
     * without a listener until cancelTimer removes it.
     */
    private void onTimerTick() {
        if (listener != null){
            // Writes into currentTime and reads startTime, so startTracking must have run first.
            currentTime.setTime(System.currentTimeMillis());
            listener.updateTime(StatFormatter.Companion.formatDuration(startTime, currentTime));
        }
        handler.postDelayed(tickRunnable, updateIntervalMs);
    }

    /**
     * Average speed is total tracked distance over whole seconds since startTime: 5000 m after
     * 1800 s gives 5 km / 0.5 h = 10.0 km/h, or 5000 / 1609.34 / 0.5 = 6.2 mph.
     */
    private void updateAverageSpeedDisplay() {
        String unit;

        Formatter fmt = new Formatter(new StringBuilder());
        float averageSpeed;
        long time = System.currentTimeMillis();
        long millis = time - startTime.getTime();
        // Integer division drops partial seconds, so under one second yields 0; the zero branches
        // avoid dividing by zero.
        long seconds = millis / 1000;

        if (isKph()) {//kilometer
            unit = getString(StringRes.speed_kmh); //kilometer
            if (seconds == 0) {
                averageSpeed = 0.0f;
            } else {
                averageSpeed = tripTracker.totalDistance / metersPerKilometer / (float) (seconds / 3600.0f);
            }
            fmt.format(Locale.US, "%1.1f " + unit, averageSpeed);
        } else { //mile
            unit = getString(StringRes.speed_mph); //mile
            if (seconds == 0) {
                averageSpeed = 0.0f;
            } else {
                averageSpeed = tripTracker.totalDistance / metersPerMile / (float) (seconds / 3600.0f);
            }
            fmt.format(Locale.US, "%1.1f " + unit, averageSpeed);
        }

        if (listener != null) listener.updateAverageSpeed(averageSpeed, fmt.toString(), getSpeedUnit());
    }


    /**
     * The incoming speed is in m/s, and the maximum is stored in m/s and converted only for the
     * text and the listener.
     */
    private void updateMaxSpeedDisplay(float speed) {
        // max speed
        String unit;
        Formatter fmt = new Formatter(new StringBuilder());
        if (speed > maxSpeed) maxSpeed = speed;

        float speedFactor;
        if (isKph()) {
            speedFactor = metersPerSecToKmh;
            unit = getString(StringRes.speed_kmh);
            fmt.format(Locale.US, "%1.1f " + unit, maxSpeed * speedFactor);
        } else {
            speedFactor = metersPerSecToMph;
            unit = getString(StringRes.speed_mph);
            fmt.format(Locale.US, "%1.1f " + unit, maxSpeed * speedFactor);
        }

        if (listener != null) listener.updateMaxSpeed(maxSpeed*speedFactor, fmt.toString(), getSpeedUnit());
    }

    private void showNotification(String text) {
        // The text is stored on the builder even when posting is skipped, so a later posted build
        // carries the latest speed.
        notificationBuilder.setContentText(text);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Id 1 matches startForeground, so this replaces the ongoing notification instead of
        // adding a second one.
        NotificationManagerCompat.from(this).notify(1, notificationBuilder.build());
    }

    /**
     * Current speed is m/s times the unit factor; a null location yields 0.0 and reaches no
     * listener.
     */
    private void updateSpeedDisplay(@Nullable MaxSpeedLocation location) {
        // update current speed
        String unit = "";
        float speedFactor = getSpeedFactor();
        float speed = 0.0f;
        if (location != null) {
            speed = speedFactor * location.getSpeed();
            // Maximum and average advance only while the tracker accepts fixes. They are updated
            // before the accuracy check below, so an inaccurate fix can still raise the maximum.
            if (tripTracker.accepting) {
                updateMaxSpeedDisplay(location.getSpeed());
                updateAverageSpeedDisplay();
            }
        }

        Formatter fmt = new Formatter(new StringBuilder());
        fmt.format(Locale.US, "%1.1f", speed);
        String speedText = fmt.toString();

        unit = getString(StringRes.unit_mph);
        if (isKph())
            unit = getString(StringRes.unit_kmh);

        if (listener != null && location != null) {
            // Only the current-speed readout and the notification are gated on accuracy: 25 m
            // passes, while 30 m or more does not.
            if (location.getAccuracy() < accuracyThreshold) {
                listener.setUnit(unit);
                listener.updateSpeed(speed, speedText, getSpeedUnit());

                showNotification(getString(StringRes.notification_speed) + " " + speedText + " " + unit);
            }
        }
        Log.e("updateSpeed", "speed = " + speedText + " metrics = " + unit);
    }

    /**
     * Flips the shared unit flag and re-sends the unit label, maximum speed and average speed in
     * the new unit; current speed and distance switch on the next fix.
     */
    public void toggleUnits() {
        Formatter fmt = new Formatter(new StringBuilder());
        useKph = !useKph;

        String unit = getString(StringRes.unit_mph);
        if (useKph)
            unit = getString(StringRes.unit_kmh);

        if (listener != null) listener.setUnit(unit);



        float  speed;
        if (isKph()) {
            speed = maxSpeed*metersPerSecToKmh;
            unit = getString(StringRes.speed_kmh);
            fmt.format(Locale.US, "%1.1f " + unit, speed);
        } else {
            speed = maxSpeed * metersPerSecToMph;
            unit = getString(StringRes.speed_mph);
            fmt.format(Locale.US, "%1.1f " + unit, speed);
        }

        if (listener != null) listener.updateMaxSpeed(speed, fmt.toString(), getSpeedUnit());

        updateAverageSpeedDisplay();
    }

    private boolean isKph(){
        return useKph;
    }
    /**
     * Prefers GPS when it is enabled and otherwise falls back to the network provider.
     */
    public void requestLocationUpdates() {
        String provider;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            provider = LocationManager.GPS_PROVIDER;
        else
            provider = LocationManager.NETWORK_PROVIDER;

        // Asks for fixes at most every 1000 ms and only after moving at least 2 m, delivered to
        // onLocationChanged.
        locationManager.requestLocationUpdates(provider, 1000, 2, this);
        locationManager.getLastKnownLocation(provider);
    }

    /**
     * Restarts the elapsed-time clock. A pending tick is dropped, so one tick chain runs, and the
     * first new tick fires one interval later.
     */
    public void startTracking() {
        startTime = new Date();
        currentTime = new Date();
        // Cancels before tickRunnable is replaced, so the old instance is the one removed.
        cancelTimer();
        tickRunnable = this::onTimerTick;
        handler.postDelayed(tickRunnable, updateIntervalMs);
    }

    /**
     * Ends the whole service: stops fixes and ticks, removes the foreground notification and stops
     * itself.
     */
    public void stopTracking() {
        locationManager.removeUpdates(this);
        cancelTimer();
        stopForeground(true);
        stopSelf();

    }

    public void cancelTimer() {
        handler.removeCallbacks(tickRunnable);
    }

    /**
     * Distance from the tracker is in metres. Above 1000 it shows as km with two decimals or miles
     * with one, otherwise as whole metres or feet: 1500 m gives 1.50 km or 0.9 mi, and 800 m gives
     * 800 m or 2625 ft.
     */
    public void updateDistanceDisplay(MaxSpeedLocation location)  {
        String unit;
        Formatter fmt = new Formatter(new StringBuilder());
        Formatter fmtdis = new Formatter(new StringBuilder());
        float distance = tripTracker.updateDistance(location);
        SpeedUnit distanceUnit ;
        if (distance > 1000) {
            if (isKph()) {
                unit = getString(StringRes.unit_km);
                fmtdis.format(Locale.US,"%1.2f " + unit, distance / metersPerKilometer);
                distanceUnit = SpeedUnit.Kilometer;
            } else {
                unit = getString(StringRes.unit_mile);
                fmtdis.format(Locale.US,"%1.1f " + unit, distance / metersPerMile);
                distanceUnit = SpeedUnit.Mile;
            }
        } else {
            if (isKph()) {
                unit =getString(StringRes.unit_meter);
                fmtdis.format(Locale.US,"%1.0f " + unit, distance);
                distanceUnit = SpeedUnit.Meter;
            } else {
                unit = getString(StringRes.unit_foot);
                fmtdis.format(Locale.US,"%1.0f " + unit, distance * metersToFeet);
                distanceUnit = SpeedUnit.Foot;
            }
        }
        String distanceText = fmt.toString() + " " + fmtdis.toString();

        if (listener != null) listener.updateDistance(distance, distanceText, distanceUnit);
        Log.e("updateDistance", "distance = " + distance);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Compares case-insensitively; any value other than kph means mph.
        useKph = AppSettings.getUnitType().equalsIgnoreCase("kph");
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Created before updates are requested, so the tracker exists when the first fix arrives.
        tripTracker = new DistanceTracker();
        requestLocationUpdates();
        startTracking();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops fixes and ticks here too, for when the service is destroyed without stopTracking.
        locationManager.removeUpdates(this);
        cancelTimer();
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        if (location == null) return;
        MaxSpeedLocation mLocation = new MaxSpeedLocation(location);
        // Distance runs before speed, so any total the tracker updates is in place when
        // updateSpeedDisplay computes the average.
        updateDistanceDisplay(mLocation);
        updateSpeedDisplay(mLocation);
        if (tripTracker.accepting){
            if (listener != null) listener.updateLocation(location);
        }
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
        Toast.makeText(this, "Please enable GPS for speed measuring", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
        Log.e("onProviderEnabled", "onProviderEnabled");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("onStartCommand", "onStartCommand");
        createNotificationChannel();

        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity; the platform requires a mutability flag on
        // PendingIntents from API 31.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder =
                new NotificationCompat.Builder(this, "LocationService")
                        .setContentText(getString(StringRes.notification_text))
                        .setSmallIcon(DrawableRes.ic_notification)
                        .setContentIntent(pendingIntent)
                        .setSound(null);
        startForeground(1,notificationBuilder.build());

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.e("onStatusChanged", "onStatusChanged");
    }

    public class LocalBinder extends Binder {
        /**
         * Package-private, so only callers in this package can fetch the running service.
         */
        LocationService getService() {
            // Return this instance so clients can call public methods
            return LocationService.this;
        }
    }
}
