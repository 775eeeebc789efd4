/*
 * Holds two view ids set in a static block, so they are not compile-time constants and are read at
 * runtime.
 */
package app.res;

/**
 * View id resource values.
 **/
public final class ViewIds {
    public static final int ID_PRIMARY;
    public static final int ID_SECONDARY;

    static {
        ID_PRIMARY = 2131362486;
        ID_SECONDARY = 2131362785;
    }

    private ViewIds() {
    }
}
