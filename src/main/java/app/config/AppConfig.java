/*
 * Declares a configuration contract: a load method that takes a Context and SharedPreferences,
 * then getters for files, timing values, network settings such as agent, port, base URL, proxy and
 * headers, flags and small numeric values. The interface sets no call order, so each
 * implementation decides whether its getters need load to run first.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.net.Proxy;
import java.text.SimpleDateFormat;
import java.util.Map;

public interface AppConfig {

    void load(Context context, SharedPreferences prefs);

    File getFileDir();

    boolean isCacheEnabled();

    String getAgent();

    File getFile(Context context);

    long getDelay();

    boolean isActive();

    short getMaxRetries();

    boolean isVerbose();

    int getBufferSize();

    short getPriority();

    long getInterval();

    short getLevel();

    int getCount();

    File getLogFile();

    boolean isDebugMode();

    long getStartTime();

    long getTimeLimit();

    int getPort();

    boolean isEnabledFlag();

    short getRank();

    long getTotalBytes();

    short getWidth();

    Long getTimestamp();

    Map getHeaders();

    SimpleDateFormat getDateFormat();

    String getLocale();

    String getBaseUrl();

    boolean isSecure();

    Proxy getProxy();

    boolean isOffline();

    short getMode();
}
