/*
 * Immutable pair of double bounds, min and max, with value equality and hashing.
 */
package com.welviro.ktor.geocaches;

public final class Terrain {
    private final double min;
    private final double max;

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
        if (this != other) {
            if (other instanceof Terrain) {
                Terrain that = (Terrain) other;

                // Comparing with Double.compare rather than == keeps NaN equal to NaN and
                // separates 0.0 from -0.0, consistent with hashCode.
                return Double.compare(this.min, that.min) == 0 &&
                       Double.compare(this.max, that.max) == 0;
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(this.min);

        // Each double's bits are halved by XOR into an int and combined as first times 31 plus
        // second, so swapping min and max usually changes the hash.
        int result = (int) (bits ^ (bits >>> 32));
        bits = Double.doubleToLongBits(this.max);

        return (result * 31) + (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "Terrain(min=" + this.min + ", max=" + this.max + ")";
    }
}
