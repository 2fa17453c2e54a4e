/*
 * Discards every event, writing only a debug log line saying that Firebase Analytics is not
 * available.
 */
package app.crashlytics.analytics;

import android.os.Bundle;

import com.google.firebase.crashlytics.internal.Logger;

public class NoOpAnalyticsForwarder implements AnalyticsEventLogger {
    @Override
    public void logEvent(String name, Bundle params) {
        Logger.getLogger().d("Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
    }
}
