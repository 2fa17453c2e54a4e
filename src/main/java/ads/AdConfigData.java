package ads;

import java.util.HashMap;

/**
 * The ad configuration as parsed from the remote config JSON, key by key; SplashActivity logs it and
 * stores each entry under its own key for AdConfig.
 */
public final class AdConfigData extends HashMap<String, Object> {
}
