/*
 * Drives the whole main screen under Robolectric: MainActivity checks the location settings,
 * permissions and battery when Start is pressed, binds LocationService, receives fixes fed through
 * the service and shows them, then saves the route through the view model into Room on Stop. The
 * setUp method resets statics and grants the defaults each test relies on. The open, startTrip and
 * drive helpers must run in that order, because drive feeds fixes to the service that startTrip
 * bound. The later tests cover the speed limit alert, the units, tabs, dialogs, lifecycle and the
 * interstitial shown before the saved route opens.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main;

import static com.fenteno.navigation.location.tracker.gpsarea.maps.TestSupport.await;
import static com.fenteno.navigation.location.tracker.gpsarea.maps.TestSupport.onBackground;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.R;
import app.settings.AppSettings;
import com.fenteno.navigation.location.tracker.gpsarea.maps.TestSupport;
import com.fenteno.navigation.location.tracker.gpsarea.maps.database.AppDatabase;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.orhanobut.hawk.Hawk;
import model.Route;

/** The main screen: a trip from Start to Stop, through the app's own service, view model and Room. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    /**
     * Both location permissions, granted or denied together.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private double latitude = 52.0;
    private long time = 1_000_000L;

    @Before
    public void setUp() throws Exception {
        // Clears static state left by earlier tests, such as the settings and the database
        // instance.
        TestSupport.resetStatics();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // GPS is enabled so the location settings check passes unless a test turns it off.
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Marks the first run as done so the unit choice dialog does not open;
        // firstRunUnitDialogStoresTheChoice sets it back to true.
        AppSettings.setFirstTime(false);
        // The device decodes the alert tone; Robolectric needs to be told what it holds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Returns only an AlertDialog that is still showing, so a dismissed dialog reads as null.
     */
    private AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** Start with location granted: settings check, permission, battery dialog, then the service. */
    private void startTrip() {
        shadowOf(app).grantPermissions(LOCATION);
        // Records the dialog that was latest before the click, so the wait below sees only a
        // dialog opened by this press.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.startStopButton.performClick();
        // After the settings and permission checks, the battery dialog is the one expected here.
        await(() -> ShadowDialog.getLatestDialog() != before && latestDialog() != null);
        // Dismissing the battery dialog with its negative button lets startup continue to binding
        // the service.
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> activity.serviceBound);
        // Robolectric records started services without running them, so the Intent is taken from
        // the application and delivered to the bound service by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        activity.locationService.onStartCommand(started, 0, 1);
    }

    /** Opens the screen, records a trip of two fixes and presses Stop; returns the trip's route. */
    private Route tripThenStop() {
        open();
        startTrip();
        drive(10f);
        drive(10f);
        Route trip = activity.viewModel.getRoute();
        activity.startStopButton.performClick();
        return trip;
    }

    /** One fix 30 m north of the last one, two seconds later, 5 m accurate. */
    private void drive(float metersPerSecond) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Each call moves 30 m north, 111,195 m per degree of latitude, and two seconds later in
        // fix time.
        latitude += 30 / 111_195.0;
        time += 2_000;
        location.setLatitude(latitude);
        location.setLongitude(13.0);
        location.setAccuracy(5f);
        location.setSpeed(metersPerSecond);
        location.setTime(time);
        // The elapsed-realtime timestamp is set from the current clock so the fix does not look
        // stale.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        activity.locationService.onLocationChanged(location);
        await(() -> true);
    }

    /**
     * After startup, the button reads Stop, the screen is attached as the service's listener and
     * the battery check count is 1.
     */
    @Test
    public void startButtonRunsSettingsPermissionAndBatteryChecksThenTracks() {
        open();
        assertEquals("Start", activity.startStopButton.getText().toString());
        startTrip();
        assertEquals("Stop", activity.startStopButton.getText().toString());
        assertNotNull(activity.locationService.listener);
        assertEquals(1, (int) Hawk.get("BATTERY_CHECK_COUNT", 0));
        // The first launch also shows the info sheet.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("InfoBottomFragment"));
    }

    /**
     * With the stored count already at 2, Start binds the service without showing the battery
     * dialog and leaves the count at 2.
     */
    @Test
    public void batteryDialogIsOfferedAtMostTwice() {
        // Hawk must be initialised before put can store the count ahead of the activity.
        Hawk.init(app).build();
        Hawk.put("BATTERY_CHECK_COUNT", 2);
        open();
        shadowOf(app).grantPermissions(LOCATION);
        activity.startStopButton.performClick();
        await(() -> activity.serviceBound);
        assertNull(latestDialog());
        assertEquals(2, (int) Hawk.get("BATTERY_CHECK_COUNT", 0));
    }

    /**
     * With both the GPS and the network provider off, the check asks the activity to resolve the
     * settings through an intent sender with request code 23 and does not bind.
     */
    @Test
    public void locationOffAsksToResolveTheSettings() {
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        open();
        activity.startStopButton.performClick();
        await(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
        assertEquals(23, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertFalse(activity.serviceBound);
    }

    /**
     * Denying both location permissions shows the battery_check_failed string as a toast and
     * leaves the service unbound.
     */
    @Test
    public void deniedLocationPermissionShowsTheToast() {
        open();
        activity.startStopButton.performClick();
        await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        // The result is sent with the activity's own request code so it is taken as the answer to
        // its request.
        activity.onRequestPermissionsResult(code, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.battery_check_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.serviceBound);
    }

    /**
     * Two fixes at 10 m/s in kph update the screen, the notification and the route.
     */
    @Test
    public void eachFixUpdatesScreenNotificationAndStoredRoute() throws Exception {
        AppSettings.setUnitType("kph");
        open();
        startTrip();
        drive(10f);
        drive(10f);
        // 10 m/s is 36.0 km/h, on the speed text, the speedometer and as the maximum.
        assertEquals("36.0", activity.speedText.getText().toString());
        assertEquals(36f, activity.speedometer.getSpeed(), 0.01f);
        assertEquals("36.0 km/h", activity.maxSpeedText.getText().toString());
        // The first fix only sets the origin, so the distance is the 30 m to the second one; the
        // text keeps its leading space.
        assertEquals(" 30 m", activity.distanceText.getText().toString());
        assertTrue(activity.avgSpeedText.getText().toString().endsWith(" km/h"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // The tracking notification uses id 1 and shows the speed in its text.
        assertEquals("Speed: 36.0 km/h", shadowOf(manager).getNotification(1).extras.getString(NotificationCompat.EXTRA_TEXT));
        Route route = activity.viewModel.getRoute();
        // Two fixes leave one point on the in-memory route; the stored copy is written
        // asynchronously, so it is polled until it matches.
        assertEquals(1, route.getPoints().size());
        await(() -> storedPoints(route.getId()) == 1);
    }

    /**
     * Reads the point count of the stored route, or -1 if it has not been saved yet.
     */
    private int storedPoints(String id) {
        try {
            Route stored = onBackground(() -> AppDatabase.Companion.getDatabase(app).routeDao().findById(id));
            return stored == null ? -1 : stored.getPoints().size();
        } catch (Exception e) {
            // Checked exceptions are wrapped so the method can be called inside an await lambda.
            throw new AssertionError(e);
        }
    }

    /**
     * Zero, 150.5, empty and non-numeric input each keep the dialog open with the error shown; 150
     * is accepted and saved.
     */
    @Test
    public void limitDialogAcceptsOnlyValuesAboveZeroUpToOneFifty() {
        open();
        activity.limitButton.performClick();
        AlertDialog dialog = latestDialog();
        EditText input = dialog.findViewById(R.id.speedLimitInput);
        View error = dialog.findViewById(R.id.speedLimitError);
        View ok = dialog.findViewById(R.id.okButton);
        for (String bad : new String[]{"0", "150.5", "", "fast"}) {
            input.setText(bad);
            ok.performClick();
            assertEquals(bad, View.VISIBLE, error.getVisibility());
            assertTrue(dialog.isShowing());
        }
        // Editing the text hides the error again before OK is pressed.
        input.setText("150");
        assertEquals(View.GONE, error.getVisibility());
        ok.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(150f, AppSettings.getSpeedLimit(), 0f);
        assertEquals("150 kph", activity.limitText.getText().toString());
    }

    /**
     * The limit is 50 and sound is on. Two fixes at 20 m/s vibrate. 25 m/s while still over keeps
     * the same media player, so no second alert. 5 m/s drops back under, and 20 m/s again creates
     * a new player, which is a second alert.
     */
    @Test
    public void goingOverTheLimitAlertsOnceUntilBackUnder() {
        AppSettings.setSpeedLimit(50f);
        AppSettings.setSoundOn(true);
        open();
        startTrip();
        Vibrator vibrator = (Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE);
        drive(20f);
        drive(20f);
        assertFalse(activity.isAlerting);
        assertTrue(shadowOf(vibrator).isVibrating());
        MediaPlayer alert = activity.mediaPlayer;
        drive(25f);
        assertSame(alert, activity.mediaPlayer);
        drive(5f);
        assertTrue(activity.isAlerting);
        drive(20f);
        assertNotSame(alert, activity.mediaPlayer);
    }

    /**
     * Checks that the two are different objects, by reference.
     */
    private static void assertNotSame(Object a, Object b) {
        assertFalse(a == b);
    }

    /**
     * On the first run the unit dialog opens at launch; choosing mph saves it at once, and OK
     * clears the first-run flag.
     */
    @Test
    public void firstRunUnitDialogStoresTheChoice() {
        AppSettings.setFirstTime(true);
        open();
        AlertDialog dialog = latestDialog();
        dialog.findViewById(R.id.mphOption).performClick();
        assertEquals("mph", AppSettings.getUnitType());
        dialog.findViewById(R.id.okButton).performClick();
        assertFalse(AppSettings.isFirstTime());
    }

    /**
     * Tapping the metrics label while tracking turns the static useKph off and reformats the 36.0
     * km/h maximum as 22.4 mph.
     */
    @Test
    public void metricsTapTogglesUnitsWhileTracking() {
        AppSettings.setUnitType("kph");
        open();
        startTrip();
        drive(10f);
        drive(10f);
        activity.metricsLabel.performClick();
        assertFalse(LocationService.useKph);
        assertEquals("22.4 mph", activity.maxSpeedText.getText().toString());
        assertEquals("mph", activity.metricsLabel.getText().toString());
    }

    /**
     * The unit is changed with the unit-change flag set while the screen is open.
     */
    @Test
    public void unitChangedInSettingsIsAppliedOnResume() {
        AppSettings.setUnitType("kph");
        open();
        AppSettings.setUnitType("mph");
        AppSettings.setUnitChange(true);
        // The resume applies the change and clears the flag, so the label and the empty maximum
        // show mph.
        controller.pause().resume();
        assertFalse(AppSettings.isUnitChange());
        assertEquals("mph", activity.metricsLabel.getText().toString());
        assertEquals("0.0 mph", activity.maxSpeedText.getText().toString());
    }

    /**
     * The details tab hides the speedometer and colours speedLabelB active; the speedometer tab
     * shows it again and colours speedLabelA.
     */
    @Test
    public void tabsSwitchPanelsAndHighlight() {
        open();
        int active = activity.getColor(R.color.colorActive);
        activity.detailsTab.performClick();
        assertEquals(View.GONE, activity.speedometer.getVisibility());
        assertEquals(active, activity.speedLabelB.getCurrentTextColor());
        assertNotEquals(active, activity.speedLabelA.getCurrentTextColor());
        activity.speedometerTab.performClick();
        assertEquals(View.VISIBLE, activity.speedometer.getVisibility());
        assertEquals(active, activity.speedLabelA.getCurrentTextColor());
    }

    /**
     * Back does not finish at once but opens an exit dialog with a native ad container; its OK
     * button finishes the activity.
     */
    @Test
    public void backShowsTheExitDialogAndOkFinishes() {
        open();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        AlertDialog dialog = latestDialog();
        assertNotNull(dialog.findViewById(R.id.nativeAdContainer));
        dialog.findViewById(R.id.okButton).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * With notifications denied, opening the screen requests them; granting them must not start a
     * trip.
     */
    @Test
    public void answeringTheNotificationPromptAtStartStartsNothing() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(app).grantPermissions(LOCATION);
        open();
        // The last requested permission is the notification prompt the activity made while it
        // opened.
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(code, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The wait runs for half a second so that any delayed start would have time to show a
        // dialog.
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
        assertNull(latestDialog());
        assertEquals("Start", activity.startStopButton.getText().toString());
    }

    /**
     * Destroying the screen while tracking clears the service's listener, so the service does not
     * keep calling the destroyed activity.
     */
    @Test
    public void closingTheScreenWhileTrackingDetachesItFromTheService() {
        open();
        startTrip();
        LocationService service = activity.locationService;
        controller.pause().stop().destroy();
        assertNull(service.listener);
    }

    /**
     * Creating the service posts message 0 on its handler, and destroying it removes that message.
     */
    @Test
    public void destroyedServiceStopsItsClock() {
        shadowOf(app).grantPermissions(LOCATION);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        assertTrue(service.get().handler.hasMessages(0));
        service.destroy();
        assertFalse(service.get().handler.hasMessages(0));
    }

    /**
     * TestSupport.holdInterstitials collects the interstitial callbacks instead of showing ads.
     * The route details open only after the held ad is dismissed, with the stored trip as the
     * ROUTE_TAG argument.
     */
    @Test
    public void stopWithAHeldInterstitialOpensTheSavedRouteOnceTheAdCloses() {
        List<FullScreenContentCallback> shown = new ArrayList<>();
        TestSupport.holdInterstitials(shown);
        Route trip = tripThenStop();
        await(() -> !shown.isEmpty());
        shown.get(0).onAdDismissedFullScreenContent();
        // Runs the fragment transaction queued by the dismissal so the details fragment can be
        // found.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment details = activity.getSupportFragmentManager().findFragmentByTag("RouteDetailsFragment");
        assertEquals(trip.getId(), ((Route) details.requireArguments().getParcelable("ROUTE_TAG")).getId());
    }

    /**
     * Stop unbinds the service, resets the button, gives the view model a new route and leaves the
     * trip in Room with its distance and both dates.
     */
    @Test
    public void stopSavesTheRouteOpensItsDetailsAndStartsANewOne() throws Exception {
        Route trip = tripThenStop();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("RouteDetailsFragment") != null);
        assertFalse(activity.serviceBound);
        assertEquals("Start", activity.startStopButton.getText().toString());
        // The view model gets a route with a new id, so the next trip is not added to the saved
        // one.
        assertNotEquals(trip.getId(), activity.viewModel.getRoute().getId());
        Route stored = onBackground(() -> AppDatabase.Companion.getDatabase(app).routeDao().findById(trip.getId()));
        assertEquals(trip.getDistance(), stored.getDistance(), 0.01f);
        assertNotNull(stored.getStartDate());
        assertNotNull(stored.getEndDate());
    }
}
