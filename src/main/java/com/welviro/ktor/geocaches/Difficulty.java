/*
 * Immutable pair of double bounds, min and max, compared and hashed by value.
 */
package com.welviro.ktor.geocaches;

public final class Difficulty {
    private final double min;
    private final double max;

    public Difficulty(double min, double max) {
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
            if (other instanceof Difficulty) {
                Difficulty that = (Difficulty) other;

                // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0,
                // which matches the bit patterns hashCode uses.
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

        // Folds each double's 64-bit pattern to 32 bits by XOR of its halves, then combines them
        // as first times 31 plus second; min 0.0 folds to 0, leaving just max's folded bits.
        int result = (int) (bits ^ (bits >>> 32));
        bits = Double.doubleToLongBits(this.max);

        return (result * 31) + (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "Difficulty(min=" + this.min + ", max=" + this.max + ")";
    }
}
