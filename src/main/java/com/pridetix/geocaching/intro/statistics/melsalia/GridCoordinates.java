/*
 * Immutable pair of integer grid positions with value equality, so two instances with equal x and
 * y match as map keys or set members.
 */
package com.pridetix.geocaching.intro.statistics.melsalia;

public final class GridCoordinates {

   private final int x;
   private final int y;

   public GridCoordinates(final int x, final int y) {
      this.x = x;
      this.y = y;
   }

   @Override
   public boolean equals(final Object other) {
      return this == other
            || other instanceof GridCoordinates
                  && x == ((GridCoordinates) other).x
                  && y == ((GridCoordinates) other).y;
   }

   @Override
   public int hashCode() {
      // For example, (1, 2) hashes to 33.
      return x * 31 + y;
   }

   @Override
   public String toString() {
      return "GridCoordinates(x=" + x + ", y=" + y + ")";
   }
}
