/*
 * Handles the result of deleting one route. RoutesActivity wraps it in a FunctionObserver on the
 * repository's delete LiveData, so each emission calls invoke, which casts the value and passes it
 * to onDeleteResult. A result that carries data makes the activity's adapter drop the route and
 * recomputes the subtitle total from the routes that remain.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui.routes;

import model.RouteSummary;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import model.Route;

// Removes the route from the list once the repository reports a result for its deletion.
final class DeleteRouteHandler extends Lambda implements Function1 {
    final RoutesActivity activity;
    final Route route;

    DeleteRouteHandler(RoutesActivity routesActivity, Route route) {
        super(1);
        this.activity = routesActivity;
        this.route = route;
    }

    /**
     * The data check and the error check run separately, so a summary with both data and an error
     * removes the route and also prints the error. An error alone leaves the list unchanged, and a
     * null summary does nothing.
     */
    public final void onDeleteResult(RouteSummary routeSummary) {
        if (routeSummary != null && routeSummary.getData() != null) {
            activity.getAdapter().removeRoute(route);
            RoutesActivity.refreshSubtitle(activity, activity.getAdapter().getRoutes());
        }
        if (routeSummary != null) {
            Throwable error = routeSummary.getError();
            if (error != null) {
                error.printStackTrace();
            }
        }
    }

    @Override
    public Object invoke(Object obj) {
        onDeleteResult((RouteSummary) obj);
        return Unit.INSTANCE;
    }
}
