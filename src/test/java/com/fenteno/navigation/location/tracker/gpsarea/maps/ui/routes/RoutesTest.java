/*
 * Robolectric tests for the saved-routes screens, from routes stored in Room through the list, the
 * details sheet, the full map and the subscription screen. Each test writes routes through the
 * database inside onBackground, then opens RoutesActivity. It waits for the asynchronous load to
 * fill the list or show the empty view, and lays the list out so rows can be found and clicked.
 * Tapping a row adds RouteDetailsFragment under its tag, and the helpers wait for it before
 * reading its views. Hawk counters set before opening choose the review prompt and the non-pro
 * lock, and the intent flag chooses pro.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui.routes;

import static com.fenteno.navigation.location.tracker.gpsarea.maps.TestSupport.await;
import static com.fenteno.navigation.location.tracker.gpsarea.maps.TestSupport.onBackground;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.R;
import app.route.details.RouteDetailsFragment;
import com.fenteno.navigation.location.tracker.gpsarea.maps.TestSupport;
import com.fenteno.navigation.location.tracker.gpsarea.maps.database.AppDatabase;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main.LocationService;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.routes.full_map.FullMapActivity;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.routes.full_map.FullMapFragment;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.subscriptions.SubscriptionActivity;
import com.orhanobut.hawk.Hawk;
import model.Route;
import model.RoutePoint;

/** Saved routes: the list, deleting, the details sheet with its map, and the full map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoutesTest {
    /**
     * Robolectric's application for the current test, used as the context for the database,
     * intents, Hawk and the cache directory.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        // Fetched inside setUp because Robolectric builds a fresh application for each test.
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a route with fixed speeds (max 20, average 10, km/h), distance in meters and two
     * points. finishedAt holds the start and updatedAt the start plus minutes × 60,000 ms, so 90
     * gives 5,400,000 ms, which the screens show as 01:30:00.
     */
    static Route route(String id, float meters, long startMillis, long minutes) {
        Route route = new Route(id);
        route.setDistance(meters);
        route.setMaxSpeed(20f);
        route.setAverageSpeed(10f);
        route.setDistanceUnit(LocationService.SpeedUnit.Meter);
        route.setSpeedUnit(LocationService.SpeedUnit.KMP);
        route.setFinishedAt(new Date(startMillis));
        route.setUpdatedAt(new Date(startMillis + minutes * 60_000));
        // With two points the details map's line has exactly two points and both a Start and a
        // Finish marker.
        route.getPoints().add(new RoutePoint(52.0, 13.0));
        route.getPoints().add(new RoutePoint(52.01, 13.01));
        return route;
    }

    /**
     * onBackground passes back the block's result, as the findById check relies on; these blocks
     * only write, so they return null.
     */
    private void store(Route... routes) throws Exception {
        onBackground(() -> {
            for (Route route : routes) {
                AppDatabase.Companion.getDatabase(app).routeDao().insert(route);
            }
            return null;
        });
    }

    /**
     * Opens the list as a non-pro user through the false flag, which proHidesThePromo sets to
     * true.
     */
    private RoutesActivity openRoutes() {
        RoutesActivity activity = Robolectric.buildActivity(RoutesActivity.class, RoutesActivity.Companion.createIntent(app, false)).setup().get();
        // The list loads asynchronously, so this waits for a filled adapter or the visible empty
        // view; with nothing stored, only the empty view can end the wait.
        await(() -> activity.getAdapter().getItemCount() > 0 || activity.getEmptyView().getVisibility() == View.VISIBLE);
        // Measures and lays the list out at 1000×2000 px so its rows are bound before the tests
        // look them up by adapter position.
        activity.getRoutesList().measure(0, 0);
        activity.getRoutesList().layout(0, 0, 1000, 2000);
        return activity;
    }

    @Test
    public void listsStoredRoutesWithTotalInTheSubtitle() throws Exception {
        // Two routes total 1500 + 500 = 2000 m, so the subtitle reads 2.00 km, while rows keep the
        // route's meter unit.
        store(route("a", 1500f, 1_700_000_000_000L, 90), route("b", 500f, 1_700_100_000_000L, 5));
        RoutesActivity activity = openRoutes();
        assertEquals(2, activity.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.getEmptyView().getVisibility());
        assertEquals("Routes (2.00 km)", ((TextView) activity.findViewById(R.id.subtitle)).getText().toString());
        // Row order is not assumed: the checks accept either route's values and search all three
        // text fields rather than naming which one holds which.
        View row = activity.getRoutesList().findViewHolderForAdapterPosition(0).itemView;
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.route_date, R.id.route_time, R.id.route_speed}) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        assertTrue(texts.toString(), texts.contains("1500 m") || texts.contains("500 m"));
        assertTrue(texts.toString(), texts.contains("01:30:00") || texts.contains("00:05:00"));
    }

    @Test
    public void noRoutesShowsTheEmptyView() {
        RoutesActivity activity = openRoutes();
        assertEquals(View.VISIBLE, activity.getEmptyView().getVisibility());
        // The list is hidden as INVISIBLE, not GONE, when there is nothing to show.
        assertEquals(View.INVISIBLE, activity.getRoutesList().getVisibility());
    }

    @Test
    public void deleteAsksFirstThenRemovesFromRoomAndList() throws Exception {
        store(route("a", 1500f, 1_700_000_000_000L, 90), route("b", 500f, 1_700_100_000_000L, 5));
        RoutesActivity activity = openRoutes();
        RecyclerView.ViewHolder holder = activity.getRoutesList().findViewHolderForAdapterPosition(0);
        String id = activity.getAdapter().getRoutes().get(0).getId();
        // The same holder is clicked twice: the negative button first must leave both routes, then
        // the positive one deletes.
        holder.itemView.findViewById(R.id.route_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(2, activity.getAdapter().getItemCount());
        holder.itemView.findViewById(R.id.route_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion is asynchronous; once it ends, the row is gone from the adapter and findById
        // returns null from Room.
        await(() -> activity.getAdapter().getItemCount() == 1);
        assertNull(onBackground(() -> AppDatabase.Companion.getDatabase(app).routeDao().findById(id)));
        // Which route remains depends on row order, so the expected total follows it: 500 m reads
        // 0.50 km and 1500 m reads 1.50 km.
        String left = activity.getAdapter().getRoutes().get(0).getDistance() == 500f ? "0.50 km" : "1.50 km";
        assertEquals("Routes (" + left + ")", ((TextView) activity.findViewById(R.id.subtitle)).getText().toString());
    }

    @Test
    public void fifthOpeningAsksPlayForAReviewAndLogsTheResult() {
        // Hawk is initialised before put; with the count at 4, this opening makes it 5, and that
        // opening must log IN_APP_REVIEW_ROUTES under the FirebaseAnalytics tag.
        Hawk.init(app).build();
        Hawk.put("ROUTES_LAUNCH_COUNT", 4);
        openRoutes();
        await(() -> ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.contains("IN_APP_REVIEW_ROUTES")));
        assertEquals(5, (int) Hawk.get("ROUTES_LAUNCH_COUNT", 0));
    }

    /**
     * Stores one route, opens the list and taps the first row. It waits first for the fragment
     * under its tag, then for its view and resumed state, so callers can read and click its views
     * at once.
     */
    private RouteDetailsFragment openDetails(Route route) throws Exception {
        store(route);
        RoutesActivity activity = openRoutes();
        activity.getRoutesList().findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("RouteDetailsFragment") != null);
        RouteDetailsFragment sheet = (RouteDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("RouteDetailsFragment");
        await(() -> sheet.getView() != null && sheet.isResumed());
        return sheet;
    }

    /**
     * requireView throws if the fragment's view has not been created, so this is only called after
     * openDetails has returned.
     */
    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void tappingARouteOpensItsDetailsWithMapLineAndMarkers() throws Exception {
        RouteDetailsFragment sheet = openDetails(route("a", 1500f, 1_700_000_000_000L, 90));
        // By these ids, duration holds the max speed (20f as 20.0 km/h), averageSpeed the 10f
        // average, and stats the 90-minute duration.
        assertEquals("1500 m", text(sheet, R.id.distance));
        assertEquals("20.0 km/h", text(sheet, R.id.duration));
        assertEquals("10.0 km/h", text(sheet, R.id.averageSpeed));
        assertEquals("01:30:00", text(sheet, R.id.stats));
        assertFalse(text(sheet, R.id.date).isEmpty());
        MapView map = sheet.requireView().findViewById(R.id.map);
        // The line holds exactly the route's two points, and the markers are told apart by their
        // Start and Finish title prefixes.
        assertTrue(map.getOverlays().stream().anyMatch(o -> o instanceof Polyline && ((Polyline) o).getActualPoints().size() == 2));
        assertTrue(map.getOverlays().stream().anyMatch(o -> o instanceof Marker && ((Marker) o).getTitle().startsWith("Start ")));
        assertTrue(map.getOverlays().stream().anyMatch(o -> o instanceof Marker && ((Marker) o).getTitle().startsWith("Finish ")));
        assertEquals(View.VISIBLE, sheet.requireView().findViewById(R.id.promo).getVisibility());
    }

    @Test
    public void backClosesTheSheet() throws Exception {
        RouteDetailsFragment sheet = openDetails(route("a", 1500f, 1_700_000_000_000L, 90));
        sheet.requireView().findViewById(R.id.back).performClick();
        // Closing is asynchronous, so the test waits until the fragment is no longer added.
        await(() -> !sheet.isAdded());
    }

    @Test
    public void failedLoadShowsTheEmptyView() throws Exception {
        // Writes a row through raw SQL, bypassing routeDao, with coordinates that are not a list;
        // the load that follows must end in the empty view.
        onBackground(() -> {
            AppDatabase.Companion.getDatabase(app).getOpenHelper().getWritableDatabase()
                    .execSQL("INSERT INTO Route (id, distance, coordinates) VALUES (?, ?, ?)", new Object[]{"bad", 1f, "not a list"});
            return null;
        });
        RoutesActivity activity = openRoutes();
        assertEquals(View.VISIBLE, activity.getEmptyView().getVisibility());
        assertEquals(View.INVISIBLE, activity.getRoutesList().getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareWritesThePictureAndStartsTheChooser() throws Exception {
        // No storage permission is granted: the picture goes to the app's own cache.
        RouteDetailsFragment sheet = openDetails(route("a", 1500f, 1_700_000_000_000L, 90));
        // Sizes the content at exactly 800×1200 px so the shared picture has known positions;
        // NATIVE graphics mode makes its pixels real.
        View content = sheet.getContentLayout();
        content.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 800, 1200);
        sheet.requireView().findViewById(R.id.share).performClick();
        // Sharing is asynchronous; the started intent is an ACTION_SEND carrying a content URI
        // from the app's file provider.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.fenteno.fileprovider", image.getAuthority());
        // The figures are drawn on the theme's background, so the picture shows them in dark mode too.
        byte[] file = java.nio.file.Files.readAllBytes(new java.io.File(app.getCacheDir(), "images/shared_image.png").toPath());
        Bitmap png = BitmapFactory.decodeByteArray(file, 0, file.length);
        TextView date = content.findViewById(R.id.date);
        assertFalse(date.getText().toString().isEmpty());
        // Samples the last column (x = 799) just above the date's bottom, adding stats_panel's top
        // as if the date sits inside it. A luminance gap above 0.5 from the date's text colour
        // means the background contrasts with the text.
        int beside = png.getPixel(799, content.findViewById(R.id.stats_panel).getTop() + date.getBottom() - 2);
        assertTrue(Math.abs(Color.luminance(beside) - Color.luminance(date.getCurrentTextColor())) > 0.5f);
    }

    @Test
    public void openMapShowsTheRouteOnTheFullMap() throws Exception {
        RouteDetailsFragment sheet = openDetails(route("a", 1500f, 1_700_000_000_000L, 90));
        sheet.requireView().findViewById(R.id.openMap).performClick();
        // Robolectric only records started activities, so the test builds FullMapActivity itself
        // from the recorded intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FullMapActivity.class.getName(), intent.getComponent().getClassName());
        FullMapActivity full = Robolectric.buildActivity(FullMapActivity.class, intent).setup().get();
        FullMapFragment fragment = (FullMapFragment) full.getSupportFragmentManager().findFragmentByTag("FullMapFragment");
        MapView map = fragment.requireView().findViewById(R.id.map);
        assertTrue(map.getOverlays().stream().anyMatch(o -> o instanceof Polyline));
    }

    @Test
    public void nonProAfterTenTripsLocksTheMapAndSendsToSubscription() throws Exception {
        Hawk.init(app).build();
        // A count of 10 with no pro flag locks the sheet: the overlay shows, while share and
        // openMap are hidden.
        Hawk.put("SPEEDOMETER_LAUNCH_COUNT", 10);
        RouteDetailsFragment sheet = openDetails(route("a", 1500f, 1_700_000_000_000L, 90));
        View root = sheet.requireView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.lockOverlay).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.share).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.openMap).getVisibility());
        // Subscribe must open SubscriptionActivity with ANAL_TAG set to ROUTE.
        root.findViewById(R.id.subscribe).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ROUTE", intent.getStringExtra("ANAL_TAG"));
    }

    @Test
    public void proHidesThePromo() throws Exception {
        store(route("a", 1500f, 1_700_000_000_000L, 90));
        // Repeats the steps of openRoutes with the pro flag set, since openRoutes always passes
        // false.
        RoutesActivity activity = Robolectric.buildActivity(RoutesActivity.class, RoutesActivity.Companion.createIntent(app, true)).setup().get();
        await(() -> activity.getAdapter().getItemCount() == 1);
        activity.getRoutesList().measure(0, 0);
        activity.getRoutesList().layout(0, 0, 1000, 2000);
        activity.getRoutesList().findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("RouteDetailsFragment") != null);
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("RouteDetailsFragment");
        await(() -> sheet.isResumed());
        assertEquals(View.GONE, sheet.requireView().findViewById(R.id.promo).getVisibility());
    }
}
