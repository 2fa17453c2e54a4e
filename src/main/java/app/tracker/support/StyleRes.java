/*
 * Holds style ids: two literals named after their values, and two copied from R.style.
 */
package app.tracker.support;

public abstract class StyleRes {
    public static int style_2131820548 = 2131820548;
    public static int style_2131820843 = 2131820843;
    public static int alertDialog = R.style.alertDialog;
    public static int dialog_theme = R.style.dialog_theme;
}
