package app.tracker.support;

/**
 * Drawable ids, each set from the generated resource table.
 */
public abstract class DrawableRes {
    public static int finishMarker = R.drawable.finish_marker;
    public static int startMarker = R.drawable.start_marker;
}
