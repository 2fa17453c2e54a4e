/*
 * Tests helper classes on their own, each test checking one class through its public calls without
 * starting any activity. Robolectric supplies the Application used for shared preferences,
 * captured logs and the database path. The tests share nothing but that application. Only the
 * database test clears the app's static singletons first, through TestSupport, because it relies
 * on the singleton being built fresh.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.config.Configuration;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.config.ConfigHolder;
import app.context.ContextListeners;
import app.crashlytics.analytics.AnalyticsBreadcrumbLogger;
import app.crashlytics.analytics.CrashlyticsAnalyticsForwarder;
import app.crashlytics.analytics.NoOpAnalyticsForwarder;
import app.tracker.support.FullStat;
import auth.SignInAccountStore;
import com.fenteno.navigation.location.tracker.gpsarea.maps.database.AppDatabase;
import db.util.ChannelCopier;
import db.util.SqlPlaceholders;
import pool.SimplePool;

/** The parts that callers use on their own. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void poolIsLifoBoundedAndRefusesADoubleRelease() {
        // A capacity of 0 is rejected. With capacity 2: an empty pool acquires null, releasing the
        // same object twice throws, a third distinct object is refused with false, and acquire
        // returns the latest release first (b, then a).
        assertThrows(IllegalArgumentException.class, () -> new SimplePool(0));
        SimplePool pool = new SimplePool(2);
        assertNull(pool.acquire());
        Object a = new Object(), b = new Object();
        assertTrue(pool.release(a));
        assertThrows(IllegalStateException.class, () -> pool.release(a));
        assertTrue(pool.release(b));
        assertEquals(false, pool.release(new Object()));
        assertSame(b, pool.acquire());
        assertSame(a, pool.acquire());
        assertNull(pool.acquire());
    }

    @Test
    public void contextListenersGetTheContextOnAttachOrAtOnce() {
        // A listener added before attach waits for attach. One added while attached is called at
        // once. After detach a new listener is not called, so the count stays at 2.
        ContextListeners listeners = new ContextListeners();
        List<Context> seen = new ArrayList<>();
        listeners.addListener(seen::add);
        assertTrue(seen.isEmpty());
        listeners.attach(app);
        assertEquals(1, seen.size());
        listeners.addListener(seen::add);
        assertEquals(2, seen.size());
        listeners.detach();
        listeners.addListener(seen::add);
        assertEquals(2, seen.size());
    }

    @Test
    public void channelCopierCopiesFromTheStartAndClosesBoth() throws Exception {
        File file = File.createTempFile("copy", ".bin");
        FileChannel output = new RandomAccessFile(file, "rw").getChannel();
        // The output is moved to position 3 on an empty file. The file then holds exactly the 10
        // input bytes with no leading zeros, which shows the copy writes from offset 0 and not
        // from the channel's position.
        output.position(3);
        ReadableByteChannel input = Channels.newChannel(new ByteArrayInputStream("route data".getBytes()));
        ChannelCopier.copyChannel(input, output);
        assertEquals("route data", new String(Files.readAllBytes(file.toPath())));
        // The test never closes either channel, so both must have been closed by copyChannel.
        assertTrue(!input.isOpen() && !output.isOpen());
    }

    @Test
    public void placeholdersAreCommaSeparated() {
        StringBuilder builder = SqlPlaceholders.newBuilder();
        // Three placeholders give ?,?,? with no trailing comma; a count of 0 appends nothing.
        SqlPlaceholders.appendPlaceholders(builder, 3);
        assertEquals("?,?,?", builder.toString());
        SqlPlaceholders.appendPlaceholders(builder, 0);
        assertEquals("?,?,?", builder.toString());
    }

    @Test
    public void configHandsOnToOsmdroid() {
        AppConfig config = ConfigHolder.getConfig();
        // getConfig hands back the same AppConfig on every call.
        assertSame(config, ConfigHolder.getConfig());
        SharedPreferences prefs = app.getSharedPreferences("osm", Context.MODE_PRIVATE);
        config.load(app, prefs);
        // The agent is set on osmdroid after load, yet getAgent returns it, so the config reflects
        // osmdroid's current value rather than one read at load.
        Configuration.getInstance().setUserAgentValue("speedometer-test");
        assertEquals("speedometer-test", config.getAgent());
        assertEquals(Configuration.getInstance().getOsmdroidBasePath(), config.getFileDir());
    }

    @Test
    public void signInAccountIsReadFromTheStoredJson() {
        SharedPreferences prefs = app.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
        SignInAccountStore store = SignInAccountStore.getInstance(app);
        // Lookup takes two steps: defaultGoogleSignInAccount holds an id, and
        // googleSignInAccount:<id> holds the account JSON. A missing id, a missing entry or JSON
        // that fails to parse each give null; only the valid JSON gives an account whose email
        // reads back.
        assertNull(store.getSignInAccount());
        prefs.edit().putString("defaultGoogleSignInAccount", "42").commit();
        assertNull(store.getSignInAccount());
        prefs.edit().putString("googleSignInAccount:42", "{broken").commit();
        assertNull(store.getSignInAccount());
        prefs.edit().putString("googleSignInAccount:42", "{\"id\":\"42\",\"email\":\"a@b.c\"}").commit();
        assertEquals("a@b.c", store.getSignInAccount().getEmail());
    }

    @Test
    public void analyticsEventsBecomeBreadcrumbsAndForwardsUnderClx() {
        AnalyticsBreadcrumbLogger logger = new AnalyticsBreadcrumbLogger();
        List<String> crumbs = new ArrayList<>();
        Bundle params = new Bundle();
        params.putString("route", "r1");
        // This event comes before any handler is registered and is dropped, so only share arrives.
        // A breadcrumb is $A$: followed by a JSON object with the event name and its parameters.
        logger.onEvent("dropped", params);
        logger.registerBreadcrumbHandler(crumbs::add);
        logger.onEvent("share", params);
        assertEquals(List.of("$A$:{\"name\":\"share\",\"parameters\":{\"route\":\"r1\"}}"), crumbs);
        List<String> sent = new ArrayList<>();
        // The forwarder passes each event on with the origin clx, e.g. crash becomes clx/crash.
        new CrashlyticsAnalyticsForwarder((origin, name, bundle) -> sent.add(origin + "/" + name)).logEvent("crash", params);
        assertEquals(List.of("clx/crash"), sent);
        new NoOpAnalyticsForwarder().logEvent("crash", params);
        // The no-op forwarder only logs a message starting with Skipping under the
        // FirebaseCrashlytics tag, read back from Robolectric's captured log.
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").stream().anyMatch(l -> l.msg.startsWith("Skipping")));
    }

    @Test
    public void dataBinderMapperHandsOnToTheBaseAdapters() {
        // The first dependency of the generated mapper must be the base adapters' mapper.
        assertEquals(androidx.databinding.library.baseAdapters.DataBinderMapperImpl.class,
                new DataBinderMapperImpl().collectDependencies().get(0).getClass());
    }

    @Test
    public void fullStatComparesItsTextsAndRejectsNull() {
        FullStat stat = new FullStat("2", "1.00 km", "9.0 km/h", "5 km/h");
        // Equality and hash code follow all four texts, so one differing text (5 km/h against 5.0
        // km/h) makes two stats unequal. setRoutes rejects null with NullPointerException.
        assertEquals(new FullStat("2", "1.00 km", "9.0 km/h", "5 km/h"), stat);
        assertEquals(new FullStat("2", "1.00 km", "9.0 km/h", "5 km/h").hashCode(), stat.hashCode());
        assertNotEquals(new FullStat("2", "1.00 km", "9.0 km/h", "5.0 km/h"), stat);
        assertThrows(NullPointerException.class, () -> stat.setRoutes(null));
    }

    @Test
    public void databaseIsOneSharedInstanceNamedSpeedometer() throws Exception {
        // Clears the static database instance, so getDatabase builds a new one for this test's
        // application.
        TestSupport.resetStatics();
        AppDatabase database = AppDatabase.Companion.getDatabase(app);
        assertSame(database, AppDatabase.Companion.getDatabase(app));
        // Room refuses queries on the main thread, so the first query runs on a background thread.
        // Opening the database for that query creates speedometer.db on disk.
        TestSupport.onBackground(() -> database.routeDao().getAll());
        assertTrue(app.getDatabasePath("speedometer.db").exists());
    }
}
