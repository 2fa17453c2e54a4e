/*
 * Provides one shared Kotlin callback that takes no arguments, does nothing and returns Unit;
 * TitleBottomSheet holds it as its default cancel callback.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class CancelCallback extends Lambda<Unit> implements Function0<Unit> {
    public static final CancelCallback INSTANCE = new CancelCallback();

    @Override
    public Unit invoke() {
        this.doNothing();
        return Unit.INSTANCE;
    }

    public final void doNothing() {
    }

    CancelCallback() {
        // Arity 0 tells the Kotlin lambda base class that invoke takes no arguments.
        super(0);
    }
}
