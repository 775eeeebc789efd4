/*
 * Holds two int constants for dialog spacing, and its private constructor prevents instances.
 */
package app.res.ids;

public final class ResourceIds {
    public static final int dialogPadding = 2131165271;
    public static final int dialogMargin = 2131165272;

    private ResourceIds() {}
}
