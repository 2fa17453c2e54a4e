/*
 * Provides one shared Kotlin callback that takes no arguments, does nothing and returns Unit;
 * TitleBottomSheet holds it as its default dismiss callback.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class DismissCallback extends Lambda<Unit> implements Function0<Unit> {
    public static final DismissCallback INSTANCE = new DismissCallback();

    @Override
    public Unit invoke() {
        this.doNothing();
        return Unit.INSTANCE;
    }

    public final void doNothing() {
    }

    DismissCallback() {
        super(0);
    }
}
