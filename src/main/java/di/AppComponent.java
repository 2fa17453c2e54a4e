/*
 * Wires the app's screens to their view model factories by hand. Builder takes both modules, and
 * inject(App) gives the app a dispatching injector and registers lifecycle callbacks, so each
 * activity is injected as it is created. The injector finds a factory by screen class. Every
 * factory except the one for RouteDetailsFragment reads one shared RouteRepository, which is built
 * lazily on first use.
 */
package di;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import app.route.details.RouteDetailsFragment;
import app.route.repository.RouteRepository;
import app.routes.ui.StatisticsFragment;
import app.routes.ui.StatisticsFragmentInjector;
import app.tracker.support.AppInjector;
import com.fenteno.navigation.location.tracker.gpsarea.maps.App;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main.MainActivity;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main.MainActivityInjector;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.routes.RoutesActivity;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.routes.RoutesActivityInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

/**
 * The application's component, written out in the form Dagger generates: it holds the database
 * and the route repository, and injects the view model factories into the screens that read them.
 * Activities are injected as they are created; fragments ask for it through
 * AndroidSupportInjection.
 */
public final class AppComponent {
  /**
   * Source of every object this component hands out; each injection calls one of its provide
   * methods again.
   */
  private final AppModule appModule;

  /**
   * Written once under the lock and read without it; volatile makes sure a thread that sees it
   * non-null also sees the fully built repository.
   */
  private volatile RouteRepository routeRepository;

  private AppComponent(AppModule appModule, ContextModule contextModule) {
    this.appModule = appModule;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Double-checked: the outer test skips the lock once the repository exists, and the inner one
   * stops two threads that both saw null from each building a database-backed repository.
   */
  private RouteRepository routeRepository() {
    if (routeRepository == null) {
      synchronized (this) {
        if (routeRepository == null) {
          routeRepository = appModule.provideRouteRepository(appModule.provideDatabase());
        }
      }
    }
    return routeRepository;
  }

  /**
   * Maps each injectable screen class to a provider of its injector factory. The factory ignores
   * the instance it is given and returns an injector that sets a newly made view model factory on
   * the screen, so only the repository is shared between injections.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories() {
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new HashMap<>(4);
    map.put(MainActivity.class, () -> (AndroidInjector.Factory<MainActivity>) instance -> activity ->
        MainActivityInjector.injectViewModelFactory(activity, appModule.provideRouteViewModelFactory(routeRepository())));
    map.put(RoutesActivity.class, () -> (AndroidInjector.Factory<RoutesActivity>) instance -> activity ->
        RoutesActivityInjector.injectViewModelFactory(activity, appModule.provideRoutesViewModelFactory(routeRepository())));
    map.put(StatisticsFragment.class, () -> (AndroidInjector.Factory<StatisticsFragment>) instance -> fragment ->
        StatisticsFragmentInjector.injectViewModelFactory(fragment, appModule.provideStatisticsViewModelFactory(routeRepository())));
    // This screen's factory needs no repository and is set through the fragment's own setter.
    map.put(RouteDetailsFragment.class, () -> (AndroidInjector.Factory<RouteDetailsFragment>) instance -> fragment ->
        fragment.setVmFactory(appModule.provideRouteDetailsViewModelFactory()));
    return map;
  }

  /**
   * Builds a new map and dispatcher on every call. The string-keyed map is empty, so screens are
   * found by class alone, and maybeInject returns false for a class with no entry.
   */
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjector() {
    return DispatchingAndroidInjector_Factory.newInstance(injectorFactories(),
        Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  public void inject(App app) {
    DispatchingAndroidInjector<Object> injector = dispatchingAndroidInjector();
    AppInjector.injectAndroidInjector(app, injector);
    // Callbacks only see activities created after they are registered, so inject has to run before
    // the first activity's onCreate.
    app.registerActivityLifecycleCallbacks(new ActivityInjection(injector));
  }

  /** Injects each activity that has an injector, as its super.onCreate runs. */
  private static final class ActivityInjection implements Application.ActivityLifecycleCallbacks {
    private final DispatchingAndroidInjector<Object> injector;

    ActivityInjection(DispatchingAndroidInjector<Object> injector) {
      this.injector = injector;
    }

    /**
     * Runs inside the activity's super.onCreate, so the view model factory is in place for the
     * code that follows it; activities with no entry are skipped.
     */
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      injector.maybeInject(activity);
    }

    @Override public void onActivityStarted(Activity activity) {}

    @Override public void onActivityResumed(Activity activity) {}

    @Override public void onActivityPaused(Activity activity) {}

    @Override public void onActivityStopped(Activity activity) {}

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override public void onActivityDestroyed(Activity activity) {}
  }

  public static final class Builder {
    private AppModule appModule;

    private ContextModule contextModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = appModule;
      return this;
    }

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = contextModule;
      return this;
    }

    /**
     * Fails at build time when either module is missing, instead of failing later at a provide
     * call on a null module.
     */
    public AppComponent build() {
      if (appModule == null || contextModule == null) {
        throw new IllegalStateException("AppModule and ContextModule must be set");
      }
      return new AppComponent(appModule, contextModule);
    }
  }
}
