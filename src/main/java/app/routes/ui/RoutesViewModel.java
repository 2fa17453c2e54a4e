/*
 * Derives two views of the stored routes for the UI: a summary of totals and a short list of
 * highlighted routes. getRouteResults maps each repository emission to a fresh LiveData holding a
 * FullStat built from all routes. As a side effect it passes the routes to publishRoutes, which
 * labels the fastest, longest and longest-lasting routes and posts them to routesLiveData. The
 * summary is also kept in a field for getSummary. The nested factory builds the model from an
 * application and a repository.
 */
package app.routes.ui;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.route.repository.RouteRepository;
import app.tracker.support.FullStat;
import app.tracker.support.R;
import app.tracker.support.StatFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.arch.core.util.Function;

import kotlin.jvm.internal.Intrinsics;

import base.BaseRoutesViewModel;
import model.RouteSummary;

import model.Route;

public final class RoutesViewModel extends BaseRoutesViewModel {
    private final Application application;
    private RouteRepository routesRepository;
    private MutableLiveData<RouteSummary> routesLiveData;
    /**
     * Null until the first repository emission that carries data or an error; replaced on each
     * such emission.
     */
    private FullStat summary;

    public RoutesViewModel(Application app, RouteRepository routesRepository) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(routesRepository, "routesRepository");

        application = app;
        this.routesRepository = routesRepository;
        routesLiveData = new MutableLiveData<>();
    }

    /**
     * Keeps the first route with the strictly highest max speed, so ties go to the earlier route.
     * A route is added, with the most_speed label written onto the route object itself, only if
     * that speed is non-zero; an empty list adds nothing. For speeds 12, 30, 30 the second route
     * wins.
     */
    private final void addTopSpeed(List<Route> routes, List<Route> result) {
        Iterator<Route> iterator = routes.iterator();
        Route topSpeedRoute = null;
        if (iterator.hasNext()) {
            topSpeedRoute = iterator.next();
            if (iterator.hasNext()) {
                float topSpeed = StatFormatter.Companion.getMaxSpeedValue(topSpeedRoute);
                do {
                    Route route = iterator.next();
                    float speed = StatFormatter.Companion.getMaxSpeedValue(route);
                    if (Float.compare(topSpeed, speed) < 0) {
                        topSpeedRoute = route;
                        topSpeed = speed;
                    }
                } while (iterator.hasNext());
            }
        }

        if (topSpeedRoute != null && StatFormatter.Companion.getMaxSpeedValue(topSpeedRoute) != 0.0F) {
            String title = application.getBaseContext().getString(R.string.most_speed);
            Intrinsics.checkNotNullExpressionValue(title, "app.baseContext.getString(R.string.most_speed)");

            topSpeedRoute.setLabel(title);
            result.add(topSpeedRoute);
        }
    }

    /**
     * Same scan by distance. The winner is skipped when its distance is zero or it is already in
     * result, so a route that was both fastest and longest keeps only the speed label and no
     * second entry appears.
     */
    private final void addLongestDistance(List<Route> routes, List<Route> result) {
        Iterator<Route> iterator = routes.iterator();
        Route longestDistanceRoute = null;
        if (iterator.hasNext()) {
            longestDistanceRoute = iterator.next();
            if (iterator.hasNext()) {
                float longestDistance = longestDistanceRoute.getDistance();
                do {
                    Route route = iterator.next();
                    float distance = route.getDistance();
                    if (Float.compare(longestDistance, distance) < 0) {
                        longestDistanceRoute = route;
                        longestDistance = distance;
                    }
                } while (iterator.hasNext());
            }
        }

        if (longestDistanceRoute != null && longestDistanceRoute.getDistance() != 0.0F && !result.contains(longestDistanceRoute)) {
            String title = application.getBaseContext().getString(R.string.most_distance);
            Intrinsics.checkNotNullExpressionValue(title, "app.baseContext.getString(R.string.most_distance)");

            longestDistanceRoute.setLabel(title);
            result.add(longestDistanceRoute);
        }
    }

    /**
     * Same scan by duration in whole seconds, end minus start, with a missing date counted as 0
     * ms. A start at 10:00:00 and an end at 10:30:00 give 1,800,000 ms, so 1800 s.
     */
    private final void addLongestDuration(List<Route> routes, List<Route> result) {
        Iterator<Route> iterator = routes.iterator();
        Route longestDurationRoute = null;
        if (iterator.hasNext()) {
            longestDurationRoute = iterator.next();
            if (iterator.hasNext()) {
                Date endDate = longestDurationRoute.getEndDate();
                long endMillis = endDate != null ? endDate.getTime() : 0L;
                Date startDate = longestDurationRoute.getStartDate();
                long longestDuration = TimeUnit.MILLISECONDS.toSeconds(endMillis - (startDate != null ? startDate.getTime() : 0L));
                do {
                    Route route = iterator.next();
                    Date routeEndDate = route.getEndDate();
                    long routeEndMillis = routeEndDate != null ? routeEndDate.getTime() : 0L;
                    Date routeStartDate = route.getStartDate();
                    long duration = TimeUnit.MILLISECONDS.toSeconds(routeEndMillis - (routeStartDate != null ? routeStartDate.getTime() : 0L));
                    if (longestDuration < duration) {
                        longestDurationRoute = route;
                        longestDuration = duration;
                    }
                } while (iterator.hasNext());
            }
        }

        // Recomputes the winner's duration because the scan's running value exists only inside the
        // multi-route branch; a zero duration or an existing entry means nothing is added.
        if (longestDurationRoute != null) {
            Date endDate = longestDurationRoute.getEndDate();
            long endMillis = endDate != null ? endDate.getTime() : 0L;
            Date startDate = longestDurationRoute.getStartDate();
            long startMillis = startDate != null ? startDate.getTime() : 0L;
            long duration = TimeUnit.MILLISECONDS.toSeconds(endMillis - startMillis);

            if (duration != 0L && !result.contains(longestDurationRoute)) {
                String title = application.getBaseContext().getString(R.string.most_duration);
                Intrinsics.checkNotNullExpressionValue(title, "app.baseContext.getString(R.string.most_duration)");

                longestDurationRoute.setLabel(title);
                result.add(longestDurationRoute);
            }
        }
    }

    // Picks the highlighted routes: fastest, then longest distance, then longest duration.
    private final void publishRoutes(List<Route> routes) {
        RouteSummary routesResult = new RouteSummary();
        ArrayList<Route> result = new ArrayList<Route>();

        // One route gets only the speed check, two get speed and distance, and three or more get
        // all three. An empty list takes the else branch, but every helper then adds nothing, so
        // an empty result is posted.
        if (routes.size() == 1) {
            addTopSpeed(routes, result);
        } else {
            int size = routes.size();

            addTopSpeed(routes, result);
            addLongestDistance(routes, result);

            if (size != 2) {
                addLongestDuration(routes, result);
            }
        }
        routesResult.setData(result);
        // Replaces the previously posted highlights, so observers get the whole list each time.
        // setValue needs the main thread, where LiveData runs this switchMap function.
        routesLiveData.setValue(routesResult);
    }

    public final Application getApplication() {
        return this.application;
    }

    public final FullStat getSummary() {
        return this.summary;
    }

    /**
     * Each call creates a new switchMap LiveData over observeRoutes(false); the source is observed
     * only while the result has an active observer.
     */
    public final LiveData<RouteSummary> getRouteResults() {
        return Transformations.switchMap(this.routesRepository.observeRoutes(false), new Function<RouteSummary, LiveData<RouteSummary>>() {
            @Override
            public LiveData<RouteSummary> apply(RouteSummary routesResult) {
                Intrinsics.checkNotNullParameter(routesResult, "routesResult");

                MutableLiveData<RouteSummary> summaryLiveData = new MutableLiveData<>();
                RouteSummary summaryResult = new RouteSummary();

                List<Route> routes = (List<Route>) routesResult.getData();
                // With data present, the summary is built from all routes and stored before
                // publishRoutes posts the highlights.
                if (routes != null) {
                    Context baseContext = RoutesViewModel.this.getApplication().getBaseContext();
                    Intrinsics.checkNotNullExpressionValue(baseContext, "app.baseContext");
                    RoutesViewModel.this.setSummary(StatFormatter.Companion.buildFullStat(routes, baseContext));
                    summaryResult.setData(RoutesViewModel.this.getSummary());
                    summaryLiveData.setValue(summaryResult);
                    RoutesViewModel.this.publishRoutes(routes);
                }

                // Checked after the data branch, so when both data and an error are present the
                // zero summary replaces the computed one, though the highlights stay published.
                // With neither, the returned LiveData never gets a value.
                if (routesResult.getError() != null) {
                    RoutesViewModel.this.setSummary(new FullStat("0", "0", "0", "0"));
                    summaryResult.setData(RoutesViewModel.this.getSummary());
                    summaryLiveData.setValue(summaryResult);
                }

                return summaryLiveData;
            }
        });
    }

    public final MutableLiveData<RouteSummary> getRoutesLiveData() {
        return this.routesLiveData;
    }

    public final void setSummary(FullStat summary) {
        this.summary = summary;
    }

    /**
     * Always builds a RoutesViewModel whatever class is requested; the CreationExtras variant
     * ignores the extras and delegates.
     */
    public static final class RoutesViewModelFactory implements ViewModelProvider.Factory {
        private Application application;
        private RouteRepository routesRepository;

        public RoutesViewModelFactory(Application application, RouteRepository routesRepository) {
            Intrinsics.checkNotNullParameter(application, "application");
            Intrinsics.checkNotNullParameter(routesRepository, "routesRepository");

            this.application = application;
            this.routesRepository = routesRepository;
        }

        @Override
        public ViewModel create(Class modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");

            return new RoutesViewModel(application, routesRepository);
        }

        @Override
        public ViewModel create(Class modelClass, CreationExtras extras) {
            return create(modelClass);
        }
    }
}
