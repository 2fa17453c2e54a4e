/*
 * Exercises the app's opening screens under Robolectric: App start-up, the splash with and without
 * an ad config, the three-page intro, language choice and settings. Each test builds an activity
 * and drives its views with clicks or moves the main looper. It then checks where the activity
 * went, through the shadow's next started intent, and what it stored, through AppSettings,
 * AdConfig and PrefsManager. setUp clears the app's statics before every test, so stored settings
 * start at the defaults that settingsDefaults checks.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui;

import static com.fenteno.navigation.location.tracker.gpsarea.maps.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import ads.AdConfig;
import ads.LoadingDialog;
import app.R;
import app.settings.AppSettings;
import app.settings.PrefsManager;
import app.tracker.support.NightModeActivity;
import com.fenteno.navigation.location.tracker.gpsarea.maps.App;
import com.fenteno.navigation.location.tracker.gpsarea.maps.TestSupport;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main.MainActivity;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main.SelectLangaugeActivity;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main.SettingActivity;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main.SplashActivity;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.subscriptions.SubscriptionActivity;
import com.orhanobut.hawk.Hawk;
import util.AppFlags;

/** From the app's start: App, splash, intro, language and settings screens. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * The test application cast to App, taken after the statics are cleared.
     */
    private App app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        app = (App) RuntimeEnvironment.getApplication();
    }

    /**
     * Takes the next started intent off the activity's queue and returns its class name, or null
     * when nothing was started. A second call sees the intent after it, not the same one.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void appStartSetsNightModeHawkAndInjection() {
        // Night mode is already on from the app's start. After the dark-mode flag is stored as
        // false, running onCreate again switches to MODE_NIGHT_NO, so onCreate reads the stored
        // flag each time it runs.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(Hawk.isBuilt());
        assertNotNull(app.getAndroidInjector());
        AppFlags.helper.putBoolean(app, AppFlags.helper.getDarkModeKey(), false);
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void splashWithEmptyConfigGoesToIntroOnFirstRunElseMain() {
        // With no ad config the splash finishes on its own; await lets its background work and
        // posted tasks run until then. The intro flag is set by default, so the first run opens
        // IntroductionScreen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> splash.isFinishing());
        assertEquals(IntroductionScreen.class.getName(), next(splash));
        // Clearing the intro flag sends a second splash straight to MainActivity.
        AppSettings.setIntroScreen(false);
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> again.isFinishing());
        assertEquals(MainActivity.class.getName(), next(again));
    }

    @Test
    public void splashAppliesTheSavedLanguage() {
        AppSettings.setLanguageChange(true);
        // The change flag and the code are both stored before the splash is built. The locale is
        // applied during setup, and Locale lowercases language codes, so DE reads back as de.
        AppSettings.setLanguageCode("DE");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("de", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void anAdConfigThatDoesNotParseLeavesTheStoredSettings() {
        // Only create is run, so the later lifecycle steps do not run before the calls below.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        splash.initAds("{\"pack4_adtype\":\"admob\"}");
        // A valid config first sets the ad type to admob. parseAdConfig returns null for text that
        // is not JSON. initAds with that text still stores the raw string under pack4_config_data
        // but leaves the earlier ad type in place.
        assertNull(splash.parseAdConfig("{not json"));
        splash.initAds("{not json");
        assertEquals("admob", AdConfig.getAdType());
        assertEquals("{not json", PrefsManager.getInstance().getString("pack4_config_data", ""));
    }

    @Test
    public void nonEmptyConfigRegistersAppOpenAdsAndMovesOnAtTheTimeout() {
        // Turns on all ads and the open ad, with the splash shown for 3 seconds and admob as the
        // network.
        String config = "{\"pack4_all_ad_enable\":1,\"pack4_enable_openad\":1,\"pack4_splash_on\":1,\"pack4_splash_time\":3,"
                + "\"pack4_adtype\":\"admob\",\"pack4_admob_openad_id\":\"unit\"}";
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("ad_revenue_pack_speedo", config));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Setup alone creates the ad manager, stores the raw config and reads the open-ad unit id.
        assertNotNull(SplashActivity.adManager);
        assertEquals(config, PrefsManager.getInstance().getString("pack4_config_data", ""));
        assertEquals("unit", AdConfig.getAdmobOpenAdId());
        // At 2 s of looper time the splash is still open behind the loading dialog. At 4 s, past
        // the configured 3 s, it has finished and the dialog is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(splash.isFinishing());
        assertTrue(LoadingDialog.dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        assertFalse(LoadingDialog.dialog.isShowing());
    }

    @Test
    public void introRunsThreePagesThenOpensTheLanguageScreen() {
        IntroductionScreen intro = Robolectric.buildActivity(IntroductionScreen.class).setup().get();
        // Opening the intro clears the intro flag at once, so a later splash goes to MainActivity.
        assertFalse(AppSettings.isIntroScreen());
        TextView title = intro.findViewById(R.id.title_text);
        TextView nextButton = intro.findViewById(R.id.next_button);
        // Each tap on next moves one page. On the third page the button shows the finish label and
        // nothing has been started yet; the tap after that opens the language screen and finishes
        // the intro.
        nextButton.performClick();
        assertEquals(intro.getString(R.string.intro_title_2), title.getText().toString());
        nextButton.performClick();
        assertEquals(intro.getString(R.string.intro_title_3), title.getText().toString());
        assertEquals(intro.getString(R.string.intro_finish), nextButton.getText().toString());
        assertNull(next(intro));
        nextButton.performClick();
        assertEquals(SelectLangaugeActivity.class.getName(), next(intro));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void skipGoesToMainWhenTheLanguageScreenIsNotFirst() {
        // With is_language_screen_first false, skip opens MainActivity instead of the language
        // screen.
        PrefsManager.getInstance().putBoolean("is_language_screen_first", false);
        IntroductionScreen intro = Robolectric.buildActivity(IntroductionScreen.class).setup().get();
        intro.findViewById(R.id.skip_button).performClick();
        assertEquals(MainActivity.class.getName(), next(intro));
    }

    /**
     * LABELS, CODES and NAMES run in parallel: index i gives a label view, the code it stores and
     * the name string it stores, e.g. index 3 is the German label, de and lang_de.
     */
    private static final int[] LABELS = {R.id.tv_english_label, R.id.tv_arabic_label, R.id.tv_danish_label, R.id.tv_german_label,
            R.id.tv_spanish_label, R.id.tv_french_label, R.id.tv_hindi_label, R.id.tv_italian_label, R.id.tv_portuguese_label,
            R.id.tv_russian_label, R.id.tv_ukrainian_label, R.id.tv_chinese_label};
    private static final String[] CODES = {"en", "ar", "da", "de", "es", "fr", "hi", "it", "pt", "ru", "uk", "zh"};
    private static final int[] NAMES = {R.string.lang_en, R.string.lang_ar, R.string.lang_da, R.string.lang_de, R.string.lang_es,
            R.string.lang_fr, R.string.lang_hi, R.string.lang_it, R.string.lang_pt, R.string.lang_ru, R.string.lang_uk, R.string.lang_zh};

    @Test
    public void eachLanguageTapStoresItAndColoursOnlyItsLabel() {
        SelectLangaugeActivity screen = Robolectric.buildActivity(SelectLangaugeActivity.class).setup().get();
        int blue = screen.getColor(R.color.blue_color);
        // After each tap the inner loop checks all twelve labels. Only the tapped one may be blue,
        // so a tap must also reset the colour of the previous choice.
        for (int i = 0; i < LABELS.length; i++) {
            screen.findViewById(LABELS[i]).performClick();
            assertEquals(CODES[i], AppSettings.getLanguageCode());
            assertEquals(screen.getString(NAMES[i]), AppSettings.getCurrentLanguage());
            for (int j = 0; j < LABELS.length; j++) {
                // The message names the tapped code and the checked code, e.g. de fr.
                assertEquals(CODES[i] + " " + CODES[j], i == j, ((TextView) screen.findViewById(LABELS[j])).getCurrentTextColor() == blue);
            }
        }
    }

    @Test
    public void continueAppliesTheLocaleAndOpensMainOrRestartsFromSettings() {
        SelectLangaugeActivity screen = Robolectric.buildActivity(SelectLangaugeActivity.class).setup().get();
        // Continue after picking French sets the change flag, applies fr to this activity's
        // resources and opens MainActivity.
        screen.findViewById(R.id.tv_french_label).performClick();
        screen.findViewById(R.id.iv_continue).performClick();
        assertTrue(AppSettings.isLanguageChange());
        assertEquals("fr", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(MainActivity.class.getName(), next(screen));
        // When the screen is opened with fromSettings=settings, continue restarts from
        // SplashActivity and finishes the screen.
        Intent fromSettings = new Intent(app, SelectLangaugeActivity.class).putExtra("fromSettings", "settings");
        SelectLangaugeActivity again = Robolectric.buildActivity(SelectLangaugeActivity.class, fromSettings).setup().get();
        again.findViewById(R.id.iv_continue).performClick();
        assertEquals(SplashActivity.class.getName(), next(again));
        assertTrue(again.isFinishing());
        SelectLangaugeActivity third = Robolectric.buildActivity(SelectLangaugeActivity.class).setup().get();
        // Back only finishes the screen.
        third.findViewById(R.id.iv_back).performClick();
        assertTrue(third.isFinishing());
    }

    @Test
    public void arabicFromTheLanguageScreenShowsMainInArabicRightToLeft() {
        SelectLangaugeActivity screen = Robolectric.buildActivity(SelectLangaugeActivity.class).setup().get();
        screen.findViewById(R.id.tv_arabic_label).performClick();
        screen.findViewById(R.id.iv_continue).performClick();
        // MainActivity is built from the intent the language screen started, so it runs with the
        // stored Arabic choice: its label shows the Arabic text and the window lays out right to
        // left.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("الإعدادات", ((TextView) main.findViewById(R.id.speedLabelD)).getText().toString());
        assertEquals(View.LAYOUT_DIRECTION_RTL, main.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void settingsSwitchesAndUnitsAreStored() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchCompat dark = settings.findViewById(R.id.switch_dark_mode);
        // Dark mode is on by default. Tapping the switch turns night mode off, stores false under
        // the dark-mode key and changes the label text; the getBoolean default is true, so false
        // can only come from the stored value.
        assertTrue(dark.isChecked());
        dark.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertFalse(AppFlags.helper.getBoolean(app, AppFlags.helper.getDarkModeKey(), true));
        assertEquals("Enable Dark Mode", ((TextView) settings.findViewById(R.id.txt_dark_mode)).getText().toString());
        SwitchCompat sound = settings.findViewById(R.id.switch_sound);
        sound.performClick();
        assertFalse(AppSettings.isSoundOn());
        // Tapping mph stores mph as the unit and sets the unit-change flag.
        settings.findViewById(R.id.txt_mph).performClick();
        assertEquals("mph", AppSettings.getUnitType());
        assertTrue(AppSettings.isUnitChange());
    }

    @Test
    public void nightModeActivityFollowsTheStoredFlag() {
        // IntroductionScreen serves as a NightModeActivity. isNightModeApplied reads the stored
        // flag at the time of the call, and applyNightMode sets the app-wide default from that
        // flag.
        NightModeActivity screen = Robolectric.buildActivity(IntroductionScreen.class).setup().get();
        AppFlags.helper.putBoolean(app, AppFlags.helper.getDarkModeKey(), false);
        assertFalse(screen.isNightModeApplied());
        AppFlags.helper.putBoolean(app, AppFlags.helper.getDarkModeKey(), true);
        screen.applyNightMode();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each row click queues one intent, and each check takes one off, so the intents are read
        // in the order the rows were clicked.
        settings.findViewById(R.id.layout_language).performClick();
        Intent language = shadowOf(settings).getNextStartedActivity();
        // The language row passes fromSettings=settings, the value that makes the language screen
        // restart from the splash.
        assertEquals("settings", language.getStringExtra("fromSettings"));
        settings.findViewById(R.id.layout_premium).performClick();
        assertEquals(SubscriptionActivity.class.getName(), next(settings));
        settings.findViewById(R.id.layout_feedback).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        // Feedback sends a SENDTO intent with a mailto URI. Share wraps a text ending in the
        // package name inside a chooser.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        settings.findViewById(R.id.layout_share).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getPackageName()));
        // With no store app the rating page opens in the browser.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, only intents that resolve can be started. The browser
        // ResolveInfo makes the web rating URI resolve, so the https intent is the one started.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        settings.findViewById(R.id.layout_rate).performClick();
        assertEquals("https", shadowOf(settings).getNextStartedActivity().getData().getScheme());
        // Back finishes the settings screen.
        settings.findViewById(R.id.img_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void pickedLanguageIsShownInSettings() {
        AppSettings.setLanguageChange(true);
        // The change flag and the name are both stored before the screen is built.
        AppSettings.setCurrentLanguage("German");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("German", ((TextView) settings.findViewById(R.id.txt_language)).getText().toString());
    }

    @Test
    public void settingsDefaults() {
        // These are the values every other test starts from: isIntroScreen true is why the first
        // splash opens the intro, and isLanguageScreenFirst true is why the intro ends on the
        // language screen. The ad defaults mean ads are off (0) with an empty ad type until a
        // config is loaded.
        assertEquals("English", AppSettings.getCurrentLanguage());
        assertEquals("en", AppSettings.getLanguageCode());
        assertEquals("kph", AppSettings.getUnitType());
        assertEquals(70f, AppSettings.getSpeedLimit(), 0f);
        assertTrue(AppSettings.isFirstTime() && AppSettings.isSoundOn() && AppSettings.isIntroScreen() && AppSettings.isLanguageScreenFirst());
        assertFalse(AppSettings.isLanguageChange() || AppSettings.isUnitChange());
        assertEquals(3, AdConfig.getInterstitialClickLimit());
        assertEquals(0, AdConfig.getAllAdEnable());
        assertEquals("", AdConfig.getAdType());
    }
}
