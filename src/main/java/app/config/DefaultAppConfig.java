/*
 * Implements AppConfig by reading osmdroid's process-wide Configuration singleton, which it
 * fetches again on every call, so a value set elsewhere through Configuration shows up here at
 * once. The class stores nothing. load is the only call that writes: it fills the singleton from
 * the given preferences, so getters called before it return osmdroid's defaults. Each getter
 * returns the osmdroid setting called in its body; the getter's own name does not say which
 * setting that is.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.osmdroid.config.Configuration;
import org.osmdroid.config.IConfigurationProvider;

import java.io.File;
import java.net.Proxy;
import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * The map configuration: every call hands on to osmdroid's shared Configuration.
 */
public final class DefaultAppConfig implements AppConfig {
    /**
     * Not cached in a field, so every getter sees the current singleton.
     */
    private IConfigurationProvider osmdroid() {
        return Configuration.getInstance();
    }

    /**
     * FullMapFragment calls this in onCreate, with the default shared preferences, before its
     * MapView is inflated.
     */
    @Override
    public void load(Context context, SharedPreferences prefs) {
        osmdroid().load(context, prefs);
    }

    @Override
    public File getFileDir() {
        return osmdroid().getOsmdroidBasePath();
    }

    @Override
    public boolean isCacheEnabled() {
        return osmdroid().isMapViewHardwareAccelerated();
    }

    @Override
    public String getAgent() {
        return osmdroid().getUserAgentValue();
    }

    /**
     * Takes a context, unlike getLogFile, which calls osmdroid's no-argument tile cache getter.
     */
    @Override
    public File getFile(Context context) {
        return osmdroid().getOsmdroidTileCache(context);
    }

    @Override
    public long getDelay() {
        return osmdroid().getGpsWaitTime();
    }

    @Override
    public boolean isActive() {
        return osmdroid().isDebugMapTileDownloader();
    }

    @Override
    public short getMaxRetries() {
        return osmdroid().getTileDownloadThreads();
    }

    @Override
    public boolean isVerbose() {
        return osmdroid().isDebugTileProviders();
    }

    @Override
    public int getBufferSize() {
        return osmdroid().getTileGCBulkSize();
    }

    @Override
    public short getPriority() {
        return osmdroid().getTileFileSystemThreads();
    }

    @Override
    public long getInterval() {
        return osmdroid().getExpirationExtendedDuration();
    }

    @Override
    public short getLevel() {
        return osmdroid().getTileDownloadMaxQueueSize();
    }

    @Override
    public int getCount() {
        return osmdroid().getAnimationSpeedShort();
    }

    @Override
    public File getLogFile() {
        return osmdroid().getOsmdroidTileCache();
    }

    @Override
    public boolean isDebugMode() {
        return osmdroid().isDebugMode();
    }

    @Override
    public long getStartTime() {
        return osmdroid().getTileGCFrequencyInMillis();
    }

    @Override
    public long getTimeLimit() {
        return osmdroid().getTileGCBulkPauseInMillis();
    }

    @Override
    public int getPort() {
        return osmdroid().getAnimationSpeedDefault();
    }

    @Override
    public boolean isEnabledFlag() {
        return osmdroid().isMapTileDownloaderFollowRedirects();
    }

    @Override
    public short getRank() {
        return osmdroid().getTileFileSystemMaxQueueSize();
    }

    @Override
    public long getTotalBytes() {
        return osmdroid().getTileFileSystemCacheMaxBytes();
    }

    @Override
    public short getWidth() {
        return osmdroid().getCacheMapTileOvershoot();
    }

    /**
     * Boxed Long, so the result may be null; unboxing it into a long without a check throws
     * NullPointerException.
     */
    @Override
    public Long getTimestamp() {
        return osmdroid().getExpirationOverrideDuration();
    }

    /**
     * Raw Map, so callers get no type checking on its keys or values.
     */
    @Override
    public Map getHeaders() {
        return osmdroid().getAdditionalHttpRequestProperties();
    }

    @Override
    public SimpleDateFormat getDateFormat() {
        return osmdroid().getHttpHeaderDateTimeFormat();
    }

    @Override
    public String getLocale() {
        return osmdroid().getNormalizedUserAgent();
    }

    @Override
    public String getBaseUrl() {
        return osmdroid().getUserAgentHttpHeader();
    }

    @Override
    public boolean isSecure() {
        return osmdroid().isDebugMapView();
    }

    /**
     * A reference type passed on as is, so callers should allow for a null proxy.
     */
    @Override
    public Proxy getProxy() {
        return osmdroid().getHttpProxy();
    }

    @Override
    public boolean isOffline() {
        return osmdroid().isEnforceTileSystemBounds();
    }

    @Override
    public short getMode() {
        return osmdroid().getCacheMapTileCount();
    }
}
