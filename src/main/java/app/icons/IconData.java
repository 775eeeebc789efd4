/*
 * Immutable value holding three integer resource ids: an icon, a theme and a color. Equality,
 * hashing and text are all built from these three fields.
 */
package app.icons;

public final class IconData {
    private final int iconRes;
    private final int themeRes;
    private final int colorRes;

    public IconData(
            int iconRes,
            int themeRes,
            int colorRes) {
        this.iconRes = iconRes;
        this.themeRes = themeRes;
        this.colorRes = colorRes;
    }

    public final int getColorRes() {
        return this.colorRes;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getThemeRes() {
        return this.themeRes;
    }

    @Override
    public boolean equals(Object other) {
        // Equal only when all three ids match. A null argument or one of another type gives false,
        // because instanceof rejects both.
        if (!(other instanceof IconData)) {
            return false;
        } else {
            IconData that = (IconData) other;
            if (this.iconRes != that.iconRes) {
                return false;
            } else if (this.themeRes != that.themeRes) {
                return false;
            } else {
                return this.colorRes == that.colorRes;
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the fields in icon, theme, color order with multiplier 31. For example, ids 1,
        // 2 and 3 give (1*31+2)*31+3 = 1026. For large resource ids the int arithmetic wraps, so
        // the hash can be negative.
        int result = this.iconRes;
        result = result * 31 + this.themeRes;
        return result * 31 + this.colorRes;
    }

    @Override
    public String toString() {
        // Produces text such as IconData(iconRes=1, themeRes=2, colorRes=3).
        StringBuilder builder = new StringBuilder();
        builder.append("IconData(iconRes=");
        builder.append(this.iconRes);
        builder.append(", themeRes=");
        builder.append(this.themeRes);
        builder.append(", colorRes=");
        builder.append(this.colorRes);
        builder.append(')');
        return builder.toString();
    }
}
