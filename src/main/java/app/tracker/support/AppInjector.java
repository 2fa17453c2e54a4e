/*
 * Static helper that sets App's injector field. Callers must run it before anything reads
 * App.androidInjector, because nothing else assigns it here.
 */
package app.tracker.support;

import com.fenteno.navigation.location.tracker.gpsarea.maps.App;

/**
 * Static helper that writes straight into the App instance's field, with no other side effect.
 */
public abstract class AppInjector {

    /**
     * Replaces whatever injector the App held; the last call wins, and the value is stored
     * as passed.
     */
    public static void injectAndroidInjector(App app, dagger.android.DispatchingAndroidInjector<Object> androidInjector) {
        app.androidInjector = androidInjector;
    }

}
