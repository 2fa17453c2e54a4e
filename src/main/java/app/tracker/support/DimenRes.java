/*
 * Holds nine dimension resource ids as static int fields, each named after its own literal value;
 * being non-final, they are read at run time rather than inlined.
 */
package app.tracker.support;

public abstract class DimenRes {
    public static int dimen_2131165307 = 2131165307;
    public static int dimen_2131165356 = 2131165356;
    public static int dimen_2131165379 = 2131165379;
    public static int dimen_2131165403 = 2131165403;
    public static int dimen_2131165415 = 2131165415;
    public static int dimen_2131165422 = 2131165422;
    public static int dimen_2131165423 = 2131165423;
    public static int dimen_2131165531 = 2131165531;
    public static int dimen_2131165545 = 2131165545;
}
