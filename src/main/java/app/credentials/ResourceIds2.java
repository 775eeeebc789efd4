/*
 * Holds three int constants for icon sizes, and its private constructor prevents instances.
 */
package app.credentials;

public final class ResourceIds2 {
    public static final int iconSmall = 2131231251;
    public static final int iconMedium = 2131231252;
    public static final int iconLarge = 2131231253;

    private ResourceIds2() {}
}
