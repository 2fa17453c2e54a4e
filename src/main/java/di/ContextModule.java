/*
 * Holds the App it is given; AppComponent.Builder will not build without one.
 */
package di;

import com.fenteno.navigation.location.tracker.gpsarea.maps.App;

/**
 * Holds the application as the context of the component.
 */
public final class ContextModule {
    private final App app;

    public ContextModule(App app) {
        this.app = app;
    }
}
