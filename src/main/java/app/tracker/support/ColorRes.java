/*
 * Exposes color resource ids as static ints: four literal values named after themselves and three
 * copied from R color entries at class load.
 */
package app.tracker.support;

public abstract class ColorRes {
    public static int color_2131034165 = 2131034165;
    public static int color_2131034897 = 2131034897;
    public static int color_2131034924 = 2131034924;
    public static int color_2131034927 = 2131034927;
    public static int black_color = R.color.black_color;
    public static int blue_color = R.color.blue_color;
    public static int routeLine = R.color.routeLine;
}
