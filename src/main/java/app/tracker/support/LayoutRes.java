/*
 * Gathers layout resource ids as public static, non-final int fields: one group holds fixed
 * literal values, the other copies entries of R.layout when the class initializes.
 */
package app.tracker.support;

public abstract class LayoutRes {
    /**
     * Each numeric field holds exactly the value in its name; because the fields are not final,
     * other classes read them at run time instead of inlining a constant, so reassigning one
     * changes what every later reader sees.
     */
    public static int layout_2131492892 = 2131492892;
    public static int layout_2131492893 = 2131492893;
    public static int layout_2131492894 = 2131492894;
    public static int layout_2131492895 = 2131492895;
    public static int layout_2131492896 = 2131492896;
    public static int layout_2131492897 = 2131492897;
    public static int layout_2131492898 = 2131492898;
    public static int layout_2131492899 = 2131492899;
    public static int layout_2131492900 = 2131492900;
    public static int layout_2131492921 = 2131492921;
    public static int layout_2131492922 = 2131492922;
    public static int layout_2131492923 = 2131492923;
    public static int layout_2131492924 = 2131492924;
    public static int layout_2131492927 = 2131492927;
    public static int layout_2131492928 = 2131492928;
    public static int layout_2131492929 = 2131492929;
    public static int layout_2131492930 = 2131492930;
    public static int layout_2131492933 = 2131492933;
    public static int layout_2131492934 = 2131492934;
    public static int layout_2131492937 = 2131492937;
    public static int layout_2131493013 = 2131493013;
    /**
     * These fields copy R.layout entries at class initialization; some Java names differ from the
     * entry they copy, e.g. activityFullMap reads activity_full_map and routeDetails reads
     * route_details, so search by the R name when tracing a layout.
     */
    public static int activityFullMap = R.layout.activity_full_map;
    public static int activitySubscription = R.layout.activity_subscription;
    public static int activity_introduction = R.layout.activity_introduction;
    public static int activity_routes = R.layout.activity_routes;
    public static int activity_setting = R.layout.activity_setting;
    public static int activity_splash = R.layout.activity_splash;
    public static int fragment_full_map = R.layout.fragment_full_map;
    public static int fragment_title_bottom_sheet = R.layout.fragment_title_bottom_sheet;
    public static int loading_dialog = R.layout.loading_dialog;
    public static int native_ad_big = R.layout.native_ad_big;
    public static int routeDetails = R.layout.route_details;
    public static int select_language = R.layout.select_language;
}
