package app.tracker.support;

import androidx.appcompat.app.AppCompatDelegate;

import util.AppFlags;

public abstract class NightModeActivity extends androidx.appcompat.app.AppCompatActivity {

    private boolean nightModeEnabled;

    public final void applyNightMode() {
        AppFlags.Helper helper = AppFlags.helper;
        // The value passed on depends only on the stored dark-mode flag (default on): night mode
        // when it is set, day mode otherwise.
        boolean enabled = helper.getBoolean(this, helper.getDarkModeKey(), true);
        this.nightModeEnabled = enabled;
        if (enabled) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    public final boolean isNightModeApplied() {
        AppFlags.Helper helper = AppFlags.helper;
        // Reads the stored flag on every call and passes the value on again, so it returns the
        // current setting rather than the value seen by an earlier applyNightMode.
        boolean enabled = helper.getBoolean(this, helper.getDarkModeKey(), true);
        this.nightModeEnabled = enabled;
        if (enabled) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        return this.nightModeEnabled;
    }
}
