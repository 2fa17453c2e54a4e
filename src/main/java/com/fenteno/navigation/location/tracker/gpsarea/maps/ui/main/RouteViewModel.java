/*
 * Holds the route being recorded and saves it through a RouteRepository. The constructor and
 * resetRoute each start a fresh route with a random UUID and units picked from the device
 * language. addLocation appends a point and writes the route at once, saveRoute inserts or
 * updates, and finishRoute stamps the end time and inserts. The nested factory builds the view
 * model from an application and a repository.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main;

import android.app.Application;
import android.location.Location;
import android.util.Log;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import model.RouteSummary;

import app.route.repository.RouteRepository;

import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import base.BaseRoutesViewModel;

import model.Route;
import model.RoutePoint;

public final class RouteViewModel extends BaseRoutesViewModel {
  private final Application application;
  private RouteRepository routesRepository;
  private boolean recording;
  private Route route;

  /**
   * Each fix is written to the repository straight away, so the stored route grows point by point.
   */
  public final void addLocation(Location location) {
    Log.e("addCoordinate", location.toString());
    this.route.getPoints().add(new RoutePoint(location.getLatitude(), location.getLongitude()));
    this.route.setUpdatedAt(new Date());
    this.routesRepository.updateRoute(this.route);
  }

  public final void resetRoute() {
    String routeId = UUID.randomUUID().toString();
    Route route = new Route(routeId);

    // An English device language gets feet and miles per hour; any other language gets metres and
    // km/h.
    if(Locale.getDefault().getLanguage().equals("en")) {
      route.setDistanceUnit(LocationService.SpeedUnit.Foot);
      route.setSpeedUnit(LocationService.SpeedUnit.MPH);
    } else {
      route.setDistanceUnit(LocationService.SpeedUnit.Meter);
      route.setSpeedUnit(LocationService.SpeedUnit.KMP);
    }

    this.route = route;
  }

  public final MutableLiveData<RouteSummary> saveRoute() {
    this.route.setUpdatedAt(new Date());
    Log.e("Route", this.route.toString());
    // A route whose distance is exactly 0 goes through insertRoute, any other through updateRoute;
    // both return the repository's LiveData of the summary.
    return (this.route.getDistance() == 0.0F) ? this.routesRepository.insertRoute(this.route) : this.routesRepository.updateRoute(this.route);

  }

  public final Route getRoute() {
    return this.route;
  }

  public final MutableLiveData<RouteSummary> finishRoute() {
    this.route.setFinishedAt(new Date());
    // Insert, not update, is used here whatever the route's distance.
    return this.routesRepository.insertRoute(this.route);
  }

  public RouteViewModel(Application app, RouteRepository routesRepository) {
    super(app);
    this.application = app;
    this.routesRepository = routesRepository;
    this.recording = true;

    String routeId = UUID.randomUUID().toString();

    Route route = new Route(routeId);

    if(Locale.getDefault().getLanguage().equals("en")) {
      route.setDistanceUnit(LocationService.SpeedUnit.Foot);
      route.setSpeedUnit(LocationService.SpeedUnit.MPH);
    } else {
      route.setDistanceUnit(LocationService.SpeedUnit.Meter);
      route.setSpeedUnit(LocationService.SpeedUnit.KMP);
    }

    this.route = route;

  }


  public static final class RouteViewModelFactory implements ViewModelProvider.Factory {
    private Application application;
    private RouteRepository routesRepository;

    @Override
    public ViewModel create(Class modelClass) {
      return new RouteViewModel(this.application, this.routesRepository);
    }

    public RouteViewModelFactory(Application application, RouteRepository routesRepository) {
      this.application = application;
      this.routesRepository = routesRepository;
    }
  }
}
