/*
 * Holds a single integer resource value in a mutable static field.
 */
package app.tracker.support;

public abstract class AttrRes {
    public static int attr_2130771998 = 2130771998;
}
