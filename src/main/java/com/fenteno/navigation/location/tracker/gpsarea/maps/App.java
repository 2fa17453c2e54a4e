/*
 * Sets up process-wide state when the application starts. onCreate records the instance for static
 * lookup, initialises Hawk storage, builds the Dagger AppComponent that fills androidInjector,
 * applies the stored night mode, then configures and starts Mobile Ads. Until inject(this) has
 * run, getAndroidInjector throws, so any injector lookup depends on onCreate having passed that
 * step. The ads configuration is built in two layers: child-directed tagging first, then test
 * device ids on top. Only the combined result is applied before initialize.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps;

import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import com.google.android.gms.ads.RequestConfiguration;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.initialization.InitializationStatus;

import com.google.android.gms.ads.MobileAds;

import java.util.Arrays;
import java.util.List;

import com.orhanobut.hawk.Hawk;

import util.AppFlags;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import di.AppComponent;
import di.AppModule;
import di.ContextModule;

/**
 * Application entry point. It publishes itself as the static instance, supplies the injected
 * DispatchingAndroidInjector through HasAndroidInjector, and sets the night mode and ads SDK at
 * startup.
 */
public final class App extends Application implements HasAndroidInjector {
    /**
     * Assigned in onCreate and null before then, so getInstance and Companion.getInstance return
     * null until the application has been created.
     */
    private static App instance;
    public static final Companion Companion = new Companion(null);
    private boolean canRequestAds;

    /**
     * Dagger field injection needs a non-private field; it is assigned during inject(this) in
     * onCreate.
     */
    public DispatchingAndroidInjector<Object> androidInjector;

    @Override
    public AndroidInjector<Object> androidInjector() {
        // Routes through getAndroidInjector, so framework lookups get the same uninitialised
        // check.
        return getAndroidInjector();
    }

    public final DispatchingAndroidInjector<Object> getAndroidInjector() {
        DispatchingAndroidInjector<Object> injector = this.androidInjector;
        if (injector != null) {
            return injector;
        }
        // This call always throws when inject(this) has not yet run, so the return of null after
        // it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("androidInjector");
        return null;
    }

    // The stored flag picks the night mode: set turns it on, unset turns it off.
    private final void initAdConsent() {
        AppFlags.Helper helper = AppFlags.helper;
        // With no stored value the default true applies, so a first start runs in night mode with
        // canRequestAds set to true.
        if (helper.getBoolean(this, helper.getDarkModeKey(), true)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            canRequestAds = true;
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            canRequestAds = false;
        }
    }

    private static final void onAdsInitialized(InitializationStatus adInitStatus) {
    }

    @Override // android.app.Application
    public synchronized void onCreate() {
        super.onCreate();

        // Assigned before any other setup, so getInstance returns this application to everything
        // run after this line.
        instance = this;
        // Adds child-directed treatment to the SDK's current configuration; it is not applied by
        // itself, only used as the base for testConfiguration.
        RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
        Intrinsics.checkNotNullExpressionValue(requestConfiguration, "getRequestConfiguration(…RUE)\n            .build()");
        // Initialised before the component is built, so anything the component creates can already
        // use Hawk storage.
        Hawk.init(this).build();
        // Builds the component with both modules bound to this application and fills
        // androidInjector.
        AppComponent.builder().appModule(new AppModule(this)).contextModule(new ContextModule(this)).build().inject(this);
        initAdConsent();
        List testDeviceIds = Arrays.asList("80FD69C3531747D59E44E53F89D18E49", "05A28793E6C6FCD4EC54730B965131A2");
        // Built from requestConfiguration, so the configuration set below carries both the
        // child-directed tag and the test device ids.
        RequestConfiguration testConfiguration = requestConfiguration.toBuilder().setTestDeviceIds(testDeviceIds).build();
        Intrinsics.checkNotNullExpressionValue(testConfiguration, "Builder().setTestDeviceIds(testDeviceIds).build()");
        MobileAds.setRequestConfiguration(testConfiguration);
        // Starts the SDK only after its configuration is set; the completion callback ignores the
        // status.
        MobileAds.initialize(this, adInitStatus -> onAdsInitialized(adInitStatus));
    }

    public static final class Companion {
        private Companion() {
        }

        public final App getInstance() {
            return App.getInstance();
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public static final App getInstance() {
        return instance;
    }
}
