/*
 * Shows a single fragment screen: onCreate sets the subscription layout and replaces the
 * container's content with a StatisticsFragment tagged AfterSaleFragment. Companion.newIntent
 * builds the intent that starts it, with a boolean and an analytics tag as extras.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui.subscriptions;

import app.routes.ui.StatisticsFragment;
import app.tracker.support.IdRes;
import app.tracker.support.LayoutRes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public final class SubscriptionActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion();

    public final void showAfterSaleFragment() {
        StatisticsFragment fragment = StatisticsFragment.Companion.create();
        // Replace removes any fragment already in the container, so repeated calls leave only the
        // newest one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(IdRes.container, fragment, "AfterSaleFragment")
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activitySubscription);
        showAfterSaleFragment();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Extras are stored under the keys IS_PRO_VERSION and ANAL_TAG, so a reader must use the
         * same strings.
         */
        public static Intent newIntent(Context context, boolean isProVersion, String analyticsTag) {
            Intent intent = new Intent(context, SubscriptionActivity.class);
            intent.putExtra("IS_PRO_VERSION", isProVersion);
            intent.putExtra("ANAL_TAG", analyticsTag);
            return intent;
        }
    }
}
