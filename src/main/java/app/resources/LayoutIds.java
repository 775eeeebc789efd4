/*
 * Holds one layout resource id as a numeric constant, set once.
 */
package app.resources;

public final class LayoutIds {
    public static final int layoutId;

    static {
        layoutId = 2131558706;
    }

    private LayoutIds() {
    }
}
