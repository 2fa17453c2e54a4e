/*
 * Sets the activity's view-model factory from outside. It must run before onCreate, which reads
 * the factory.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui.routes;

public abstract class RoutesActivityInjector {
    public static void injectViewModelFactory(RoutesActivity routesActivity, RoutesViewModel.Factory factory) {
        routesActivity.viewModelFactory = factory;
    }
}
