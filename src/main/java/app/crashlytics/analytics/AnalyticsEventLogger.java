/*
 * One-method sink that sends a named event with its Bundle parameters.
 */
package app.crashlytics.analytics;

import android.os.Bundle;

/**
 * Logs a Crashlytics event to analytics.
 */
public interface AnalyticsEventLogger {
    void logEvent(String name, Bundle params);
}
