/*
 * Holds an immutable pair of doubles, min and max, with equality, hashing and text form based on
 * their values.
 */
package app.geocache;

public final class Terrain {
   private final double max;
   private final double min;

   public Terrain(double min, double max) {
      this.min = min;
      this.max = max;
   }

   public final double getMax() {
      return this.max;
   }

   public final double getMin() {
      return this.min;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof Terrain) {
            Terrain terrain = (Terrain)other;
            // Double.compare treats NaN as equal to NaN and keeps 0.0 distinct from -0.0, unlike
            // ==.
            if(Double.compare(this.min, terrain.min) == 0 && Double.compare(this.max, terrain.max) == 0) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      long minBits = Double.doubleToLongBits(this.min);
      long maxBits = Double.doubleToLongBits(this.max);
      // Folds each double's 64 bits into 32 by XOR of its halves, as Double.hashCode does, then
      // combines the two with multiplier 31.
      return (int)(minBits ^ minBits >>> 32) * 31 + (int)(maxBits ^ maxBits >>> 32);
   }

   @Override
   public String toString() {
      return "Terrain(min=" + this.min + ", max=" + this.max + ")";
   }
}
