/*
 * Builds the settings screen, showing and storing the speed unit, dark mode and sound preferences
 * through AppSettings and AppFlags, and wiring rows for language, premium, feedback, rating and
 * sharing. onCreate binds the views, restores each control from stored state, and attaches the
 * switch listeners only after that, so restoring does not write back. The language and premium
 * rows share one interstitial counter that can show an ad before or alongside their navigation.
 * Unit taps only update stored settings; LocationService reads the unit in its own onCreate and
 * otherwise changes it only through toggleUnits.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.subscriptions.SubscriptionActivity;

import ads.AdConfig;
import ads.AdCounter;
import ads.BannerAds;
import ads.InterstitialAds;
import app.settings.AppSettings;
import app.tracker.support.DrawableRes;
import app.tracker.support.IdRes;
import app.tracker.support.LayoutRes;
import app.tracker.support.StringRes;
import util.AppFlags;

public final class SettingActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private SwitchCompat darkModeSwitch;

    private SwitchCompat soundSwitch;

    private RelativeLayout premiumLayout;

    private RelativeLayout feedbackLayout;

    private RelativeLayout rateLayout;
    private RelativeLayout shareLayout;
    private TextView darkModeText;
    private TextView languageText;
    private ImageView backImage;
    private RelativeLayout languageLayout;
    private boolean isDarkMode;
    private ProgressDialog progressDialog;

    /**
     * Tries the store app's market link first; if starting it throws, for example because no app
     * handles market links, the web listing opens instead.
     */
    public final void rateApp() {
        String packageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppFlags.Helper helper = AppFlags.helper;
        // Logs the stored dark-mode flag, which reads as true when it was never stored.
        Log.e("onBackPressed: ", String.valueOf(helper.getBoolean(this, helper.getDarkModeKey(), true)));
    }



    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        TextView textView;
        String label;
        if (isChecked) {

            // Changing the default night mode recreates running activities.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            AppFlags.Helper helper = AppFlags.helper;
            // Persisted so that onCreate, which defaults to dark when the key is missing, restores
            // this choice on the next launch.
            helper.putBoolean(this, helper.getDarkModeKey(), true);
            textView = this.darkModeText;
            label = "Disable Dark Mode";
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            AppFlags.Helper helper = AppFlags.helper;
            helper.putBoolean(this, helper.getDarkModeKey(), false);
            textView = this.darkModeText;
            label = "Enable Dark Mode";
        }
        textView.setText(label);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutRes.activity_setting);

        this.darkModeSwitch = findViewById(IdRes.switch_dark_mode);
        this.soundSwitch = findViewById(IdRes.switch_sound);
        this.premiumLayout = findViewById(IdRes.layout_premium);
        this.feedbackLayout = findViewById(IdRes.layout_feedback);
        this.rateLayout = findViewById(IdRes.layout_rate);
        this.darkModeText = findViewById(IdRes.txt_dark_mode);
        this.languageText = findViewById(IdRes.txt_language);
        this.languageLayout = findViewById(IdRes.layout_language);
        this.shareLayout = findViewById(IdRes.layout_share);
        this.backImage = findViewById(IdRes.img_back);
        TextView txt_mph = findViewById(IdRes.txt_mph);
        TextView txt_kph = findViewById(IdRes.txt_kph);

        // Exact match on lowercase kph; any other stored value highlights mph.
        if (AppSettings.getUnitType().equals("kph")) {
            txt_kph.setBackground(ContextCompat.getDrawable(this, DrawableRes.bg_selected_unit));
            txt_mph.setBackground(null);
        } else {
            txt_mph.setBackground(ContextCompat.getDrawable(this, DrawableRes.bg_selected_unit));
            txt_kph.setBackground(null);
        }
        txt_mph.setOnClickListener((view) -> {
            // Marks a pending unit change and stores the new type. The highlights swap at once,
            // but nothing here notifies a running service.
            AppSettings.setUnitChange(true);
            txt_mph.setBackground(ContextCompat.getDrawable(this, DrawableRes.bg_selected_unit));
            txt_kph.setBackground(null);
            AppSettings.setUnitType("mph");

        });
        txt_kph.setOnClickListener((view) -> {
            AppSettings.setUnitChange(true);
            txt_kph.setBackground(ContextCompat.getDrawable(this, DrawableRes.bg_selected_unit));
            txt_mph.setBackground(null);
            AppSettings.setUnitType("kph");
        });
        RelativeLayout relativeLayout = this.languageLayout;
        if (relativeLayout != null) {
            relativeLayout.setOnClickListener((view) -> {
                // With no interstitial loaded, the language screen opens at once; otherwise it
                // opens from the ad's callback.
                if (InterstitialAds.admobAd == null && InterstitialAds.adxAd == null) {
                    Intent intent = new Intent(this, SelectLangaugeActivity.class);
                    intent.putExtra("fromSettings", "settings");
                    this.startActivity(intent);
                } else {
                    InterstitialAds.showInterstitial(this, () -> {
                        Intent intent = new Intent(this, SelectLangaugeActivity.class);
                        intent.putExtra("fromSettings", "settings");
                        this.startActivity(intent);
                    });
                }
                // The count read before incrementing decides the extra ad. With a limit of 3,
                // counts 0, 3 and 6 trigger it, so the 1st, 4th and 7th clicks show it, in
                // addition to the branch above.
                int interstitialCount = AdCounter.getInterstitialAdsCount();
                AdCounter.setInterstitialAdsCount(AdCounter.getInterstitialAdsCount() + 1);
                if (interstitialCount % AdConfig.getInterstitialClickLimit() == 0) {
                    InterstitialAds.showFullInterstitial(this, true, () -> {
                    });
                }
            });
        }
        // The current-language label is visible only after a language change; onResume refreshes
        // its text either way.
        if (AppSettings.isLanguageChange()) {
            TextView textView = this.languageText;
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
            TextView textView1 = this.languageText;
            if (textView1 != null) {
                textView1.setText(AppSettings.getCurrentLanguage());
            }
        } else {
            TextView textView = this.languageText;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }
        ImageView imageView = this.backImage;
        if (imageView != null) {
            imageView.setOnClickListener((view) -> {
                this.finish();
            });
        }
        RelativeLayout relativeLayout2 = this.premiumLayout;
        if (relativeLayout2 != null) {
            relativeLayout2.setOnClickListener((view) -> {
                // Uses the same ad gate as the language row and advances the same shared counter,
                // so clicks on either row count toward the extra ad.
                if (InterstitialAds.admobAd == null && InterstitialAds.adxAd == null) {
                    this.showSubscription();
                } else {
                    InterstitialAds.showInterstitial(this, () -> {
                        this.showSubscription();
                    });
                }
                int interstitialCount = AdCounter.getInterstitialAdsCount();
                AdCounter.setInterstitialAdsCount(AdCounter.getInterstitialAdsCount() + 1);
                if (interstitialCount % AdConfig.getInterstitialClickLimit() == 0) {
                    InterstitialAds.showFullInterstitial(this, true, () -> {
                    });
                }
            });
        }
        RelativeLayout relativeLayout3 = this.feedbackLayout;
        if (relativeLayout3 != null) {
            relativeLayout3.setOnClickListener((view) -> {
                this.sendFeedbackEmail();
            });
        }
        RelativeLayout relativeLayout4 = this.rateLayout;
        if (relativeLayout4 != null) {
            relativeLayout4.setOnClickListener((view) -> {
                this.rateApp();
            });
        }
        RelativeLayout relativeLayout5 = this.shareLayout;
        if (relativeLayout5 != null) {
            relativeLayout5.setOnClickListener((view) -> {
                // Shares a plain-text store link through the system chooser.
                ShareCompat.IntentBuilder.from(this).setType("text/plain").setChooserTitle(StringRes.app_name).setText("http://play.google.com/store/apps/details?id=" + getPackageName()).startChooser();
            });
        }

        // Starts ads SDK initialisation with an empty completion callback before the banner is
        // requested.
        MobileAds.initialize(this, (it) -> {
        });
        RelativeLayout viewGroup = findViewById(IdRes.banner_container);
        BannerAds.showBanner(viewGroup, this);
        AppFlags.Helper helper = AppFlags.helper;
        // Dark mode is the default when the flag was never stored, and the mode is applied here as
        // well as in the switch handler.
        if (helper.getBoolean(this, helper.getDarkModeKey(), true)) {
            this.isDarkMode = true;
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            SwitchCompat switchCompat = this.darkModeSwitch;
            if (switchCompat != null) {
                // setChecked runs before the listener is attached below, so restoring the stored
                // state does not call onCheckedChanged.
                switchCompat.setChecked(true);
            }
            TextView textView2 = this.darkModeText;
            if (textView2 != null) {
                textView2.setText("Disable Dark Mode");
            }
        } else {
            this.isDarkMode = false;
            SwitchCompat switchCompat2 = this.darkModeSwitch;
            if (switchCompat2 != null) {
                switchCompat2.setChecked(false);
            }

            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            TextView textView4 = this.darkModeText;
            if (textView4 != null) {
                textView4.setText("Enable Dark Mode");

            }
        }
        SwitchCompat switchCompat3 = this.darkModeSwitch;
        if (switchCompat3 != null) {
            // Attached only now that the switch shows the stored value.
            switchCompat3.setOnCheckedChangeListener(this);
        }
        // The sound switch follows the same order: restore first, then attach a listener that
        // stores each change.
        if (AppSettings.isSoundOn()) {
            SwitchCompat switchCompat2 = this.soundSwitch;
            if (switchCompat2 != null) {
                switchCompat2.setChecked(true);
            }
        } else {
            SwitchCompat switchCompat4 = this.soundSwitch;
            if (switchCompat4 != null) {
                switchCompat4.setChecked(false);
            }
        }
        SwitchCompat switchCompat4 = this.soundSwitch;
        if (switchCompat4 != null) {
            switchCompat4.setOnCheckedChangeListener((button, isChecked) -> AppSettings.setSoundOn(isChecked));

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TextView textView = this.languageText;
        if (textView != null) {
            // Refreshes the label when the screen returns, such as after coming back from the
            // language screen.
            textView.setText(AppSettings.getCurrentLanguage());
        }
    }

    /**
     * ACTION_SENDTO with a mailto: URI limits handling to email apps. The recipient and a subject
     * of app name plus the feedback label go in extras, and any failure to start is only printed.
     */
    private final void sendFeedbackEmail() {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(StringRes.app_name) + " (" + getString(StringRes.feedback) + ")");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes a progress dialog if one is showing, then opens the subscription screen.
     */
    private final void showSubscription() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        Intent intent = SubscriptionActivity.Companion.newIntent(this, true, "MAIN");
        startActivity(intent);
    }
}
