/*
 * Holds the route repository and a pro-version flag for the routes screen. The nested Factory
 * builds it from a fixed application and repository, whatever class is requested. RoutesActivity
 * reads the repository to observe and delete routes. The flag stays false until the activity
 * copies it from its intent, and it lasts as long as ViewModelProvider keeps this instance.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui.routes;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import base.BaseRoutesViewModel;

import kotlin.jvm.internal.Intrinsics;

import app.route.repository.RouteRepository;

public final class RoutesViewModel extends BaseRoutesViewModel {
    private final Application application;

    public static final class Factory implements ViewModelProvider.Factory {
        private Application application;

        private RouteRepository routesRepository;

        public Factory(Application application, RouteRepository routeRepository) {
            Intrinsics.checkNotNullParameter(application, "application");
            Intrinsics.checkNotNullParameter(routeRepository, "routesRepository");
            this.application = application;
            this.routesRepository = routeRepository;
        }

        @Override
        public ViewModel create(Class cls) {
            Intrinsics.checkNotNullParameter(cls, "modelClass");
            return new RoutesViewModel(this.application, this.routesRepository);
        }

        @Override
        public ViewModel create(Class cls, CreationExtras extras) {
            return create(cls);
        }
    }

    private RouteRepository routesRepository;

    /**
     * Defaults to false. RoutesActivity sets it in every onCreate, and the details dialog reads it
     * when a route is selected.
     */
    private boolean proVersion;

    public RoutesViewModel(Application application, RouteRepository routesRepository) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "app");
        Intrinsics.checkNotNullParameter(routesRepository, "routesRepository");
        this.application = application;
        this.routesRepository = routesRepository;
    }

    public final RouteRepository getRoutesRepository() {
        return this.routesRepository;
    }

    public final boolean isProVersion() {
        return this.proVersion;
    }

    public final void setProVersion(boolean proVersion) {
        this.proVersion = proVersion;
    }
}
