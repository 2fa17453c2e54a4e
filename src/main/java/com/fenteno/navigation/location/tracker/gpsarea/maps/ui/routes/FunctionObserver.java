/*
 * Adapts a one-argument Kotlin function into a LiveData Observer: each emitted value goes straight
 * to the function, and the function's return value is dropped.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui.routes;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

// Forwards LiveData updates to a Kotlin function.
final class FunctionObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    FunctionObserver(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final Function getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality depends only on the wrapped function, so two separate adapters around the same
        // function instance count as equal.
        return (obj instanceof Observer) && (obj instanceof FunctionAdapter) && Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        // Uses the delegate's hash so that hashCode stays consistent with equals.
        return getFunctionDelegate().hashCode();
    }
}
