package app.tracker.support;

/**
 * Layout ids. Inflating one that matches no entry in the generated resource table throws
 * Resources.NotFoundException.
 */
public abstract class LayoutRes {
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
}
