/*
 * Presents a language picker with twelve tappable labels and applies the chosen language to the
 * app's resources when Continue is pressed. Each label's tap handler writes the choice into the
 * languageCode and languageName fields and into AppSettings, then recolors every label so the
 * tapped one is blue and the rest are black. The Continue handler reads only the languageCode
 * field to build a Locale and update the resource configuration. It then either clears the task
 * and restarts from SplashActivity, when the launching intent carried fromSettings equal to
 * "settings", or opens MainActivity and finishes this screen. onCreate must inflate the layout and
 * bind the views before it attaches listeners, and it reads the intent extras into a holder that
 * the Continue listener captures.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import runtime.ExtrasHolder;

import app.settings.AppSettings;

import app.tracker.support.ColorRes;
import app.tracker.support.IdRes;
import app.tracker.support.LayoutRes;
import app.tracker.support.NightModeActivity;
import app.tracker.support.StringRes;

import ads.NativeAds;

import com.google.android.gms.ads.initialization.InitializationStatus;

/**
 * Screen state is held in instance fields, while the click handlers are static methods that take
 * the activity as an explicit argument. The lambdas built in onCreate pass that argument, so every
 * handler works on the instance that registered it.
 */
public final class SelectLangaugeActivity extends NightModeActivity {
    /**
     * Each label field stays null until onCreate binds it with findViewById. All later reads are
     * null-guarded, so a label whose id is absent from the layout is skipped in recoloring and
     * gets no click listener.
     */
    private TextView arabicLabel;

    private TextView chineseLabel;

    private TextView danishLabel;

    /**
     * Bound in onCreate. A click routes to onBackClicked only when the view was found.
     */
    private ImageView backButton;

    /**
     * Bound in onCreate. Its listener is the only path that applies a locale and leaves this
     * screen forward.
     */
    private ImageView continueButton;

    private TextView englishLabel;

    private TextView frenchLabel;

    private TextView germanLabel;

    private TextView hindiLabel;

    private TextView italianLabel;

    private TextView portugueseLabel;

    private TextView russianLabel;

    private TextView spanishLabel;

    private TextView ukrainianLabel;

    /**
     * Written by each tap handler with the English name of the tapped language. onContinueClicked
     * builds the locale from languageCode alone, so this value does not affect which locale is
     * applied.
     */
    private String languageName = "";

    /**
     * Starts as the stored language code ("en" when none is stored), so pressing Continue without
     * tapping any language applies the language already chosen. In that case AppSettings is not
     * written by this screen at all, because only the tap handlers call setCurrentLanguage and
     * setLanguageCode.
     */
    private String languageCode = AppSettings.getLanguageCode();

    private String defaultLanguageName = "Hindi";

    /**
     * Called only from onContinueClicked when the launch did not come from settings. finish()
     * removes this screen from the back stack, so pressing Back in MainActivity does not return to
     * the picker.
     */
    private final void openMainActivity() {
        Bundle langExtras = new Bundle();
        langExtras.putString("source", "splash");
        // The intent targets MainActivity explicitly and is started before finish(), so the new
        // screen is already queued when this one is torn down.
        startActivity(new Intent(SelectLangaugeActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Delegates to the activity's normal back handling. Any AppSettings values written by earlier
     * label taps stay stored, but the languageChange flag is not set and the resource
     * configuration is not updated, because only onContinueClicked does those two steps.
     */
    private static final void onBackClicked(SelectLangaugeActivity activity, View v) {
        activity.onBackPressed();
    }

    /**
     * Selects English: it sets languageCode to "en" for the Continue handler and stores both the
     * display string and the code in AppSettings. It then recolors all twelve labels so English is
     * blue and every other non-null label is black. Because every label is repainted on each tap,
     * the result does not depend on earlier taps. For example, tapping Arabic and then English
     * leaves only English blue, and a repeated tap on English changes nothing.
     */
    private static final void onEnglishClicked(SelectLangaugeActivity activity, View v) {
        activity.languageCode = "en";
        activity.languageName = "English";
        // getString resolves lang_en under the configuration the app has at tap time, because the
        // new locale is applied only later by onContinueClicked. If the app is currently running
        // in German, the stored text is the German-resource value of lang_en.
        AppSettings.setCurrentLanguage(activity.getString(StringRes.lang_en));
        AppSettings.setLanguageCode("en");
        // The selected label is painted blue_color. Each of the other eleven blocks below paints
        // black_color. The getColor lookups use the application context, so they resolve against
        // the application's resources.
        TextView textView = activity.englishLabel;
        if (textView != null) {
            textView.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.blue_color));
        }
        TextView textView2 = activity.arabicLabel;
        if (textView2 != null) {
            textView2.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView3 = activity.danishLabel;
        if (textView3 != null) {
            textView3.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView4 = activity.germanLabel;
        if (textView4 != null) {
            textView4.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView5 = activity.spanishLabel;
        if (textView5 != null) {
            textView5.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView6 = activity.frenchLabel;
        if (textView6 != null) {
            textView6.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView7 = activity.hindiLabel;
        if (textView7 != null) {
            textView7.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView8 = activity.italianLabel;
        if (textView8 != null) {
            textView8.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView9 = activity.portugueseLabel;
        if (textView9 != null) {
            textView9.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView10 = activity.russianLabel;
        if (textView10 != null) {
            textView10.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView11 = activity.ukrainianLabel;
        if (textView11 != null) {
            textView11.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView12 = activity.chineseLabel;
        if (textView12 != null) {
            textView12.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
    }

    /**
     * Selects Arabic with code "ar" and the lang_ar display string, using the same three steps as
     * the English handler: set the fields, write AppSettings, recolor. The arabicLabel block is
     * the only one that uses blue_color. The eleven others reset to black, which clears whatever
     * highlight a previous tap left. Pressing Continue afterwards builds the locale from "ar".
     */
    private static final void onArabicClicked(SelectLangaugeActivity activity, View v) {
        activity.languageCode = "ar";
        activity.languageName = "Arabic";
        // The display string is stored before the code, and both are written at tap time rather
        // than on Continue. Leaving with Back after this tap therefore still leaves "ar" stored in
        // AppSettings.
        AppSettings.setCurrentLanguage(activity.getString(StringRes.lang_ar));
        AppSettings.setLanguageCode("ar");
        TextView textView = activity.englishLabel;
        if (textView != null) {
            textView.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView2 = activity.arabicLabel;
        if (textView2 != null) {
            textView2.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.blue_color));
        }
        TextView textView3 = activity.danishLabel;
        if (textView3 != null) {
            textView3.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView4 = activity.germanLabel;
        if (textView4 != null) {
            textView4.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView5 = activity.spanishLabel;
        if (textView5 != null) {
            textView5.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView6 = activity.frenchLabel;
        if (textView6 != null) {
            textView6.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView7 = activity.hindiLabel;
        if (textView7 != null) {
            textView7.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView8 = activity.italianLabel;
        if (textView8 != null) {
            textView8.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView9 = activity.portugueseLabel;
        if (textView9 != null) {
            textView9.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView10 = activity.russianLabel;
        if (textView10 != null) {
            textView10.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView11 = activity.ukrainianLabel;
        if (textView11 != null) {
            textView11.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView12 = activity.chineseLabel;
        if (textView12 != null) {
            textView12.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
    }

    /**
     * Selects Danish: languageCode becomes "da" and AppSettings receives the lang_da string and
     * the "da" code. In the recolor pass the third block, danishLabel, gets blue_color and all
     * other labels get black_color. If danishLabel were null no label would end up blue, yet the
     * code and settings would still change, because the writes come before the recolor pass and do
     * not depend on the views.
     */
    private static final void onDanishClicked(SelectLangaugeActivity activity, View v) {
        activity.languageCode = "da";
        activity.languageName = "Danish";
        AppSettings.setCurrentLanguage(activity.getString(StringRes.lang_da));
        AppSettings.setLanguageCode("da");
        TextView textView = activity.englishLabel;
        if (textView != null) {
            textView.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView2 = activity.arabicLabel;
        if (textView2 != null) {
            textView2.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView3 = activity.danishLabel;
        if (textView3 != null) {
            textView3.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.blue_color));
        }
        TextView textView4 = activity.germanLabel;
        if (textView4 != null) {
            textView4.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView5 = activity.spanishLabel;
        if (textView5 != null) {
            textView5.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView6 = activity.frenchLabel;
        if (textView6 != null) {
            textView6.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView7 = activity.hindiLabel;
        if (textView7 != null) {
            textView7.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView8 = activity.italianLabel;
        if (textView8 != null) {
            textView8.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView9 = activity.portugueseLabel;
        if (textView9 != null) {
            textView9.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView10 = activity.russianLabel;
        if (textView10 != null) {
            textView10.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView11 = activity.ukrainianLabel;
        if (textView11 != null) {
            textView11.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView12 = activity.chineseLabel;
        if (textView12 != null) {
            textView12.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
    }

    /**
     * Selects German with code "de". The order is the same as in the other handlers: fields first,
     * then AppSettings, then the twelve recolor blocks. germanLabel is the one painted blue.
     * onContinueClicked later lower-cases "de" with Locale.ROOT, which leaves it unchanged.
     */
    private static final void onGermanClicked(SelectLangaugeActivity activity, View v) {
        activity.languageCode = "de";
        activity.languageName = "German";
        // The lang_de string resource is looked up through the activity, so its text follows the
        // activity's current configuration, not the language being selected.
        AppSettings.setCurrentLanguage(activity.getString(StringRes.lang_de));
        AppSettings.setLanguageCode("de");
        TextView textView = activity.englishLabel;
        if (textView != null) {
            textView.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView2 = activity.arabicLabel;
        if (textView2 != null) {
            textView2.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView3 = activity.danishLabel;
        if (textView3 != null) {
            textView3.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView4 = activity.germanLabel;
        if (textView4 != null) {
            textView4.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.blue_color));
        }
        TextView textView5 = activity.spanishLabel;
        if (textView5 != null) {
            textView5.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView6 = activity.frenchLabel;
        if (textView6 != null) {
            textView6.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView7 = activity.hindiLabel;
        if (textView7 != null) {
            textView7.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView8 = activity.italianLabel;
        if (textView8 != null) {
            textView8.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView9 = activity.portugueseLabel;
        if (textView9 != null) {
            textView9.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView10 = activity.russianLabel;
        if (textView10 != null) {
            textView10.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView11 = activity.ukrainianLabel;
        if (textView11 != null) {
            textView11.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView12 = activity.chineseLabel;
        if (textView12 != null) {
            textView12.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
    }

    /**
     * Selects Spanish with code "es" and the lang_es display string. spanishLabel, the fifth
     * recolor block, is the only label set to blue_color. The other eleven are set to black_color,
     * so after this tap Spanish is the only highlighted entry on screen, provided its view exists.
     */
    private static final void onSpanishClicked(SelectLangaugeActivity activity, View v) {
        activity.languageCode = "es";
        activity.languageName = "Spanish";
        AppSettings.setCurrentLanguage(activity.getString(StringRes.lang_es));
        AppSettings.setLanguageCode("es");
        TextView textView = activity.englishLabel;
        if (textView != null) {
            textView.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView2 = activity.arabicLabel;
        if (textView2 != null) {
            textView2.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView3 = activity.danishLabel;
        if (textView3 != null) {
            textView3.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView4 = activity.germanLabel;
        if (textView4 != null) {
            textView4.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView5 = activity.spanishLabel;
        if (textView5 != null) {
            textView5.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.blue_color));
        }
        TextView textView6 = activity.frenchLabel;
        if (textView6 != null) {
            textView6.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView7 = activity.hindiLabel;
        if (textView7 != null) {
            textView7.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView8 = activity.italianLabel;
        if (textView8 != null) {
            textView8.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView9 = activity.portugueseLabel;
        if (textView9 != null) {
            textView9.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView10 = activity.russianLabel;
        if (textView10 != null) {
            textView10.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView11 = activity.ukrainianLabel;
        if (textView11 != null) {
            textView11.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView12 = activity.chineseLabel;
        if (textView12 != null) {
            textView12.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
    }

    /**
     * Selects French with code "fr". It writes the same pair of AppSettings values as its sibling
     * handlers, setCurrentLanguage with the lang_fr text and setLanguageCode with "fr", and then
     * paints frenchLabel blue and the rest black. Tapping French and then Continue yields new
     * Locale("fr"), a language-only locale with no country part.
     */
    private static final void onFrenchClicked(SelectLangaugeActivity activity, View v) {
        activity.languageCode = "fr";
        activity.languageName = "French";
        AppSettings.setCurrentLanguage(activity.getString(StringRes.lang_fr));
        AppSettings.setLanguageCode("fr");
        TextView textView = activity.englishLabel;
        if (textView != null) {
            textView.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView2 = activity.arabicLabel;
        if (textView2 != null) {
            textView2.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView3 = activity.danishLabel;
        if (textView3 != null) {
            textView3.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView4 = activity.germanLabel;
        if (textView4 != null) {
            textView4.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView5 = activity.spanishLabel;
        if (textView5 != null) {
            textView5.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView6 = activity.frenchLabel;
        if (textView6 != null) {
            textView6.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.blue_color));
        }
        TextView textView7 = activity.hindiLabel;
        if (textView7 != null) {
            textView7.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView8 = activity.italianLabel;
        if (textView8 != null) {
            textView8.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView9 = activity.portugueseLabel;
        if (textView9 != null) {
            textView9.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView10 = activity.russianLabel;
        if (textView10 != null) {
            textView10.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView11 = activity.ukrainianLabel;
        if (textView11 != null) {
            textView11.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView12 = activity.chineseLabel;
        if (textView12 != null) {
            textView12.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
    }

    /**
     * Selects Hindi with code "hi" and the lang_hi display string. hindiLabel, the seventh block,
     * gets blue_color and the other labels get black_color. The field and AppSettings writes
     * happen whether or not any label view is present, because those statements come before the
     * null-guarded recolor blocks.
     */
    private static final void onHindiClicked(SelectLangaugeActivity activity, View v) {
        activity.languageCode = "hi";
        activity.languageName = "Hindi";
        AppSettings.setCurrentLanguage(activity.getString(StringRes.lang_hi));
        AppSettings.setLanguageCode("hi");
        TextView textView = activity.englishLabel;
        if (textView != null) {
            textView.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView2 = activity.arabicLabel;
        if (textView2 != null) {
            textView2.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView3 = activity.danishLabel;
        if (textView3 != null) {
            textView3.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView4 = activity.germanLabel;
        if (textView4 != null) {
            textView4.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView5 = activity.spanishLabel;
        if (textView5 != null) {
            textView5.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView6 = activity.frenchLabel;
        if (textView6 != null) {
            textView6.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView7 = activity.hindiLabel;
        if (textView7 != null) {
            textView7.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.blue_color));
        }
        TextView textView8 = activity.italianLabel;
        if (textView8 != null) {
            textView8.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView9 = activity.portugueseLabel;
        if (textView9 != null) {
            textView9.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView10 = activity.russianLabel;
        if (textView10 != null) {
            textView10.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView11 = activity.ukrainianLabel;
        if (textView11 != null) {
            textView11.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView12 = activity.chineseLabel;
        if (textView12 != null) {
            textView12.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
    }

    /**
     * Selects Italian with code "it". After the fields and AppSettings are written, italianLabel
     * is painted blue and the remaining eleven labels black. The highlight therefore always
     * reflects the last tapped label, and languageCode always holds that label's code.
     */
    private static final void onItalianClicked(SelectLangaugeActivity activity, View v) {
        activity.languageCode = "it";
        activity.languageName = "Italian";
        AppSettings.setCurrentLanguage(activity.getString(StringRes.lang_it));
        AppSettings.setLanguageCode("it");
        TextView textView = activity.englishLabel;
        if (textView != null) {
            textView.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView2 = activity.arabicLabel;
        if (textView2 != null) {
            textView2.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView3 = activity.danishLabel;
        if (textView3 != null) {
            textView3.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView4 = activity.germanLabel;
        if (textView4 != null) {
            textView4.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView5 = activity.spanishLabel;
        if (textView5 != null) {
            textView5.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView6 = activity.frenchLabel;
        if (textView6 != null) {
            textView6.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView7 = activity.hindiLabel;
        if (textView7 != null) {
            textView7.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView8 = activity.italianLabel;
        if (textView8 != null) {
            textView8.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.blue_color));
        }
        TextView textView9 = activity.portugueseLabel;
        if (textView9 != null) {
            textView9.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView10 = activity.russianLabel;
        if (textView10 != null) {
            textView10.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView11 = activity.ukrainianLabel;
        if (textView11 != null) {
            textView11.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView12 = activity.chineseLabel;
        if (textView12 != null) {
            textView12.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
    }

    /**
     * Selects Portuguese with code "pt" and the lang_pt display string. portugueseLabel gets
     * blue_color and all others get black_color. On Continue this produces new Locale("pt") with
     * no region, so resource lookup uses the "pt" language resources and no regional variant.
     */
    private static final void onPortugueseClicked(SelectLangaugeActivity activity, View v) {
        activity.languageCode = "pt";
        activity.languageName = "Portuguese";
        AppSettings.setCurrentLanguage(activity.getString(StringRes.lang_pt));
        AppSettings.setLanguageCode("pt");
        TextView textView = activity.englishLabel;
        if (textView != null) {
            textView.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView2 = activity.arabicLabel;
        if (textView2 != null) {
            textView2.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView3 = activity.danishLabel;
        if (textView3 != null) {
            textView3.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView4 = activity.germanLabel;
        if (textView4 != null) {
            textView4.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView5 = activity.spanishLabel;
        if (textView5 != null) {
            textView5.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView6 = activity.frenchLabel;
        if (textView6 != null) {
            textView6.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView7 = activity.hindiLabel;
        if (textView7 != null) {
            textView7.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView8 = activity.italianLabel;
        if (textView8 != null) {
            textView8.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView9 = activity.portugueseLabel;
        if (textView9 != null) {
            textView9.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.blue_color));
        }
        TextView textView10 = activity.russianLabel;
        if (textView10 != null) {
            textView10.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView11 = activity.ukrainianLabel;
        if (textView11 != null) {
            textView11.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView12 = activity.chineseLabel;
        if (textView12 != null) {
            textView12.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
    }

    /**
     * Selects Russian with code "ru". It stores the lang_ru string and the "ru" code in
     * AppSettings, then paints russianLabel blue and every other label black. Like all twelve
     * handlers it never reads the previous selection; it overwrites the shared languageCode field
     * unconditionally.
     */
    private static final void onRussianClicked(SelectLangaugeActivity activity, View v) {
        activity.languageCode = "ru";
        activity.languageName = "Russian";
        AppSettings.setCurrentLanguage(activity.getString(StringRes.lang_ru));
        AppSettings.setLanguageCode("ru");
        TextView textView = activity.englishLabel;
        if (textView != null) {
            textView.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView2 = activity.arabicLabel;
        if (textView2 != null) {
            textView2.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView3 = activity.danishLabel;
        if (textView3 != null) {
            textView3.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView4 = activity.germanLabel;
        if (textView4 != null) {
            textView4.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView5 = activity.spanishLabel;
        if (textView5 != null) {
            textView5.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView6 = activity.frenchLabel;
        if (textView6 != null) {
            textView6.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView7 = activity.hindiLabel;
        if (textView7 != null) {
            textView7.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView8 = activity.italianLabel;
        if (textView8 != null) {
            textView8.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView9 = activity.portugueseLabel;
        if (textView9 != null) {
            textView9.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView10 = activity.russianLabel;
        if (textView10 != null) {
            textView10.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.blue_color));
        }
        TextView textView11 = activity.ukrainianLabel;
        if (textView11 != null) {
            textView11.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView12 = activity.chineseLabel;
        if (textView12 != null) {
            textView12.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
    }

    /**
     * Selects Ukrainian with code "uk" and the lang_uk display string. ukrainianLabel, the
     * eleventh block, gets blue_color and the rest get black_color. The code "uk" is passed
     * unchanged into new Locale on Continue.
     */
    private static final void onUkrainianClicked(SelectLangaugeActivity activity, View v) {
        activity.languageCode = "uk";
        activity.languageName = "Ukrainian";
        AppSettings.setCurrentLanguage(activity.getString(StringRes.lang_uk));
        AppSettings.setLanguageCode("uk");
        TextView textView = activity.englishLabel;
        if (textView != null) {
            textView.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView2 = activity.arabicLabel;
        if (textView2 != null) {
            textView2.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView3 = activity.danishLabel;
        if (textView3 != null) {
            textView3.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView4 = activity.germanLabel;
        if (textView4 != null) {
            textView4.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView5 = activity.spanishLabel;
        if (textView5 != null) {
            textView5.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView6 = activity.frenchLabel;
        if (textView6 != null) {
            textView6.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView7 = activity.hindiLabel;
        if (textView7 != null) {
            textView7.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView8 = activity.italianLabel;
        if (textView8 != null) {
            textView8.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView9 = activity.portugueseLabel;
        if (textView9 != null) {
            textView9.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView10 = activity.russianLabel;
        if (textView10 != null) {
            textView10.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView11 = activity.ukrainianLabel;
        if (textView11 != null) {
            textView11.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.blue_color));
        }
        TextView textView12 = activity.chineseLabel;
        if (textView12 != null) {
            textView12.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
    }

    /**
     * Selects Chinese with code "zh". It writes the fields and AppSettings, then repaints so that
     * chineseLabel, the last block, is blue and every other label is black. On Continue the locale
     * is new Locale("zh") with no script or region part, so resource selection falls to the plain
     * "zh" language qualifier.
     */
    private static final void onChineseClicked(SelectLangaugeActivity activity, View v) {
        activity.languageCode = "zh";
        activity.languageName = "Chinese";
        AppSettings.setCurrentLanguage(activity.getString(StringRes.lang_zh));
        AppSettings.setLanguageCode("zh");
        TextView textView = activity.englishLabel;
        if (textView != null) {
            textView.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView2 = activity.arabicLabel;
        if (textView2 != null) {
            textView2.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView3 = activity.danishLabel;
        if (textView3 != null) {
            textView3.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView4 = activity.germanLabel;
        if (textView4 != null) {
            textView4.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView5 = activity.spanishLabel;
        if (textView5 != null) {
            textView5.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView6 = activity.frenchLabel;
        if (textView6 != null) {
            textView6.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView7 = activity.hindiLabel;
        if (textView7 != null) {
            textView7.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView8 = activity.italianLabel;
        if (textView8 != null) {
            textView8.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView9 = activity.portugueseLabel;
        if (textView9 != null) {
            textView9.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView10 = activity.russianLabel;
        if (textView10 != null) {
            textView10.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView11 = activity.ukrainianLabel;
        if (textView11 != null) {
            textView11.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.black_color));
        }
        TextView textView12 = activity.chineseLabel;
        if (textView12 != null) {
            textView12.setTextColor(androidx.core.content.ContextCompat.getColor(activity.getApplicationContext(), ColorRes.blue_color));
        }
    }

    /**
     * Applies the selected language and leaves the screen. It sets the languageChange flag in
     * AppSettings, rewrites the locale of this activity's Resources configuration from
     * languageCode, and then chooses the next screen from extrasHolder.fromSettings. The handler
     * does not write the language code to AppSettings itself. If no label was tapped, languageCode
     * still holds the value loaded from AppSettings when the field was initialized, so the stored
     * language is re-applied.
     */
    private static final void onContinueClicked(SelectLangaugeActivity activity, ExtrasHolder extrasHolder, View v) {
        // The flag is written before any navigation, so it is already stored whichever branch runs
        // below.
        AppSettings.setLanguageChange(true);
        // Apply the chosen locale to the app resources
        Resources resources = activity.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // Locale.ROOT makes the lower-casing independent of the device's default locale. The codes
        // set by the tap handlers are already lower case, so this only matters for a value coming
        // from AppSettings.
        String lowerCase = activity.languageCode.toLowerCase(Locale.ROOT);
        // The Configuration object returned by getConfiguration is modified in place and then
        // passed back through updateConfiguration together with the current display metrics.
        configuration.setLocale(new Locale(lowerCase));
        resources.updateConfiguration(configuration, displayMetrics);
        // Intrinsics.areEqual is null-safe: with no extras, fromSettings is left as it was by the
        // holder, and unless it equals "settings" the MainActivity branch runs. The comparison
        // uses equals on the extra's value, so only a value equal to the String "settings" takes
        // this branch.
        if (Intrinsics.areEqual(extrasHolder.fromSettings, "settings")) {
            // finishAffinity closes this activity and those below it in the task that share its
            // affinity. SplashActivity is then started so the app rebuilds its screens under the
            // newly applied configuration, and the return skips openMainActivity.
            activity.finishAffinity();
            activity.startActivity(new Intent(activity, SplashActivity.class));
            return;
        }
        // Reached for every launch not marked "settings", including launches with no extras at
        // all.
        activity.openMainActivity();
    }

    /**
     * Order matters here: the layout is inflated before any findViewById call, and the views are
     * bound before listeners are attached. The extras are copied into the holder before the
     * Continue listener that captures it is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Local alias of this that the listener lambdas pass to the static handlers as their
        // activity argument.
        SelectLangaugeActivity activity = this;

        // A fresh holder is made on each onCreate. The Continue lambda captures this instance, so
        // the value stored in it from the intent decides the Continue branch.
        ExtrasHolder extrasHolder = new ExtrasHolder();

        setContentView(LayoutRes.select_language);

        // findViewById returns null for an id not present in the inflated layout. Every field
        // assigned here is therefore null-checked before use, both when listeners are attached and
        // during recoloring.
        englishLabel = findViewById(IdRes.tv_english_label);
        arabicLabel = findViewById(IdRes.tv_arabic_label);
        danishLabel = findViewById(IdRes.tv_danish_label);
        germanLabel = findViewById(IdRes.tv_german_label);
        spanishLabel = findViewById(IdRes.tv_spanish_label);
        frenchLabel = findViewById(IdRes.tv_french_label);
        hindiLabel = findViewById(IdRes.tv_hindi_label);
        italianLabel = findViewById(IdRes.tv_italian_label);
        portugueseLabel = findViewById(IdRes.tv_portuguese_label);
        russianLabel = findViewById(IdRes.tv_russian_label);
        ukrainianLabel = findViewById(IdRes.tv_ukrainian_label);
        chineseLabel = findViewById(IdRes.tv_chinese_label);

        // The back and continue controls are ImageViews that act as buttons through their click
        // listeners.
        backButton = findViewById(IdRes.iv_back);
        continueButton = findViewById(IdRes.iv_continue);

        // getExtras returns null when the intent carries no extras, hence the guard. extras.get
        // returns null when the key is absent, so fromSettings can be null even when a bundle
        // exists.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extrasHolder.fromSettings = extras.get("fromSettings");
        }

        // MobileAds.initialize is handed a callback that does nothing with the status.
        MobileAds.initialize(SelectLangaugeActivity.this, initializationStatus -> SelectLangaugeActivity.onAdInitStatus(initializationStatus));
        // The native ad call runs right after initialize returns rather than inside its completion
        // callback, so it does not wait for the SDK's reported status. It receives three views
        // found by id and this activity.
        NativeAds.showNativeAd(findViewById(IdRes.NATIVE_FULL_SCREEN_CONTAINER),findViewById(IdRes.native_ad_container),SelectLangaugeActivity.this,findViewById(IdRes.native_shimmer));

        // The labels keep their layout colors on entry: onCreate does not highlight the stored
        // language. A label turns blue only after a tap.
        if (backButton != null) {
            backButton.setOnClickListener(v -> SelectLangaugeActivity.onBackClicked(activity, v));
        }

        // Each language label gets a lambda that forwards to its own static handler with the
        // captured activity. The view argument is passed along but not read by the handlers.
        if (englishLabel != null) {
            englishLabel.setOnClickListener(v -> SelectLangaugeActivity.onEnglishClicked(activity, v));
        }

        if (arabicLabel != null) {
            arabicLabel.setOnClickListener(v -> SelectLangaugeActivity.onArabicClicked(activity, v));
        }

        if (danishLabel != null) {
            danishLabel.setOnClickListener(v -> SelectLangaugeActivity.onDanishClicked(activity, v));
        }

        if (germanLabel != null) {
            germanLabel.setOnClickListener(v -> SelectLangaugeActivity.onGermanClicked(activity, v));
        }

        if (spanishLabel != null) {
            spanishLabel.setOnClickListener(v -> SelectLangaugeActivity.onSpanishClicked(activity, v));
        }

        if (frenchLabel != null) {
            frenchLabel.setOnClickListener(v -> SelectLangaugeActivity.onFrenchClicked(activity, v));
        }

        if (hindiLabel != null) {
            hindiLabel.setOnClickListener(v -> SelectLangaugeActivity.onHindiClicked(activity, v));
        }

        if (italianLabel != null) {
            italianLabel.setOnClickListener(v -> SelectLangaugeActivity.onItalianClicked(activity, v));
        }

        if (portugueseLabel != null) {
            portugueseLabel.setOnClickListener(v -> SelectLangaugeActivity.onPortugueseClicked(activity, v));
        }

        if (russianLabel != null) {
            russianLabel.setOnClickListener(v -> SelectLangaugeActivity.onRussianClicked(activity, v));
        }

        if (ukrainianLabel != null) {
            ukrainianLabel.setOnClickListener(v -> SelectLangaugeActivity.onUkrainianClicked(activity, v));
        }

        if (chineseLabel != null) {
            chineseLabel.setOnClickListener(v -> SelectLangaugeActivity.onChineseClicked(activity, v));
        }

        // The Continue listener also captures extrasHolder, whose fromSettings was set above.
        // Registering it last does not matter for correctness, since no click can arrive before
        // onCreate returns.
        if (continueButton != null) {
            continueButton.setOnClickListener(v -> SelectLangaugeActivity.onContinueClicked(activity, extrasHolder, v));
        }
    }

    // Nothing to do once the ads SDK reports its status.
    private static final void onAdInitStatus(InitializationStatus status) {
    }
}
