/*
 * Checks the real start path. The manifest's launcher activity is resolved, built and set up, and
 * after the main looper runs its pending work, the activity it started must be IntroductionScreen.
 * Static singletons are cleared first so that settings left by earlier tests cannot change the
 * route.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.IntroductionScreen;

/** The app starts from its launcher activity and reaches the next screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherReachesTheIntroduction() throws Exception {
        TestSupport.resetStatics();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Activity splash = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // idle runs only the tasks due at the current looper time without moving the clock, so the
        // intro must be started without any timed wait.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IntroductionScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
