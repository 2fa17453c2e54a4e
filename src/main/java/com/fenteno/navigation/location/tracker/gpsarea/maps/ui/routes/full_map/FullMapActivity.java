/*
 * Hosts a full-map screen for one route: Companion.newIntent puts the route into the intent under
 * ROUTE_TAG, and onCreate sets the layout and then reads that extra to add a FullMapFragment into
 * the container.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui.routes.full_map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import model.Route;
import app.tracker.support.IdRes;
import app.tracker.support.LayoutRes;

public final class FullMapActivity extends AppCompatActivity {
    private static final String ROUTE_TAG = "ROUTE_TAG";
    public static final Companion Companion = new Companion();

    public final void showRouteFragment() {
        // If the intent carries no route extra, no fragment is shown.
        Route route = getIntent().getParcelableExtra(ROUTE_TAG);
        if (route != null) {
            FullMapFragment fragment = FullMapFragment.Companion.newInstance(route, true);
            // The fragment is added to the container under the tag FullMapFragment, by which it
            // can be looked up later.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(IdRes.container, fragment, "FullMapFragment")
                    .commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before showRouteFragment, since the transaction targets the
        // container view from this layout.
        setContentView(LayoutRes.activityFullMap);
        showRouteFragment();
    }

    public static final class Companion {
        private Companion() {
        }

        public static Intent newIntent(Context context, Route route) {
            Intent intent = new Intent(context, FullMapActivity.class);
            intent.putExtra(FullMapActivity.ROUTE_TAG, route);
            return intent;
        }
    }
}
