/*
 * Asks for runtime permissions and reports the outcome as an Observable that emits one Boolean and
 * then completes. When every permission is already granted it emits true without showing anything.
 * Otherwise it registers a one-off launcher in the activity's result registry, launches it, and
 * unregisters it when the result comes back. Subscription and delivery both happen on the main
 * thread.
 */
package permissions;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.UUID;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

/**
 * Runtime permission requests as an Observable: one value, true when every permission is
 * granted, delivered on the main thread.
 */
public final class PermissionRequester {
    private final ComponentActivity activity;

    public PermissionRequester(ComponentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.<Boolean>create(emitter -> {
            if (allGranted(permissions)) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            // A one-element array lets the result callback reach the launcher, which is assigned
            // only after register returns.
            ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            // A random key stops two requests in flight from sharing one registry entry.
            launcher[0] = activity.getActivityResultRegistry().register("permissions-" + UUID.randomUUID(),
                    new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                        launcher[0].unregister();
                        // An empty result counts as denied; for example, {A=true, B=false} gives
                        // false.
                        emitter.onNext(!result.isEmpty() && !result.containsValue(false));
                        emitter.onComplete();
                    });
            launcher[0].launch(permissions);
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
