/*
 * Gives typed static getters and setters for app preferences, each tied to a fixed key and default
 * and routed through the PrefsManager singleton. Because PrefsManager commits every write, a
 * setter's value is stored before it returns. A getter and its setter must use the same key
 * string, including its exact case and spelling, or stored values stop being found.
 */
package app.settings;

public abstract class AppSettings {

    public static String getCurrentLanguage() {
        // Returns "English" until a language has been stored under this exact key.
        return PrefsManager.getInstance().getString("currunt_language", "English");
    }

    public static boolean isFirstTime() {
        // Defaults to true, so a fresh install counts as a first run until this is set to false.
        return PrefsManager.getInstance().getBoolean("IsFirstTime", true);
    }

    public static String getLanguageCode() {
        return PrefsManager.getInstance().getString("language_code", "en");
    }

    public static boolean isSoundOn() {
        return PrefsManager.getInstance().getBoolean("is_sound_on", true);
    }

    /**
     * The stored primitive float is boxed here, so an unset key gives 70.0.
     */
    public static Float getSpeedLimit() {
        return PrefsManager.getInstance().getFloat("speed_limit", 70.0f);
    }

    public static String getUnitType() {
        return PrefsManager.getInstance().getString("unit_type", "kph");
    }

    public static boolean isIntroScreen() {
        return PrefsManager.getInstance().getBoolean("isIntroscreen", true);
    }

    public static boolean isLanguageChange() {
        return PrefsManager.getInstance().getBoolean("is_language_change", false);
    }

    public static boolean isLanguageScreenFirst() {
        return PrefsManager.getInstance().getBoolean("is_language_screen_first", true);
    }

    /**
     * Change flags default to false and read true only after their setters store true.
     */
    public static boolean isUnitChange() {
        return PrefsManager.getInstance().getBoolean("isUnitChange", false);
    }

    public static void setCurrentLanguage(String newLanguage) {
        PrefsManager.getInstance().putString("currunt_language", newLanguage);
    }

    public static void setFirstTime(boolean isFirstTime) {
        PrefsManager.getInstance().putBoolean("IsFirstTime", isFirstTime);
    }

    public static void setLanguageCode(String langCode) {
        PrefsManager.getInstance().putString("language_code", langCode);
    }

    public static void setSoundOn(boolean isOn) {
        PrefsManager.getInstance().putBoolean("is_sound_on", isOn);
    }

    /**
     * speedLimit is unboxed for putFloat, so passing null throws NullPointerException before
     * anything is stored.
     */
    public static void setSpeedLimit(Float speedLimit) {
        PrefsManager.getInstance().putFloat("speed_limit", speedLimit);
    }

    public static void setUnitType(String unitType) {
        PrefsManager.getInstance().putString("unit_type", unitType);
    }

    /**
     * Writes only the isIntroscreen key, not the IsFirstTime key, despite the parameter name.
     */
    public static void setIntroScreen(boolean isFirstTime) {
        PrefsManager.getInstance().putBoolean("isIntroscreen", isFirstTime);
    }

    public static void setLanguageChange(boolean isLanguageChange) {
        PrefsManager.getInstance().putBoolean("is_language_change", isLanguageChange);
    }

    public static void setUnitChange(boolean isUnitChange) {
        PrefsManager.getInstance().putBoolean("isUnitChange", isUnitChange);
    }
}
