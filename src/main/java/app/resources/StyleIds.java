/*
 * Holds two style resource ids, title and body, as numeric constants set when the class loads.
 */
package app.resources;

public final class StyleIds {
    public static final int bodyStyleId;
    public static final int titleStyleId;

    static {
        titleStyleId = 2132019153;
        bodyStyleId = 2132019152;
    }

    private StyleIds() {
    }
}
