/*
 * Keeps an optional context and a set of listeners: attach stores the context and notifies each
 * registered listener, and addListener notifies a new listener at once if a context is already
 * held.
 */
package app.context;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextListeners {
    private final Set<ContextListener> listeners = new CopyOnWriteArraySet<>();
    private volatile Context context;

    public final void addListener(ContextListener listener) {
        Context current = this.context;
        if (current != null) {
            listener.onContextAvailable(current);
        }
        this.listeners.add(listener);
    }

    public final void detach() {
        // Listeners added after detach are not called until the next attach supplies a context.
        this.context = null;
    }

    public final void attach(Context context) {
        this.context = context;
        for (ContextListener listener : this.listeners) {
            listener.onContextAvailable(context);
        }
    }
}
