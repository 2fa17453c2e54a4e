/*
 * Stores boolean flags in the private SharedPreferences file app_flags through one shared Helper;
 * reads take the caller's default for keys never set.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags the app keeps in its own preferences file, such as the dark-mode switch. Reached through
 * the shared helper.
 */
public final class AppFlags {
    public static final Helper helper = new Helper();

    private AppFlags() {
    }

    public static final class Helper {
        private static final String PREFS_NAME = "app_flags";
        private static final String DARK_MODE_KEY = "dark_mode";

        private Helper() {
        }

        /**
         * The key ThemeHelper reads with; writers should use the same key so that reads and writes
         * agree.
         */
        public String getDarkModeKey() {
            return DARK_MODE_KEY;
        }

        public boolean getBoolean(Context context, String key, boolean defaultValue) {
            return prefs(context).getBoolean(key, defaultValue);
        }

        /**
         * apply writes to disk in the background, but later reads in this process see the new
         * value at once.
         */
        public void putBoolean(Context context, String key, boolean value) {
            prefs(context).edit().putBoolean(key, value).apply();
        }

        private static SharedPreferences prefs(Context context) {
            return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }
}
