/*
 * Static helper that sets MainActivity.viewModelFactory to the given RouteViewModelFactory,
 * replacing any earlier value.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main;

public abstract class MainActivityInjector {
    public static void injectViewModelFactory(MainActivity activity, RouteViewModel.RouteViewModelFactory factory){
        // Writes the factory straight into the activity's field; it must run before that field is
        // read.
        activity.viewModelFactory = factory;
    }
}
