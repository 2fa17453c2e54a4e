/*
 * Runs the speedometer screen. The start/stop button drives a chain of steps: notification
 * permission, a location settings check, location permission, and an optional battery dialog,
 * before LocationService is started and bound. Pressing it again unbinds, stops tracking and saves
 * the route through RouteViewModel. While bound, the service calls back through the SpeedListener
 * methods, which write formatted values to the views, copy raw values into the view model's route,
 * and sound an alert when the speed passes the stored limit. isIdle, serviceBound and
 * locationService are the state that decides whether the button starts or stops. AdCounter counts
 * interstitial chances on create, on stop and on opening routes.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LifecycleOwner;

import com.facebook.ads.NativeAdLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.routes.RoutesActivity;

import ads.AdConfig;
import ads.AdCounter;
import ads.BannerAds;
import ads.InterstitialAds;
import ads.NativeAds;
import app.tracker.support.NightModeActivity;
import app.R;
import battery.BatteryOptimizationDialogs;
import app.route.details.RouteDetailsFragment;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import model.Route;
import model.RouteSummary;
import permissions.PermissionRequester;
import com.orhanobut.hawk.Hawk;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.settings.AppSettings;
import theme.ThemeHelper;

/**
 * Implements SpeedListener so the bound service can push readings straight into this activity. The
 * listener is set in onServiceConnected and cleared in onDestroy.
 */
public class MainActivity extends NightModeActivity implements LocationService.SpeedListener, LifecycleOwner {

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity reaches STARTED. The callback passes on no decision, so the start/stop chain
     * continues whether or not notifications were allowed.
     */
    private final ActivityResultLauncher<String> notificationPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    isGranted -> onNotificationPermissionResult(isGranted));

    /**
     * The prompt made at start only asks; its answer starts nothing, so tracking waits for Start.
     */
    private final ActivityResultLauncher<String> notificationPromptLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> { });

    RouteViewModel.RouteViewModelFactory viewModelFactory;
    /**
     * Holds the route being recorded. The listener callbacks write into getRoute(), the stop path
     * saves it, and handleRouteResult resets it.
     */
    RouteViewModel viewModel;


    /**
     * Gate for the speed alert. While true, the next reading above the limit sounds it and sets
     * this false; only a reading below the limit sets it back. With a limit of 60, the readings
     * 58, 62, 65, 59, 61 alert at 62, re-arm at 59 and alert again at 61.
     */
    boolean isAlerting = true;
    /**
     * Shared by playAlertSound, enterTrackingState, enterIdleState and updateSpeed. Each place
     * that creates a new player releases the previous one first.
     */
    MediaPlayer mediaPlayer;

    TextView speedText, speedTextLarge, maxSpeedText, avgSpeedText, timeText, startStopButton, distanceText;
    PointerSpeedometer speedometer;
    /**
     * startButton's click goes to onStopClicked. It is disabled on create, on start and on
     * connect, and is enabled again only by the stop branch of onPermissionGranted.
     */
    TextView startButton, metricsLabel;

    private LinearLayout routesButton, settingsButton;

    ImageView limitButton;
    TextView limitText, unitText, speedLabelA, speedLabelB, speedLabelC, speedLabelD;
    ImageView speedIconA, speedIconB, speedIconC, speedIconD;
    private LinearLayout detailsPanel;
    private RelativeLayout adContainer;
    LinearLayout speedometerTab , detailsTab;
    /**
     * Assigned in onServiceConnected and not cleared on unbind, so the code checks serviceBound as
     * well before calling it.
     */
    LocationService locationService;
    ProgressDialog progressDialog;

    final PermissionRequester permissionRequester = new PermissionRequester(this);
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * True from onServiceConnected until the stop branch, onDestroy or onServiceDisconnected
     * clears it. It guards against unbinding twice and against unit toggles with no service
     * attached.
     */
    boolean serviceBound = false;

    /**
     * Decides in onPermissionGranted whether a button press starts tracking or stops it. Only
     * enterTrackingState and enterIdleState change it.
     */
    private boolean isIdle = true;

    /**
     * One connection serves both the BIND_AUTO_CREATE bind in startTrackingService and the flag-0
     * bind in onStart. It therefore also fires when the activity comes back to a service that is
     * already running.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LocationService.LocalBinder binder = (LocationService.LocalBinder) service;
            locationService = binder.getService();
            locationService.listener = MainActivity.this;
            serviceBound = true;

            // Entering tracking state here too means that a rebind from onStart after recreation
            // shows Stop and sets isIdle false, so the next press stops the running service
            // instead of starting another.
            enterTrackingState();
            startButton.setEnabled(false);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; locationService and the listener it holds stay as they
            // were.
            serviceBound = false;
        }
    };

    /**
     * The first-time flag is cleared before the dialog shows, so the dialog appears only once
     * however it is closed. Each option saves its unit and refreshes the labels at once, and OK
     * and Cancel only dismiss. Tapping kph and then Cancel therefore leaves kph stored.
     */
    private void showUnitDialog() {
        AppSettings.setFirstTime(false);
        ViewGroup parent = findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(
                R.layout.unit_dialog, parent, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.show();

        TextView cancelButton = view.findViewById(R.id.cancelButton);
        TextView okButton = view.findViewById(R.id.okButton);
        TextView mphOption = view.findViewById(R.id.mphOption);
        TextView kphOption = view.findViewById(R.id.kphOption);

        mphOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mphOption.setTextColor(getResources().getColor(R.color.colorDefault));
                kphOption.setTextColor(getResources().getColor(R.color.colorInactive));
                mphOption.setBackground(getResources().getDrawable(R.drawable.selected_background));
                kphOption.setBackground(null);
                AppSettings.setUnitType("mph");
                updateStatLabels();
                updateUnitLabels();
            }
        });

        kphOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mphOption.setTextColor(getResources().getColor(R.color.colorInactive));
                kphOption.setTextColor(getResources().getColor(R.color.colorDefault));
                kphOption.setBackground(getResources().getDrawable(R.drawable.selected_background));
                mphOption.setBackground(null);
                AppSettings.setUnitType("kph");
                updateStatLabels();
                updateUnitLabels();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    private void showInfoOnFirstLaunch() {
        // The read defaults to 0, so a missing key also shows the info sheet.
        if (Hawk.get("SPEEDOMETER_LAUNCH_COUNT", 0) == 0) {
            TitleBottomSheet infoDialog = TitleBottomSheet.Companion.newInstance(getString(R.string.info_text));
            infoDialog.show(getSupportFragmentManager(), "InfoBottomFragment");
        }
    }

    /**
     * Entry used by the long presses. Both callbacks are empty, so unlike the start path this
     * dialog starts no tracking. Any exception while creating or showing it is printed and
     * reported to Crashlytics instead of propagating.
     */
    private void showBatteryOptimizationDialog() {
        try {
            Dialog dialog = BatteryOptimizationDialogs.create(
                    this,
                    MainActivity::onBatteryDialogOpened,
                    MainActivity::onBatteryDialogDismissed
            );
            if (dialog != null) dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception("BatteryOptimizationDialog is not launched. Sorry!"));
        }
    }


    /**
     * First step for both starting and stopping. Below API 33 notifications need no runtime
     * permission, so the code goes straight on. On 33+ it asks only when not granted, and the
     * answer then reaches onPermissionGranted through the launcher.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            } else {
                onPermissionGranted();
            }
        } else {
            onPermissionGranted();
        }
    }


    /**
     * The permission request is subscribed on the io scheduler; the result goes to
     * onLocationPermissionResult and errors are only printed.
     */
    private void requestLocationPermission() {
        String coarse = Manifest.permission.ACCESS_COARSE_LOCATION;
        String fine = Manifest.permission.ACCESS_FINE_LOCATION;

        disposables.add(
                permissionRequester.request(coarse, fine)
                        .subscribeOn(Schedulers.io())
                        .subscribe(this::onLocationPermissionResult, MainActivity::logError)
        );
    }

    /**
     * Shared continuation of the button press. When idle it begins the start chain. When bound it
     * runs the stop sequence. When neither holds it does nothing.
     */
    private void onPermissionGranted() {
        if (isIdle) {
            // This only begins the settings check. Tracking starts later, after permission and the
            // battery step. finishRoute's result is observed with a callback that does nothing.
            requestLocationUpdates();
            viewModel.finishRoute()
                    .observe(this, MainActivity::onRouteSaved);
        } else if (locationService != null && serviceBound) {
            // The flag is cleared before unbinding so that onDestroy, which checks it, cannot
            // unbind the same connection a second time.
            serviceBound = false;
            unbindService(serviceConnection);
            // Called through the reference kept after unbinding. The unbind alone would not end
            // tracking because the service was also started with startService.
            locationService.stopTracking();
            startButton.setEnabled(true);
            speedometer.stop();
            speedometer.setWithTremble(false);
            enterIdleState();
            // The save result arrives in handleRouteResult, which reads the route before resetting
            // it.
            viewModel.saveRoute()
                    .observe(this, this::handleRouteResult);
            // The count read before the increment decides the ad. With a click limit of 3, stored
            // counts 0, 1, 2, 3 show the full interstitial on the first and the fourth pass.
            int interstitialCount = AdCounter.getInterstitialAdsCount();
            AdCounter.setInterstitialAdsCount(AdCounter.getInterstitialAdsCount() + 1);
            if (interstitialCount % AdConfig.getInterstitialClickLimit() == 0){
                InterstitialAds.showFullInterstitial(this, true, MainActivity::onInterstitialShown);
            }
        }
    }

    private void openRouteDetails(Route route) {
        RouteDetailsFragment routeFragment = RouteDetailsFragment.Companion
                .newInstance(route, true);
        routeFragment.show(getSupportFragmentManager(), "RouteDetailsFragment");
    }

    /**
     * Releases the old player, puts a new one in the mediaPlayer field on each alert and vibrates
     * for 1000 ms, using VibrationEffect on API 26+ and the deprecated duration call below it.
     */
    private void playAlertSound() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(this, R.raw.alert);
        mediaPlayer.start(); // no need to call prepare(); create() does that for you

        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(1000);
        }
    }

    /**
     * Creates a fresh alert player and switches the button to Stop. On a normal start it runs
     * twice, from startTrackingService and again from onServiceConnected, and each call releases
     * the prior player.
     */
    private void enterTrackingState() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(this, R.raw.alert);
        isNightModeApplied();
        startStopButton.setBackground(getResources().getDrawable(R.drawable.stop_background));
        startStopButton.setText(getString(R.string.stop_label));
        isIdle = false;
    }

    /**
     * The player is stopped rather than released here, so it stays in the field until the next
     * release. The needle is stopped and its tremble turned off before the button shows Start.
     */
    private void enterIdleState() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (speedometer != null) {
            speedometer.stop();
            speedometer.setWithTremble(false);
        }
        isNightModeApplied();
        startStopButton.setBackground(getResources().getDrawable(R.drawable.start_background));
        startStopButton.setText(getString(R.string.start_label));
        isIdle = true;
    }

    /**
     * Dismisses any showing progress dialog before leaving for the routes list.
     */
    private void openRoutes() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        startActivity(RoutesActivity.Companion.createIntent(this, true));
    }

    /**
     * Only asks the settings client whether the device settings satisfy a high-accuracy request
     * with a 10 s interval and 5 s fastest interval. No updates are requested here. Success goes
     * on to the permission step and failure to handleLocationException.
     */
    protected void requestLocationUpdates() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        Task<LocationSettingsResponse> task =
                LocationServices.getSettingsClient(this)
                        .checkLocationSettings(builder.build());

        task.addOnSuccessListener(this, this::onLocationSettingsResolved);
        task.addOnFailureListener(this, this::handleLocationException);
    }

    private void onLocationSettingsResolved(LocationSettingsResponse locationSettingsResponse) {
        requestLocationPermission();
    }

    /**
     * A resolvable failure opens the system settings dialog with request code 23, which
     * onActivityResult answers. Any other failure ends the chain with nothing shown to the user.
     */
    private void handleLocationException(Exception exception) {
        if (exception instanceof ResolvableApiException) {
            try {
                ResolvableApiException resolvable = (ResolvableApiException) exception;
                resolvable.startResolutionForResult(this, 23);
            } catch (IntentSender.SendIntentException sendEx) {
                sendEx.printStackTrace();
            }
        }
    }

    private static void onRouteSaved(RouteSummary routeSummary) {
    }

    private void openRouteDetailsAfterAd(Route route) {
        openRouteDetails(route);
    }

    private static void onAdClosed() {
    }

    private void handleRouteResult(RouteSummary result) {
        // The saved route is kept here, since resetRoute below replaces it before an ad closes.
        Route route = viewModel.getRoute();
        // A distance of 0 means nothing was recorded, so only the ad, if one is loaded, is shown
        // and no details open. Otherwise details open at once when no interstitial is loaded, or
        // after the interstitial closes.
        if (route.getDistance() != 0) {
            if (InterstitialAds.admobAd == null && InterstitialAds.adxAd == null) {
                openRouteDetails(route);
            } else
                InterstitialAds.showInterstitial(this, () -> openRouteDetailsAfterAd(route));
        } else {
            if (InterstitialAds.admobAd == null && InterstitialAds.adxAd == null) {
                // no ad loaded, nothing to show
            } else
                InterstitialAds.showInterstitial(this, MainActivity::onAdClosed);
        }
        // Runs right after the ad is scheduled, not after it closes, which is why the lambda
        // captures the local route.
        viewModel.resetRoute();
    }

    private static void onInterstitialShown() {
    }

    private void onNotificationPermissionResult(Boolean isGranted) {
        onPermissionGranted();
    }

    private static void onStartAdShown() {
    }

    private void openRoutesAfterAd() {
        openRoutes();
    }

    /**
     * A loaded interstitial delays opening the routes list until it closes. Separately, the click
     * counter may also show a full interstitial on the same cadence as the stop path. Then pair C
     * is highlighted.
     */
    private void onRoutesClicked(View v) {
        if (InterstitialAds.admobAd == null && InterstitialAds.adxAd == null) {
            openRoutes();
        } else
            InterstitialAds.showInterstitial(this, this::openRoutesAfterAd);

        int interstitialCount = AdCounter.getInterstitialAdsCount();
        AdCounter.setInterstitialAdsCount(AdCounter.getInterstitialAdsCount() + 1);
        if (interstitialCount % AdConfig.getInterstitialClickLimit() == 0){
            InterstitialAds.showFullInterstitial(this, true, MainActivity::onRoutesAdShown);
        }

        highlightDetailsTab();
    }

    private void onSettingsClicked(View v) {
        highlightSettingsTab();
        startActivity(new Intent(this, SettingActivity.class));
    }

    /**
     * Click handler of startStopButton. Every start and every stop passes through the notification
     * permission step first.
     */
    private void onNotifyClicked(View v) {
        requestNotificationPermission();

    }

    /**
     * Handler for startButton. It clears the displays, disables itself and returns the button to
     * Start without touching the service or the route.
     */
    private void onStopClicked(View v) {
        resetDisplays();
        startButton.setEnabled(false);
        enterIdleState();
    }

    /**
     * Returning true consumes the long press, so it is not also treated as a click.
     */
    private boolean onLimitLongClicked(View v) {
        showBatteryOptimizationDialog();
        return true;
    }

    private boolean onSpeedLongClicked(View v) {
        showBatteryOptimizationDialog();
        return true;
    }

    /**
     * Does nothing while no service is bound.
     */
    private void onMetricsClicked(View v) {
        if (serviceBound) {
            locationService.toggleUnits();
        }
    }

    private static void onBatteryDialogOpened() {
    }

    private static void onBatteryDialogDismissed() {
    }

    /**
     * Both dialog buttons continue the same way, clearing the displays and starting the service.
     */
    private void onBatteryDialogSettings() {
        resetDisplays();
        startTrackingService();
    }

    private void onBatteryDialogCancel() {
        resetDisplays();
        startTrackingService();
    }

    /**
     * BATTERY_CHECK_COUNT limits the battery dialog to the first two granted starts. Stored 0
     * becomes 1 and shows it, 1 becomes 2 and shows it, and at 2 the service starts directly.
     */
    private void onLocationPermissionResult(Boolean granted) {
        if (granted) {
            try {
                if (Hawk.get("BATTERY_CHECK_COUNT", 0) < 2) {
                    Hawk.put("BATTERY_CHECK_COUNT",
                            Hawk.get("BATTERY_CHECK_COUNT", 0) + 1);
                    Log.e("battery check",
                            Hawk.get("BATTERY_CHECK_COUNT", 0) + " ");

                    Dialog dialog = BatteryOptimizationDialogs.create(
                            this,
                            () -> onBatteryDialogSettings(),
                            () -> onBatteryDialogCancel()
                    );

                    if (dialog != null) {
                        dialog.show();
                        // Returning here leaves the start to the dialog's button callbacks.
                        return;
                    }
                }

                resetDisplays();
                startTrackingService();

            } catch (Exception e) {
                // Any exception while preparing or showing the dialog is reported, and tracking
                // still starts.
                FirebaseCrashlytics.getInstance()
                        .recordException(new Exception("BatteryOptimizationDialog is not launched. Sorry!"));
                resetDisplays();
                startTrackingService();
            }

        } else {
            // On denial nothing is started and isIdle stays true, so the button still reads Start.
            Toast.makeText(this, R.string.battery_check_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private static void logError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * startService keeps the service alive beyond this binding, so tracking survives the activity
     * unbinding in onDestroy. bindService with BIND_AUTO_CREATE delivers the binder to
     * serviceConnection.
     */
    private void startTrackingService() {
        showInfoOnFirstLaunch();
        startButton.setEnabled(false);
        enterTrackingState();

        Intent intent = new Intent(this, LocationService.class);
        startService(intent);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }


    /**
     * The speedometer tab shows the speedometer, hides the details panel and highlights pair A.
     * The details tab does the reverse and highlights pair B.
     */
    private void bindListeners() {
        limitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpeedLimitDialog();
            }
        });

        speedometerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailsPanel.setVisibility(View.GONE);
                speedometer.setVisibility(View.VISIBLE);
                highlightSpeedTab();
            }
        });

        detailsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailsPanel.setVisibility(View.VISIBLE);
                speedometer.setVisibility(View.GONE);
                highlightMapTab();
            }
        });
        metricsLabel.setOnClickListener(this::onMetricsClicked);
        routesButton.setOnClickListener(this::onRoutesClicked);
        settingsButton.setOnClickListener(this::onSettingsClicked);
        startStopButton.setOnClickListener(this::onNotifyClicked);
        startButton.setOnClickListener(this::onStopClicked);
        speedText.setOnLongClickListener(this::onLimitLongClicked);
        speedTextLarge.setOnLongClickListener(this::onSpeedLongClicked);
    }

    /**
     * Reads the keys written by onSaveInstanceState. SPEED_TAG feeds both speed texts and the
     * needle. A missing or non-numeric speed makes the parse throw, which is ignored and leaves
     * the needle where it is.
     */
    private void restoreState(Bundle savedInstanceState) {
        speedText.setText(savedInstanceState.getString("SPEED_TAG"));
        speedTextLarge.setText(savedInstanceState.getString("SPEED_TAG"));

        metricsLabel.setText(savedInstanceState.getString("METRICS_TAG"));
        distanceText.setText(savedInstanceState.getString("DISTANCE_TAG"));
        maxSpeedText.setText(savedInstanceState.getString("MAX_SPEED_TAG"));
        avgSpeedText.setText(savedInstanceState.getString("AV_SPEED_TAG"));
        timeText.setText(savedInstanceState.getString("TIME_TAG"));
        try {
            speedometer.speedTo(Float.parseFloat(savedInstanceState.getString("SPEED_TAG")));
        } catch (Exception e) {
        }
    }

    /**
     * Tints icon A and label A with the active color and the other three pairs with the default
     * color. The drawables are wrapped again on every call.
     */
    private void highlightSpeedTab() {
        Drawable wrapped = null;

        wrapped = DrawableCompat.wrap(speedIconA.getDrawable());
        DrawableCompat.setTint(
                wrapped,
                ContextCompat.getColor(this, R.color.colorActive)
        );
        speedLabelA.setTextColor(getResources().getColor(R.color.colorActive));

        wrapped = DrawableCompat.wrap(speedIconB.getDrawable());
        DrawableCompat.setTint(
                wrapped,
                ContextCompat.getColor(this, R.color.colorDefault)
        );
        speedLabelB.setTextColor(getResources().getColor(R.color.colorDefault));

        wrapped = DrawableCompat.wrap(speedIconC.getDrawable());
        DrawableCompat.setTint(
                wrapped,
                ContextCompat.getColor(this, R.color.colorDefault)
        );
        speedLabelC.setTextColor(getResources().getColor(R.color.colorDefault));

        wrapped = DrawableCompat.wrap(speedIconD.getDrawable());
        DrawableCompat.setTint(
                wrapped,
                ContextCompat.getColor(this, R.color.colorDefault)
        );
        speedLabelD.setTextColor(getResources().getColor(R.color.colorDefault));
    }

    private static void onRoutesAdShown() {
    }

    /**
     * Same pattern as highlightSpeedTab with pair B active. The details tab and onResume use it.
     */
    private void highlightMapTab() {
        Drawable wrapped = null;

        wrapped = DrawableCompat.wrap(speedIconA.getDrawable());
        DrawableCompat.setTint(
                wrapped,
                ContextCompat.getColor(this, R.color.colorDefault)
        );
        speedLabelA.setTextColor(getResources().getColor(R.color.colorDefault));

        wrapped = DrawableCompat.wrap(speedIconB.getDrawable());
        DrawableCompat.setTint(
                wrapped,
                ContextCompat.getColor(this, R.color.colorActive)
        );
        speedLabelB.setTextColor(getResources().getColor(R.color.colorActive));

        wrapped = DrawableCompat.wrap(speedIconC.getDrawable());
        DrawableCompat.setTint(
                wrapped,
                ContextCompat.getColor(this, R.color.colorDefault)
        );
        speedLabelC.setTextColor(getResources().getColor(R.color.colorDefault));

        wrapped = DrawableCompat.wrap(speedIconD.getDrawable());
        DrawableCompat.setTint(
                wrapped,
                ContextCompat.getColor(this, R.color.colorDefault)
        );
        speedLabelD.setTextColor(getResources().getColor(R.color.colorDefault));
    }

    /**
     * Same pattern with pair C active. onRoutesClicked uses it.
     */
    private void highlightDetailsTab() {
        Drawable wrapped = null;

        wrapped = DrawableCompat.wrap(speedIconA.getDrawable());
        DrawableCompat.setTint(
                wrapped,
                ContextCompat.getColor(this, R.color.colorDefault)
        );
        speedLabelA.setTextColor(getResources().getColor(R.color.colorDefault));

        wrapped = DrawableCompat.wrap(speedIconB.getDrawable());
        DrawableCompat.setTint(
                wrapped,
                ContextCompat.getColor(this, R.color.colorDefault)
        );
        speedLabelB.setTextColor(getResources().getColor(R.color.colorDefault));

        wrapped = DrawableCompat.wrap(speedIconC.getDrawable());
        DrawableCompat.setTint(
                wrapped,
                ContextCompat.getColor(this, R.color.colorActive)
        );
        speedLabelC.setTextColor(getResources().getColor(R.color.colorActive));

        wrapped = DrawableCompat.wrap(speedIconD.getDrawable());
        DrawableCompat.setTint(
                wrapped,
                ContextCompat.getColor(this, R.color.colorDefault)
        );
        speedLabelD.setTextColor(getResources().getColor(R.color.colorDefault));
    }

    /**
     * Same pattern with pair D active. onSettingsClicked uses it.
     */
    private void highlightSettingsTab() {
        Drawable wrapped = null;

        wrapped = DrawableCompat.wrap(speedIconA.getDrawable());
        DrawableCompat.setTint(
                wrapped,
                ContextCompat.getColor(this, R.color.colorDefault)
        );
        speedLabelA.setTextColor(getResources().getColor(R.color.colorDefault));

        wrapped = DrawableCompat.wrap(speedIconB.getDrawable());
        DrawableCompat.setTint(
                wrapped,
                ContextCompat.getColor(this, R.color.colorDefault)
        );
        speedLabelB.setTextColor(getResources().getColor(R.color.colorDefault));

        wrapped = DrawableCompat.wrap(speedIconC.getDrawable());
        DrawableCompat.setTint(
                wrapped,
                ContextCompat.getColor(this, R.color.colorDefault)
        );
        speedLabelC.setTextColor(getResources().getColor(R.color.colorDefault));

        wrapped = DrawableCompat.wrap(speedIconD.getDrawable());
        DrawableCompat.setTint(
                wrapped,
                ContextCompat.getColor(this, R.color.colorActive)
        );
        speedLabelD.setTextColor(getResources().getColor(R.color.colorActive));
    }

    /**
     * The stored unit is compared to "mph" ignoring case, and any other value gets the kph
     * strings. With a limit of 80 and kph stored, limitText becomes "80 " followed by the kph
     * string.
     */
    public void updateUnitLabels() {
        metricsLabel.setText(AppSettings.getUnitType().equalsIgnoreCase("mph") ? R.string.unit_mph : R.string.unit_kph);
        speedometer.setUnit(getString(AppSettings.getUnitType().equalsIgnoreCase("mph") ? R.string.unit_mph : R.string.unit_kph));
        unitText.setText(getString(AppSettings.getUnitType().equalsIgnoreCase("mph") ? R.string.unit_mph : R.string.unit_kph));
        String unit = getString(AppSettings.getUnitType().equalsIgnoreCase("mph") ? R.string.unit_mph : R.string.unit_kph);
        limitText.setText(AppSettings.getSpeedLimit() + " " + unit);
    }

    /**
     * Puts unit-specific label strings into the three stat views, replacing any readings they
     * showed.
     */
    public void updateStatLabels() {
        distanceText.setText(AppSettings.getUnitType().equalsIgnoreCase("mph") ? R.string.distance_miles : R.string.distance_meters);
        maxSpeedText.setText(AppSettings.getUnitType().equalsIgnoreCase("mph") ? R.string.max_speed_mph : R.string.max_speed_kph);
        avgSpeedText.setText(AppSettings.getUnitType().equalsIgnoreCase("mph") ? R.string.avg_speed_mph : R.string.avg_speed_kph);
    }

    /**
     * Called by the service. It updates the same three unit views as updateUnitLabels but leaves
     * limitText unchanged.
     */
    @Override
    public void setUnit(String unit) {
        metricsLabel.setText(unit);
        speedometer.setUnit(unit);
        unitText.setText(unit);
    }

    /**
     * The formatted string goes to the screen while the raw value and its unit go into the route,
     * so the saved route keeps numbers rather than text.
     */
    @Override
    public void updateDistance(float rawDistance, String formattedDistance, LocationService.SpeedUnit unit) {
        distanceText.setText(formattedDistance);
        viewModel.getRoute().setDistance(rawDistance);
        viewModel.getRoute().setDistanceUnit(unit);
    }

    @Override
    public void updateMaxSpeed(float rawMaxSpeed, String formattedMaxSpeed, LocationService.SpeedUnit unit) {
        maxSpeedText.setText(formattedMaxSpeed);
        viewModel.getRoute().setMaxSpeed(rawMaxSpeed);
        viewModel.getRoute().setSpeedUnit(unit);
    }

    @Override
    public void updateLocation(Location location) {
        // Each reported location is appended to the route through the view model.
        viewModel.addLocation(location);
    }

    @Override
    public void updateAverageSpeed(float rawAvgSpeed, String formattedAvgSpeed, LocationService.SpeedUnit unit) {
        avgSpeedText.setText(formattedAvgSpeed);
        viewModel.getRoute().setAverageSpeed(rawAvgSpeed);
        viewModel.getRoute().setSpeedUnit(unit);
    }

    /**
     * The formatted speed is parsed back into a float for the needle and the limit checks. If it
     * does not parse, the exception is caught and printed, and neither the needle nor the alert
     * changes for that reading.
     */
    @Override
    public void updateSpeed(float rawSpeed, String formattedSpeed, LocationService.SpeedUnit unit) {
        speedText.setText(formattedSpeed);
        viewModel.getRoute().setSpeedUnit(unit);
        speedTextLarge.setText(formattedSpeed);
        try {
            speedometer.speedTo(Float.parseFloat(formattedSpeed));
            // The if/else-if below is the single statement under this condition. With sound off
            // neither branch runs, so isAlerting keeps its value.
            if (AppSettings.isSoundOn())
            if (Float.parseFloat(formattedSpeed) > AppSettings.getSpeedLimit() && isAlerting) {
                playAlertSound();
                isAlerting = false;
            } else if (Float.parseFloat(formattedSpeed) < AppSettings.getSpeedLimit() && !isAlerting) {
                isAlerting = true;
                if (mediaPlayer != null)
                    mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateTime(String formattedTime) {
        timeText.setText(formattedTime);
    }

    /**
     * Resets the speed texts, the needle and the time. Distance, max and average then show their
     * unit labels through updateStatLabels.
     */
    public void resetDisplays() {
        speedText.setText(R.string.default_speed);
        speedTextLarge.setText(R.string.default_speed);
        speedometer.speedTo(0);
        timeText.setText(R.string.default_time);

        updateStatLabels();
        updateUnitLabels();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 23 is the request code of the location settings resolution
        if (resultCode == RESULT_OK && requestCode == 23)
            requestLocationPermission();
    }

    @Override
    public void onBackPressed() {
        // The exit dialog's OK finishes the activity, so back itself does not.
        showExitDialog();
    }

    /**
     * Loads a native ad into the dialog's container, with the shimmer layout passed along. OK
     * finishes the activity, and Cancel only closes the dialog.
     */
    private void showExitDialog() {
        ViewGroup parent = findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(
                R.layout.exit_dialog_modern, parent, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.show();

        ShimmerFrameLayout shimmerLayout = view.findViewById(R.id.shimmerLayout);
        NativeAdLayout adLayout = view.findViewById(R.id.nativeAdLayout);
        FrameLayout container = view.findViewById(R.id.nativeAdContainer);

        NativeAds.showNativeAd(container, adLayout, this, shimmerLayout);

        TextView cancelButton = view.findViewById(R.id.cancelButton);
        TextView okButton = view.findViewById(R.id.okButton);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                dialog.dismiss();
            }
        });

    }

    /**
     * Accepts limits greater than 0 and at most 150. For example 0 and 150.5 show the error, 150
     * is saved, and empty or non-numeric text fails the parse and also shows the error.
     */
    private void showSpeedLimitDialog() {
        ViewGroup parent = findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(
                R.layout.speed_limit_dialog, parent, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.show();

        TextView okButton = view.findViewById(R.id.okButton);
        EditText editBox = view.findViewById(R.id.speedLimitInput);
        TextView errorText = view.findViewById(R.id.speedLimitError);
        // Pre-fills the box with the stored limit.
        editBox.setText(AppSettings.getSpeedLimit().toString());

        editBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validates on every keystroke so the error line tracks the current text before OK
                // is pressed.
                try {
                    Float limit = Float.valueOf(editBox.getText().toString());
                    if (limit > 0 && limit <= 150)
                        errorText.setVisibility(View.GONE);
                    else
                        errorText.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    errorText.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Float limit = Float.valueOf(editBox.getText().toString());

                    if (limit > 0 && limit <= 150) {
                        // Shows the typed text followed by the raw stored unit string, and stores
                        // the limit only after the range check passes.
                        limitText.setText(editBox.getText().toString() + " " + AppSettings.getUnitType());
                        AppSettings.setSpeedLimit(limit);
                        errorText.setVisibility(View.GONE);
                        dialog.dismiss();
                    } else
                        errorText.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    errorText.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated views
        // pick it up.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        mediaPlayer = MediaPlayer.create(this, R.raw.alert);

        viewModel = new ViewModelProvider(this, viewModelFactory).get(RouteViewModel.class);

        // Hawk is initialized here, before any Hawk.get or Hawk.put in this class runs.
        Hawk.init(this).build();

        getWindow().setNavigationBarColor(getResources().getColor(android.R.color.black));

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // Asked before the views are looked up. The answer only records the user's choice and
        // changes nothing on screen.
        requestNotificationPermissionIfNeeded();
        metricsLabel = findViewById(R.id.metricsLabel);
        speedText = findViewById(R.id.speedText);
        speedTextLarge = findViewById(R.id.speedTextLarge);
        speedometer = findViewById(R.id.speedometer);
        distanceText = findViewById(R.id.distanceText);
        startStopButton = findViewById(R.id.startStopButton);
        startButton = findViewById(R.id.startButton);
        maxSpeedText = findViewById(R.id.maxSpeedText);
        avgSpeedText = findViewById(R.id.avgSpeedText);
        timeText = findViewById(R.id.timeText);
        routesButton = findViewById(R.id.routesButton);
        settingsButton = findViewById(R.id.settingsButton);
        detailsPanel = findViewById(R.id.detailsPanel);
        adContainer = findViewById(R.id.adContainer);
        speedometerTab = findViewById(R.id.speedometerTab);
        detailsTab = findViewById(R.id.detailsTab);
        limitText = findViewById(R.id.limitText);
        limitButton = findViewById(R.id.limitButton);
        speedIconA = findViewById(R.id.speedIconA);
        speedIconB = findViewById(R.id.speedIconB);
        speedIconC = findViewById(R.id.speedIconC);
        speedIconD = findViewById(R.id.speedIconD);
        speedLabelA = findViewById(R.id.speedLabelA);
        speedLabelB = findViewById(R.id.speedLabelB);
        speedLabelC = findViewById(R.id.speedLabelC);
        speedLabelD = findViewById(R.id.speedLabelD);
        unitText = findViewById(R.id.unitText);

        Log.e("onCreate limit: ", AppSettings.getSpeedLimit() + "--");
        Log.e("onCreate unit: ", AppSettings.getUnitType() + "--");

        // Shows the stored limit next to the raw stored unit string. resetDisplays or restoreState
        // below may replace it through updateUnitLabels.
        limitText.setText(AppSettings.getSpeedLimit() + " " + AppSettings.getUnitType());

        highlightSpeedTab();

        RelativeLayout bannerContainer = findViewById(R.id.bannerContainer);
        BannerAds.showBanner(bannerContainer, this);

        // The same counter and cadence as the stop path, counted on every onCreate, including
        // recreation after a configuration change.
        int interstitialCount = AdCounter.getInterstitialAdsCount();
        AdCounter.setInterstitialAdsCount(AdCounter.getInterstitialAdsCount() + 1);
        if (interstitialCount % AdConfig.getInterstitialClickLimit() == 0){
            InterstitialAds.showFullInterstitial(this, true, MainActivity::onStartAdShown);
        }

        // A fresh start shows default readings, while recreation puts back the saved texts.
        if (savedInstanceState == null) {
            resetDisplays();
        } else {
            restoreState(savedInstanceState);
        }

        // The activity always starts idle. The flag-0 bind in onStart moves it to tracking state
        // if the service is already running.
        enterIdleState();
        startButton.setEnabled(false);

        bindListeners();

        // Unit choice dialog on the first launch only.
        if (AppSettings.isFirstTime())
            showUnitDialog();

    }

    /**
     * Unbinds and stops being the service's listener; the started service keeps running until
     * stopTracking is called in the stop path.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy", "onDestroy");
        if (serviceBound) {
            // The listener is cleared before unbinding so the service no longer calls into this
            // destroyed activity.
            locationService.listener = null;
            unbindService(serviceConnection);
            serviceBound = false;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The tab highlight is restored from the speedometer's visibility, because the routes and
        // settings clicks change it while the panels stay as they were.
        applyNightMode();
        if (speedometer.getVisibility() == View.VISIBLE) {
            highlightSpeedTab();
        } else {
            highlightMapTab();
        }

        // The unit-change flag is consumed once. A bound service toggles its own units, while
        // without one only the stat labels are refreshed.
        if (AppSettings.isUnitChange()) {
            AppSettings.setUnitChange(false);
            if (serviceBound) {
                locationService.toggleUnits();
            }else {
                updateStatLabels();
            }
            updateUnitLabels();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Each key here is read back by restoreState, and the speed text is saved once for both
        // speed views.
        outState.putString("SPEED_TAG", speedText.getText().toString());
        outState.putString("MAX_SPEED_TAG", maxSpeedText.getText().toString());
        outState.putString("AV_SPEED_TAG", avgSpeedText.getText().toString());
        outState.putString("TIME_TAG", timeText.getText().toString());
        outState.putString("DISTANCE_TAG", distanceText.getText().toString());
        outState.putString("METRICS_TAG", metricsLabel.getText().toString());
    }

    void requestNotificationPermissionIfNeeded() {
        // Only on API 33+, and only when the permission is missing and the system gives no
        // rationale to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED &&
                    !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {

                // Request the permission when it is missing and no rationale has to be shown
                notificationPromptLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        Intent intent = new Intent(this, LocationService.class);
        // Flags 0 omit BIND_AUTO_CREATE, so this bind does not create the service. It connects
        // only when the service is already running, such as one started earlier by
        // startTrackingService.
        bindService(intent, serviceConnection, 0);
    }
}
