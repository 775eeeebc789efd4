/*
 * Holds a theme id and a dialog theme id, both fixed numbers set when the class loads.
 */
package app.resources;

public final class ThemeIds {
    public static final int themeId;

    public static final int dialogThemeId;

    static {
        themeId = 2132083222;
        dialogThemeId = 2132083991;
    }

    private ThemeIds() {
    }
}
