/*
 * Contract for asynchronous route storage: callers observe the returned LiveData and read the
 * outcome, success or error, from its RouteSummary.
 */
package app.route.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import model.Route
import model.RouteSummary

/**
 * Route storage. Each call returns at once; its result, or its error, arrives later as one
 * RouteSummary value of the returned LiveData.
 */
interface RouteRepository {
    fun insertRoute(route: Route?): MediatorLiveData<RouteSummary>

    fun findRouteById(routeId: String): MediatorLiveData<RouteSummary>

    /**
     * Returns plain LiveData, so callers can observe it but cannot add sources to it.
     */
    fun observeRoutes(refresh: Boolean): LiveData<RouteSummary>

    fun updateRoute(route: Route): MediatorLiveData<RouteSummary>

    fun deleteRoute(route: Route): MediatorLiveData<RouteSummary>
}
