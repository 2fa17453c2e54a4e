/*
 * Public static, non-final copies of drawable ids, so any code can reassign them; readers get the
 * last stored value, which starts as the R.drawable id.
 */
package app.tracker.support;

/**
 * Drawable ids, each set from the generated resource table.
 */
public abstract class DrawableRes {
    public static int bg_selected_unit = R.drawable.bg_selected_unit;
    public static int ic_notification = R.drawable.ic_notification;
    public static int intro_slide_2 = R.drawable.intro_slide_2;
    public static int intro_slide_3 = R.drawable.intro_slide_3;
    public static int finishMarker = R.drawable.finish_marker;
    public static int startMarker = R.drawable.start_marker;
}
