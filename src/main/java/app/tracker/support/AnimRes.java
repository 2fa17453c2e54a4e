/*
 * Holds the layout animation resource id in a mutable static field.
 */
package app.tracker.support;

/**
 * Animation ids, each set from the generated resource table.
 */
public abstract class AnimRes {
    public static int layout_animation = R.anim.layout_animation;
}
