/*
 * Immutable value object holding three int resource ids for an icon, a theme and a color. Two
 * instances are equal only when all three ids match, and hashCode mixes the same three fields, so
 * equal objects always share a hash.
 */
package com.pridetix.geocaching.intro.geocache;

public final class IconData {

   private final int iconRes;

   private final int themeRes;

   private final int colorRes;

   public IconData(int iconRes, int themeRes, int colorRes) {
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
      if (this == other) {
         return true;
      } else if (!(other instanceof IconData)) {
         return false;
      } else {
         IconData that = (IconData)other;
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
      // Multiplies by 31 between fields. For example, icon 1, theme 2 and color 3 give
      // (1*31+2)*31+3 = 1026. Large ids wrap around in int arithmetic, which still gives a usable
      // hash.
      return (this.iconRes * 31 + this.themeRes) * 31 + this.colorRes;
   }


   @Override
   public String toString() {
      var iconRes = this.iconRes;
      var themeRes = this.themeRes;
      return "IconData(iconRes=" + iconRes + ", themeRes=" + themeRes + ", colorRes=" + this.colorRes + ")";
   }
}
