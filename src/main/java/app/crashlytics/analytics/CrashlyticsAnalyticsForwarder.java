/*
 * Forwards Crashlytics events to Firebase Analytics by passing the name and parameters unchanged
 * to the analytics connector under the "clx" origin.
 */
package app.crashlytics.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

public class CrashlyticsAnalyticsForwarder implements AnalyticsEventLogger {
    private final AnalyticsConnector analytics;

    public CrashlyticsAnalyticsForwarder(AnalyticsConnector analytics) {
        this.analytics = analytics;
    }


    @Override
    public void logEvent(String name, Bundle params) {
        analytics.logEvent("clx", name, params);
    }
}
