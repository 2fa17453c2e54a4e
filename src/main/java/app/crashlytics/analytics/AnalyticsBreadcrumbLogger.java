package app.crashlytics.analytics;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns each analytics event into a JSON breadcrumb string prefixed with "$A$:" and hands it to
 * the registered listener.
 */
public class AnalyticsBreadcrumbLogger implements AnalyticsEventReceiver, F2.b_2 {
    private F2.a_2 listener;

    /**
     * Produces {"name": ..., "parameters": {...}} with every bundle key copied under its own name;
     * an empty bundle gives an empty "parameters" object.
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
    public void a(F2.a_2 breadcrumbListener) {
        listener = breadcrumbListener;
        D2.f_2.f().b("Registered Firebase Analytics event receiver for breadcrumbs");
    }

    @Override
    public void onEvent(String name, Bundle params) {
        // Events that arrive before a listener is registered are dropped, not queued.
        if (listener != null) {
            try {
                listener.a("$A$:" + serializeEvent(name, params));
            } catch (JSONException ex) {
                // A serialization failure drops only this one event; later events are still
                // forwarded.
                D2.f_2.f().k("Unable to serialize Firebase Analytics event to breadcrumb.");
            }
        }
    }
}
