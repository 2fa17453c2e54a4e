/*
 * Wraps one SharedPreferences file, opened in private mode through the App context, behind a
 * lazily created singleton. Reads go straight to the preferences with caller-supplied defaults.
 * Every put stages its value on one shared editor and commits it at once, so values never pile up
 * uncommitted. Each put returns this so calls can be chained.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenteno.navigation.location.tracker.gpsarea.maps.App;

public class PrefsManager {

    private static PrefsManager instance;

    private final SharedPreferences prefs;

    /**
     * Created once and reused by every put, which is why each put commits straight away.
     */
    private final SharedPreferences.Editor editor;

    private PrefsManager() {
        // Data is stored under this file name, so changing it would hide all previously saved
        // values.
        this.prefs = App.Companion.getInstance().getSharedPreferences("MY_PREFERANCE", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    /**
     * Built on first call, so App.Companion.getInstance() must already return a context by then.
     */
    public static PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager();
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public PrefsManager putInt(String key, int value) {
        editor.putInt(key, value);
        // commit writes synchronously on the calling thread, and its success result is ignored
        // here.
        editor.commit();
        return this;
    }

    public PrefsManager putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
        return this;
    }

    public PrefsManager putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
        return this;
    }

    public PrefsManager putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
        return this;
    }
}
