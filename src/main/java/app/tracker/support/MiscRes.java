/*
 * Holds one resource id as a mutable static int named after its value.
 */
package app.tracker.support;

public abstract class MiscRes {
    public static int res_2131689472 = 2131689472;
}
