/*
 * Makes the objects AppComponent hands out, all from the App given to the constructor: the
 * database through AppDatabase's companion, a repository over a database, and a new view model
 * factory on each call. The component caches only the repository, so the other methods build again
 * every time they are called.
 */
package di;

import app.route.details.RouteDetailsViewModel;
import app.route.repository.RouteRepository;
import app.route.repository.RouteRepositoryImpl;
import app.routes.ui.RoutesViewModel;
import com.fenteno.navigation.location.tracker.gpsarea.maps.App;
import com.fenteno.navigation.location.tracker.gpsarea.maps.database.AppDatabase;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main.RouteViewModel;

/**
 * Provides the application's objects: its database, the route repository over it and the view
 * model factories.
 */
public final class AppModule {
    private final App app;

    public AppModule(App app) {
        this.app = app;
    }

    AppDatabase provideDatabase() {
        return AppDatabase.Companion.getDatabase(app);
    }

    RouteRepository provideRouteRepository(AppDatabase database) {
        return new RouteRepositoryImpl(database, app);
    }

    RouteViewModel.RouteViewModelFactory provideRouteViewModelFactory(RouteRepository repository) {
        return new RouteViewModel.RouteViewModelFactory(app, repository);
    }

    /**
     * The routes list and the statistics screen use two different RoutesViewModel classes. This is
     * the ui.routes one, written in full because the import names the other.
     */
    com.fenteno.navigation.location.tracker.gpsarea.maps.ui.routes.RoutesViewModel.Factory provideRoutesViewModelFactory(RouteRepository repository) {
        return new com.fenteno.navigation.location.tracker.gpsarea.maps.ui.routes.RoutesViewModel.Factory(app, repository);
    }

    RoutesViewModel.RoutesViewModelFactory provideStatisticsViewModelFactory(RouteRepository repository) {
        return new RoutesViewModel.RoutesViewModelFactory(app, repository);
    }

    RouteDetailsViewModel.Factory provideRouteDetailsViewModelFactory() {
        return new RouteDetailsViewModel.Factory(app);
    }
}
