/*
 * Callback that implementers use to receive a Context once one is available.
 */
package app.context;

import android.content.Context;

/**
 * Told when a context becomes available.
 */
public interface ContextListener {
    void onContextAvailable(Context context);
}
