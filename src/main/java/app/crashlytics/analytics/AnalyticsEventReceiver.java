/*
 * Callback that is handed each analytics event's name and its Bundle of parameters.
 */
package app.crashlytics.analytics;

import android.os.Bundle;

/**
 * Receives each analytics event as it is logged.
 */
public interface AnalyticsEventReceiver {
    void onEvent(String name, Bundle params);
}
