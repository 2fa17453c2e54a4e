package ads;

import java.util.HashMap;

/**
 * The ad configuration as parsed from the remote config JSON, key by key; only its text form is
 * used, for the log.
 */
public final class ErrorLog extends HashMap<String, Object> {
}
