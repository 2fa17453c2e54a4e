/*
 * Builds, but does not show, a non-cancelable dialog that sends the user to the system screen for
 * exempting this package from battery optimisation. create checks PowerManager first, so callers
 * must handle a null result when the exemption is already granted. The caller shows the dialog and
 * supplies one callback for each button.
 */
package battery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks the user to let tracking run with battery optimisation off.
 */
public final class BatteryOptimizationDialogs {
    /**
     * Private, so the class cannot be instantiated.
     */
    private BatteryOptimizationDialogs() {
    }

    /**
     * Returns null when the app already ignores battery optimisation. Otherwise the dialog's
     * settings button opens the system request screen and runs onSettings; cancel runs onCancel.
     */
    public static Dialog create(Activity activity, Runnable onSettings, Runnable onCancel) {
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (powerManager.isIgnoringBatteryOptimizations(activity.getPackageName())) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setTitle("Battery optimisation")
                .setMessage("Turn battery optimisation off for this app, so that tracking keeps running with the screen off.")
                .setPositiveButton("Settings", (dialog, which) -> {
                    activity.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                            Uri.parse("package:" + activity.getPackageName())));
                    // Runs as soon as startActivity returns, which is when the settings screen has
                    // been requested, not when the user has decided.
                    onSettings.run();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancel.run())
                .setCancelable(false)
                .create();
    }
}
