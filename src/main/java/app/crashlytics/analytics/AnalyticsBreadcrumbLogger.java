/*
 * Turns analytics events into Crashlytics breadcrumbs. Once a handler is registered, each event
 * received is serialized to a JSON string and passed to that handler with a "$A$:" prefix.
 */
package app.crashlytics.analytics;

import android.os.Bundle;

import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsBreadcrumbLogger implements AnalyticsEventReceiver, BreadcrumbSource {
    /**
     * Null until registerBreadcrumbHandler runs; while it is null, onEvent drops every event.
     */
    private BreadcrumbHandler listener;

    /**
     * Builds an object with "name" and a nested "parameters" object that copies every bundle
     * entry; an empty bundle yields an empty parameters object.
     */
    private static String serializeEvent(String name, Bundle params) throws JSONException {
        JSONObject event = new JSONObject();
        JSONObject parameters = new JSONObject();

        for (String key : params.keySet()) {
            parameters.put(key, params.get(key));
        }

        event.put("name", name);
        event.put("parameters", parameters);

        return event.toString();
    }

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbListener) {
        listener = breadcrumbListener;
        Logger.getLogger().d("Registered Firebase Analytics event receiver for breadcrumbs");
    }

    @Override
    public void onEvent(String name, Bundle params) {
        if (listener != null) {
            try {
                listener.handleBreadcrumb("$A$:" + serializeEvent(name, params));
            } catch (JSONException ex) {
                Logger.getLogger().w("Unable to serialize Firebase Analytics event to breadcrumb.");
            }
        }
    }
}
