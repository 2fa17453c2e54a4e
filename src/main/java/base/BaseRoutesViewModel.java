/*
 * Abstract AndroidViewModel that only passes the Application up; subclasses such as
 * RouteDetailsViewModel add the rest.
 */
package base;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/**
 * Common base of the route view models: each one lives as long as its screen and reaches the
 * application through AndroidViewModel.
 */
public abstract class BaseRoutesViewModel extends AndroidViewModel {
    public BaseRoutesViewModel(Application application) {
        super(application);
    }
}
