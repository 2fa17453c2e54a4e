/*
 * Lazily builds one shared DefaultAppConfig on the first getConfig call, and synchronization stops
 * concurrent first calls from creating two.
 */
package app.config;

public abstract class ConfigHolder {

    private static AppConfig config;

    public static synchronized AppConfig getConfig() {
        if (config == null) {
            config = new DefaultAppConfig();
        }
        return config;
    }
}
