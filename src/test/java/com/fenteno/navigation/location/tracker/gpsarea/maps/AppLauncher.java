/*
 * Drives the app under Robolectric from its launcher activity through up to eight screens,
 * following each activity's next started intent. start resolves the launcher, then builds and sets
 * up each activity and runs the main looper in one-second steps. It hands the decor view to
 * collectTexts and saveScreen, then reads the intent that activity started. The walk ends when an
 * activity starts nothing or after the eighth screen. An optional adConfig system property is put
 * into the Firebase remote-config defaults before anything launches.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does, under Robolectric: the App from the manifest, then its LAUNCHER
 * activity, then every activity the app starts by itself. Each screen reached is printed (class
 * and visible texts) and saved as target/screens/NN-Name.png. Run it with
 * {@code mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false}; add
 * {@code -DadConfig='{...}'} to serve that ad config from the remote-config stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Set before any activity is built, so the first screen can already see the value.
        if (System.getProperty("adConfig") != null) {
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(
                    Collections.singletonMap("ad_revenue_pack_speedo", System.getProperty("adConfig")));
        }
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Runs the androidx.startup initializers that the manifest registers under the
        // <package>.androidx-startup authority, as a real process start would.
        Robolectric.setupContentProvider(InitializationProvider.class, pkg + ".androidx-startup");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // Resolving only fills the ResolveInfo. The intent itself needs its component set, because
        // each loop pass loads the class named by launch.getComponent(); with no launcher
        // activity, info is null and this line throws.
        launch.setClassName(pkg, info.activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        // launch becomes null when an activity starts nothing, which ends the walk; the cap of
        // eight also stops a loop of screens that keep starting each other.
        for (int screen = 1; launch != null && screen <= 8; screen++) {
            long opened = SystemClock.uptimeMillis();
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // Up to 10 s, for a splash that waits the configured seconds for its ad.
            for (int second = 0; second < 10 && (second < 2 || shadowOf(activity).peekNextStartedActivity() == null); second++) {
                // Each pass moves the looper clock by one second, so at least 2 and at most 10
                // simulated seconds pass per screen. The wait stops early once a next start is
                // queued; peek leaves that intent in place for getNextStartedActivity below.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            View decor = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(decor, texts);
            // %02d keeps the files in order, e.g. screen 3 showing SplashActivity is saved as
            // 03-SplashActivity.png.
            File png = new File(dir, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
            saveScreen(decor, png);
            System.out.println("Screen " + screen + ": " + activity.getClass().getName() + ", opened at " + opened + " ms");
            System.out.println("  texts: " + texts);
            System.out.println("  picture: " + png.getPath());
            // Takes the intent off the shadow's queue; it becomes the intent for the next loop
            // pass.
            launch = shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * Depth-first walk that adds non-empty TextView texts in layout order. A view that is not
     * VISIBLE returns before its children are reached, so its whole subtree is skipped.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void saveScreen(View view, File file) throws Exception {
        // A view never laid out has width or height 0, and createBitmap rejects sizes below 1, so
        // each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
