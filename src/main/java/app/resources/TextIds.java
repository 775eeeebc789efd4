/*
 * Holds primary and secondary text resource ids as numeric constants set when the class loads.
 */
package app.resources;

public final class TextIds {
    public static final int primaryTextId;
    public static final int secondaryTextId;

    static {
        primaryTextId = 2131166090;
        secondaryTextId = 2131166094;
    }

    private TextIds() {
    }
}
