/*
 * Public, untyped slot for the screen's raw fromSettings extra.
 */
package runtime;

/**
 * What the language screen was opened with: the raw "fromSettings" extra, null when absent.
 */
public final class ExtrasHolder {
    public Object fromSettings;
}
