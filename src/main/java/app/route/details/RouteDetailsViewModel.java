/*
 * View model for route details, with no state of its own, plus a factory that builds it from the
 * Application.
 */
package app.route.details;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import base.BaseRoutesViewModel;

/**
 * View model of the route details sheet; the route itself travels in the sheet's arguments.
 */
public final class RouteDetailsViewModel extends BaseRoutesViewModel {
    public RouteDetailsViewModel(Application application) {
        super(application);
    }

    public static final class Factory implements ViewModelProvider.Factory {
        private final Application application;

        public Factory(Application application) {
            this.application = application;
        }

        /**
         * Always builds a RouteDetailsViewModel; the cast throws ClassCastException if modelClass
         * is neither that class nor one of its supertypes.
         */
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return modelClass.cast(new RouteDetailsViewModel(application));
        }
    }
}
