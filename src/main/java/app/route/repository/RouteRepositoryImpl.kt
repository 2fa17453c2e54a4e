/*
 * Runs the database's route DAO calls off the main thread and reports each outcome through a
 * LiveData. Every public method makes a new MediatorLiveData and RouteSummary holder, launches a
 * coroutine on the main dispatcher, runs the DAO call on the IO dispatcher, then stores either the
 * result or the caught exception in the holder. The holder is published from a finally block, so
 * each call emits one value whether it succeeds or fails. observeRoutes loads through queryRoutes
 * and also keeps the loaded list in routes.
 */
package app.route.repository

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import model.Route
import model.RouteSummary
import com.fenteno.navigation.location.tracker.gpsarea.maps.database.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RouteRepositoryImpl(val database: AppDatabase, private val context: Context) : RouteRepository {
    /**
     * Last list loaded by observeRoutes; it is replaced only after queryRoutes returns, so a
     * failed load keeps the previous list.
     */
    private var routes = listOf<Route>()

    override fun insertRoute(route: Route?): MediatorLiveData<RouteSummary> {
        val results = MediatorLiveData<RouteSummary>()
        val source = RouteSummary()

        // The finally block runs back on the main dispatcher, which LiveData's setValue requires;
        // only the DAO call moves to IO.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                withContext(Dispatchers.IO) {
                    val routeId = database.routeDao().insert(route)
                    // The holder is filled on the IO thread but published only after withContext
                    // returns to the main dispatcher.
                    source.value = routeId
                }
            } catch (e: Exception) {
                // Any exception, including one thrown by the DAO, is turned into a value for
                // observers instead of crashing the coroutine.
                source.error = e
            } finally {
                results.value = source
            }
        }
        return results
    }

    override fun findRouteById(routeId: String): MediatorLiveData<RouteSummary> {
        val results = MediatorLiveData<RouteSummary>()
        val source = RouteSummary()

        CoroutineScope(Dispatchers.Main).launch {
            try {
                withContext(Dispatchers.IO) {
                    val route = database.routeDao().findById(routeId)
                    source.value = route
                }
            } catch (e: Exception) {
                source.error = e
            } finally {
                results.value = source
            }
        }
        return results
    }

    override fun observeRoutes(refresh: Boolean): LiveData<RouteSummary> {
        val results = MediatorLiveData<RouteSummary>()
        val source = RouteSummary()

        CoroutineScope(Dispatchers.Main).launch {
            try {
                // No withContext is needed here because queryRoutes switches to IO itself.
                routes = queryRoutes()
                source.value = routes
            } catch (e: Exception) {
                source.error = e
            } finally {
                results.value = source
            }
        }
        return results
    }

    override fun updateRoute(route: Route): MediatorLiveData<RouteSummary> {
        val results = MediatorLiveData<RouteSummary>()
        val source = RouteSummary()

        CoroutineScope(Dispatchers.Main).launch {
            try {
                withContext(Dispatchers.IO) {
                    val rows = database.routeDao().update(route)
                    Log.e("update db rows", rows.toString())
                    source.value = rows.toInt()
                }
            } catch (e: Exception) {
                source.error = e
            } finally {
                results.value = source
            }
        }
        return results
    }

    override fun deleteRoute(route: Route): MediatorLiveData<RouteSummary> {
        val results = MediatorLiveData<RouteSummary>()
        val source = RouteSummary()

        CoroutineScope(Dispatchers.Main).launch {
            try {
                withContext(Dispatchers.IO) {
                    val rows = database.routeDao().delete(route)
                    source.value = rows
                }
            } catch (e: Exception) {
                source.error = e
            } finally {
                results.value = source
            }
        }
        return results
    }

    /**
     * Must be called from a coroutine; reads the DAO's all list on IO and lets exceptions
     * propagate to the caller, where observeRoutes catches them.
     */
    suspend fun queryRoutes(): List<Route> {
        return withContext(Dispatchers.IO) {
            database.routeDao().all
        }
    }
}
