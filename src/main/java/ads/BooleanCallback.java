/*
 * Single-method callback that reports whether something loaded, as a boolean.
 */
package ads;

public interface BooleanCallback {
    void onResult(boolean isLoaded);
}
