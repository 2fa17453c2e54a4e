package app.tracker.support;

import q3.PermissionChecker;

public abstract class NightModeActivity extends androidx.appcompat.app.c_2 {

    private boolean nightModeEnabled;

    public final void applyNightMode() {
        PermissionChecker.Helper helper = PermissionChecker.helper;
        // The value passed on depends only on whether every required permission is granted: 2 when
        // all are granted, 1 otherwise.
        boolean enabled = helper.checkPermissions(this, helper.getRequiredPermissions(), true);
        this.nightModeEnabled = enabled;
        if (enabled) {
            androidx.appcompat.app.f_2.M(2);
        } else {
            androidx.appcompat.app.f_2.M(1);
        }
    }

    public final boolean isNightModeApplied() {
        PermissionChecker.Helper helper = PermissionChecker.helper;
        // Repeats the permission check on every call and passes the value on again, so it returns
        // the current permission state rather than the value stored by an earlier applyNightMode.
        boolean enabled = helper.checkPermissions(this, helper.getRequiredPermissions(), true);
        this.nightModeEnabled = enabled;
        if (enabled) {
            androidx.appcompat.app.f_2.M(2);
        } else {
            androidx.appcompat.app.f_2.M(1);
        }
        return this.nightModeEnabled;
    }
}
