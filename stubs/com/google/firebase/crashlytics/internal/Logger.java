// Stand-in for the Crashlytics internal logger: writes to the Android log.
package com.google.firebase.crashlytics.internal;

import android.util.Log;

public final class Logger {
    private static final Logger DEFAULT = new Logger();

    public static Logger getLogger() {
        return DEFAULT;
    }

    /**
     * Logs every time, whereas the real logger checks the log level first.
     */
    public void d(String text) {
        Log.d("FirebaseCrashlytics", text);
    }

    public void w(String text) {
        Log.w("FirebaseCrashlytics", text);
    }
}
