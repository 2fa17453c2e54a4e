/*
 * Stores routes in Room and checks four things: which routes RoutesViewModel labels as highlights,
 * the numbers and rows the statistics screen shows inside SubscriptionActivity, the review request
 * on a repeat opening after purchase, and how the repository reports results and errors. Database
 * writes run off the main thread through onBackground, and each check waits on the observed value
 * with await.
 */
package app.routes.ui;

import static com.fenteno.navigation.location.tracker.gpsarea.maps.TestSupport.await;
import static com.fenteno.navigation.location.tracker.gpsarea.maps.TestSupport.onBackground;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.R;
import app.route.repository.RouteRepositoryImpl;
import com.fenteno.navigation.location.tracker.gpsarea.maps.TestSupport;
import com.fenteno.navigation.location.tracker.gpsarea.maps.database.AppDatabase;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main.LocationService;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main.TitleBottomSheet;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.subscriptions.SubscriptionActivity;
import com.orhanobut.hawk.Hawk;
import model.Route;
import model.RouteSummary;

/** The statistics screen and the highlight rules of its view model, over routes stored in Room. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Clears static state left by earlier tests.
        TestSupport.resetStatics();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a route lasting the given seconds. It starts at 1_000_000 ms and ends seconds times
     * 1000 later, so 60 gives an end of 1_060_000. The average speed is half the maximum, for
     * example 25 for 50.
     */
    private static Route route(String id, float meters, float maxSpeed, long seconds) {
        Route route = new Route(id);
        route.setDistance(meters);
        route.setMaxSpeed(maxSpeed);
        route.setAverageSpeed(maxSpeed / 2);
        route.setDistanceUnit(LocationService.SpeedUnit.Meter);
        route.setSpeedUnit(LocationService.SpeedUnit.KMP);
        route.setFinishedAt(new Date(1_000_000L));
        route.setUpdatedAt(new Date(1_000_000L + seconds * 1000));
        return route;
    }

    private void store(Route... routes) throws Exception {
        // Room refuses queries on the main thread by default, so the work runs on a background
        // thread.
        onBackground(() -> {
            // Clears every table first, so each call leaves exactly the given routes.
            AppDatabase.Companion.getDatabase(app).clearAllTables();
            for (Route route : routes) {
                AppDatabase.Companion.getDatabase(app).routeDao().insert(route);
            }
            return null;
        });
    }

    /** The ids of the highlighted routes, with the label each got, for the stored routes. */
    private List<String> highlights(Route... routes) throws Exception {
        store(routes);
        RoutesViewModel viewModel = new RoutesViewModel(app, new RouteRepositoryImpl(AppDatabase.Companion.getDatabase(app), app));
        // An observer must be attached for the results to load; the list is then read from the
        // routes LiveData once it is set.
        viewModel.getRouteResults().observeForever(result -> { });
        await(() -> viewModel.getRoutesLiveData().getValue() != null);
        List<String> picked = new ArrayList<>();
        // Each picked route is recorded as id:name.
        for (Object route : (List<?>) viewModel.getRoutesLiveData().getValue().getData()) {
            picked.add(((Route) route).getId() + ":" + ((Route) route).getName());
        }
        return picked;
    }

    @Test
    public void highlightRulesForOneTwoAndThreeRoutes() throws Exception {
        // A single route with any speed gets Most speed, and a route with all zeros gets no label.
        assertEquals(Arrays.asList("a:Most speed"), highlights(route("a", 100, 10, 60)));
        assertEquals(Arrays.asList(), highlights(route("a", 0, 0, 0)));
        // Ties keep the earlier route; the fastest is not listed again for distance.
        assertEquals(Arrays.asList("b:Most speed", "c:Most distance"),
                highlights(route("a", 10, 10, 60), route("b", 20, 25, 60), route("c", 30, 25, 600)).subList(0, 2));
        // a is fastest at 30. b is both the longest and the longest in time, but it is listed only
        // once, for distance.
        assertEquals(Arrays.asList("a:Most speed", "b:Most distance"), highlights(route("a", 10, 30, 60), route("b", 20, 25, 600)));
        // Each rule lands on a different route: a fastest at 30, b longest at 50, c longest in
        // time at 900 s.
        assertEquals(Arrays.asList("a:Most speed", "b:Most distance", "c:Most duration"),
                highlights(route("a", 10, 30, 60), route("b", 50, 25, 60), route("c", 20, 5, 900)));
        // Routes with zero values earn no label, so only a is listed.
        assertEquals(Arrays.asList("a:Most speed"), highlights(route("a", 10, 30, 0), route("b", 0, 0, 0), route("c", 0, 0, 0)));
    }

    @Test
    public void screenShowsSummaryHighlightsInfoSheetsAndCloses() throws Exception {
        // Two routes: 1000 m and 2500 m, top speeds 50 and 30, average speeds 25 and 15.
        store(route("a", 1000, 50, 60), route("b", 2500, 30, 600));
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("AfterSaleFragment");
        // Waits until the third box has text before reading all four.
        await(() -> ((TextView) fragment.requireView().findViewById(R.id.tv_rd_i_third)).getText().length() > 0);
        // Each box shows the value that its info sheet explains.
        assertEquals("2", text(fragment, R.id.tv_rd_i_first));
        // Worked from the stored routes: 50 is the higher maximum, 20 is the mean of the averages,
        // (25 + 15) / 2, and 3.50 km is (1000 + 2500) / 1000.
        assertEquals("50.0 km/h", text(fragment, R.id.tv_rd_i_second));
        assertEquals("20.0 km/h", text(fragment, R.id.tv_rd_i_third));
        assertEquals("3.50 km", text(fragment, R.id.tv_rd_i_fourth));
        StatisticsFragment screen = (StatisticsFragment) fragment;
        await(() -> screen.getAdapter().getItemCount() == 2);
        // A row made before another is bound into its own views.
        RouteListAdapter adapter = screen.getAdapter();
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(screen.getRecyclerView(), 0);
        adapter.onCreateViewHolder(screen.getRecyclerView(), 0);
        // Binding position 1 into the first holder shows b's label, Most distance, because a is
        // the fastest.
        adapter.onBindViewHolder(row, 1);
        assertEquals("Most distance", ((TextView) row.itemView.findViewById(R.id.route_name)).getText().toString());
        // Tapping the first box opens the info sheet for the total, titled with its value.
        fragment.requireView().findViewById(R.id.rl_rd_i_first).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        TitleBottomSheet sheet = (TitleBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("InfoBottomFragment");
        assertEquals("2 - Total routes", ((TextView) sheet.requireView().findViewById(R.id.titleText)).getText().toString());
        // OK dismisses the sheet; the removal may still be pending, so either condition passes.
        sheet.requireView().findViewById(R.id.okButton).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(sheet.isRemoving() || !sheet.isAdded());
        // The close icon finishes the host activity.
        fragment.requireView().findViewById(R.id.iv_rd_close).performClick();
        assertTrue(activity.isFinishing());
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void secondOpeningAfterPurchaseAsksForAReview() {
        Hawk.init(app).build();
        // A stored count of 2 makes this opening the third, which triggers the review request and
        // its log under InAppReviewHelper.
        Hawk.put("LAUNCH_AFTER_PURCHASE_COUNT", 2);
        Robolectric.buildActivity(SubscriptionActivity.class).setup();
        await(() -> !ShadowLog.getLogsForTag("InAppReviewHelper").isEmpty());
        assertEquals(3, (int) Hawk.get("LAUNCH_AFTER_PURCHASE_COUNT", 0));
    }

    @Test
    public void repositoryHandsOnResultsAndErrors() throws Exception {
        store(route("a", 1000, 50, 60));
        RouteRepositoryImpl repository = new RouteRepositoryImpl(AppDatabase.Companion.getDatabase(app), app);
        RouteSummary[] result = new RouteSummary[2];
        // A route with a null id cannot be inserted, and the failure arrives as the summary's
        // error rather than as a thrown exception.
        repository.insertRoute(new Route(null)).observeForever(summary -> result[0] = summary);
        // A found route comes back as the summary's data.
        repository.findRouteById("a").observeForever(summary -> result[1] = summary);
        await(() -> result[0] != null && result[1] != null);
        assertNotNull(result[0].getError());
        assertEquals("a", ((Route) result[1].getData()).getId());
    }
}
