package app.crashlytics.analytics;

import android.os.Bundle;

public class NoOpAnalyticsForwarder implements AnalyticsEventLogger {
    @Override
    public void logEvent(String name, Bundle params) {
        // The event is discarded and only a message is logged, once for every call.
        D2.f_2.f().b("Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
    }
}
