/*
 * Three-page introduction that marks the intro as shown the moment it opens, loads a native ad,
 * and steps through slides on each Next tap. currentPage drives onNextClicked: page 1 moves to
 * slide 2, page 2 moves to slide 3 and relabels the button, and a tap on page 3 leaves the screen.
 * Leaving by Skip or by finishing opens either the language screen or the main screen, chosen by
 * AppSettings.isLanguageScreenFirst, and closes this activity.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui;

import app.settings.AppSettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ads.NativeAds;

import app.tracker.support.DrawableRes;
import app.tracker.support.IdRes;
import app.tracker.support.LayoutRes;
import app.tracker.support.NightModeActivity;
import app.tracker.support.StringRes;

import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main.MainActivity;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main.SelectLangaugeActivity;

import kotlin.jvm.internal.Intrinsics;

public final class IntroductionScreen extends NightModeActivity {
    private ImageView skipButton;
    private ImageView slideImage;
    private TextView titleText;
    private TextView descriptionText;
    private TextView nextButton;
    /**
     * The page currently shown, from 1 to 3; only onNextClicked changes it, and only upward.
     */
    private int currentPage = 1;

    private static final void onSkipClicked(IntroductionScreen introductionScreen, View view) {
        Intrinsics.checkNotNullParameter(introductionScreen, "this$0");
        // Same destination choice as the last page of onNextClicked. finish removes the
        // introduction, so Back does not return to it.
        Intent intent = AppSettings.isLanguageScreenFirst() ? new Intent(introductionScreen, SelectLangaugeActivity.class) : new Intent(introductionScreen, MainActivity.class);
        introductionScreen.startActivity(intent);
        introductionScreen.finish();
    }

    private static final void onNextClicked(IntroductionScreen introductionScreen, View view) {
        Intrinsics.checkNotNullParameter(introductionScreen, "this$0");
        // Example: the first tap, with currentPage 1, sets it to 2 and shows slide 2's image,
        // title and description. A second tap sets 3 and shows slide 3. A third tap falls through
        // to the navigation at the end.
        if (introductionScreen.currentPage == 1) {
            introductionScreen.currentPage = 2;
            ImageView imageView = introductionScreen.slideImage;

            // A view missing from the layout is skipped, and the page still advances.
            if (imageView != null) {
                imageView.setImageDrawable(ContextCompat.getDrawable(introductionScreen, DrawableRes.intro_slide_2));
            }
            TextView textView = introductionScreen.titleText;
            if (textView != null) {
                textView.setText(introductionScreen.getString(StringRes.intro_title_2));
            }
            TextView textView2 = introductionScreen.descriptionText;
            if (textView2 != null) {
                textView2.setText(introductionScreen.getString(StringRes.intro_description_2));
            }
            return;
        }
        if (introductionScreen.currentPage == 2) {
            introductionScreen.currentPage = 3;
            ImageView imageView2 = introductionScreen.slideImage;
            if (imageView2 != null) {
                imageView2.setImageDrawable(ContextCompat.getDrawable(introductionScreen, DrawableRes.intro_slide_3));
            }
            TextView textView4 = introductionScreen.titleText;
            if (textView4 != null) {
                textView4.setText(introductionScreen.getString(StringRes.intro_title_3));
            }
            TextView textView5 = introductionScreen.descriptionText;
            if (textView5 != null) {
                textView5.setText(introductionScreen.getString(StringRes.intro_description_3));
            }
            TextView textView6 = introductionScreen.nextButton;
            if (textView6 == null) {
                return;
            }
            // The button text changes only on reaching the last page, where it becomes the finish
            // label.
            textView6.setText(introductionScreen.getString(StringRes.intro_finish));
            return;
        }
        // Reached when currentPage is 3, or any value other than 1 or 2.
        Intent intent = AppSettings.isLanguageScreenFirst() ? new Intent(introductionScreen, SelectLangaugeActivity.class) : new Intent(introductionScreen, MainActivity.class);
        introductionScreen.startActivity(intent);
        introductionScreen.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutRes.activity_introduction);
        // Set false before any tap, so it stays false even if the user leaves without going
        // through every page.
        AppSettings.setIntroScreen(false);
        this.skipButton = findViewById(IdRes.skip_button);
        this.slideImage = findViewById(IdRes.slide_image);
        this.titleText = findViewById(IdRes.title_text);
        this.descriptionText = findViewById(IdRes.description_text);
        this.nextButton = findViewById(IdRes.next_button);
        NativeAds.showNativeAd(findViewById(IdRes.ad_container), findViewById(IdRes.native_ad_layout), this, findViewById(IdRes.native_shimmer));
        TextView textView = this.nextButton;
        // Listeners are attached only when the views were found; without them there is no tap path
        // off this screen.
        if (textView != null) {
            textView.setOnClickListener(view -> onNextClicked(IntroductionScreen.this, view));
        }
        ImageView imageView = this.skipButton;
        if (imageView != null) {
            imageView.setOnClickListener(view -> onSkipClicked(IntroductionScreen.this, view));
        }
    }
}
