/*
 * Sets AppCompat's static default night mode from the stored dark-mode flag, which counts as true
 * when never stored, so the setting affects every activity, not just the one passed.
 */
package theme;

import android.app.Activity;

import androidx.appcompat.app.AppCompatDelegate;

import util.AppFlags;

/**
 * Applies the stored dark-mode flag (default on) as the app's night mode.
 */
public final class ThemeHelper {
    private ThemeHelper() {
    }

    public static void applyTheme(Activity activity) {
        AppFlags.Helper helper = AppFlags.helper;
        AppCompatDelegate.setDefaultNightMode(helper.getBoolean(activity, helper.getDarkModeKey(), true)
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
