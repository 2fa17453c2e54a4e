/*
 * Shows one Route as a polyline on an osmdroid MapView. newInstance puts the route and a pro flag
 * into the arguments, and onCreate loads the map configuration. onViewCreated reads both arguments
 * back, turns multi-touch on only for pro, converts each RoutePoint into a GeoPoint, sets the zoom
 * from the route, then draws the line and centres the map on the first point. onResume and onPause
 * pass the lifecycle on to the MapView.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui.routes.full_map;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polyline;

import java.util.ArrayList;
import java.util.List;

import app.config.ConfigHolder;
import app.tracker.support.ColorRes;
import app.tracker.support.IdRes;
import app.tracker.support.LayoutRes;
import app.tracker.support.StatFormatter;
import model.Route;
import model.RoutePoint;

/**
 * A route drawn as a line on a full-screen map, centred on its start.
 */
public final class FullMapFragment extends Fragment {
    private static final String ROUTE_TAG = "ROUTE_TAG";
    private static final String IS_PRO_TAG = "IS_PRO_TAG";
    /**
     * Static instance standing in for a Kotlin companion, so callers write
     * FullMapFragment.Companion.newInstance.
     */
    public static final Companion Companion = new Companion();

    private MapView mapView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView inflates the MapView, so the map starts with the loaded
        // settings.
        ConfigHolder.getConfig().load(requireContext(), PreferenceManager.getDefaultSharedPreferences(requireContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_full_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mapView = view.findViewById(IdRes.map);
        // False for non-pro routes, and also when the key is missing, because getBoolean defaults
        // to false.
        mapView.setMultiTouchControls(requireArguments().getBoolean(IS_PRO_TAG));
        // requireArguments throws IllegalStateException when no arguments were set; newInstance
        // always sets both keys.
        Route route = requireArguments().getParcelable(ROUTE_TAG);
        List<GeoPoint> points = new ArrayList<>();
        for (RoutePoint point : route.getPoints()) {
            points.add(new GeoPoint(point.getLatitude(), point.getLongitude()));
        }
        mapView.getController().setZoom(StatFormatter.Companion.getZoomForDistance(route));
        // A route with no points gets the zoom but no line and no centre, so the map keeps its
        // default position.
        if (!points.isEmpty()) {
            Polyline line = new Polyline();
            line.setPoints(points);
            line.getOutlinePaint().setColor(ContextCompat.getColor(requireContext(), ColorRes.routeLine));
            mapView.getOverlayManager().add(line);
            mapView.getController().setCenter(points.get(0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    public static final class Companion {
        private Companion() {
        }

        public FullMapFragment newInstance(Route route, boolean isPro) {
            Bundle args = new Bundle();
            args.putParcelable(ROUTE_TAG, route);
            args.putBoolean(IS_PRO_TAG, isPro);
            FullMapFragment fragment = new FullMapFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
