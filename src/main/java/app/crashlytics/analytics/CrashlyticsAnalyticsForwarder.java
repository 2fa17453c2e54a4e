package app.crashlytics.analytics;

import android.os.Bundle;

public class CrashlyticsAnalyticsForwarder implements AnalyticsEventLogger {
    private final y2.a_2 analytics;

    public CrashlyticsAnalyticsForwarder(y2.a_2 analytics) {
        this.analytics = analytics;
    }


    @Override
    public void logEvent(String name, Bundle params) {
        // Every event is sent with the fixed first argument "clx"; name and params pass through
        // unchanged.
        analytics.e("clx", name, params);
    }
}
