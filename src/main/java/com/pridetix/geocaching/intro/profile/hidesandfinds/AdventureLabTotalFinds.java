/*
 * Wraps a single int total as a Kotlin inline value class. The static _impl methods work on the
 * raw int, box_impl creates an object only where a boxed instance is needed, and the instance
 * methods pass the stored total to those statics.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds;

@kotlin.jvm.JvmInline
public final class AdventureLabTotalFinds {
    private final int total;

    private AdventureLabTotalFinds(int total) {
        this.total = total;
    }

    public static final AdventureLabTotalFinds box_impl(int total) {
        return new AdventureLabTotalFinds(total);
    }

    /**
     * Returns the int unchanged, because the unboxed form is the total itself.
     */
    public static int constructor_impl(int total) {
        return total;
    }

    public boolean equals(Object other) {
        return equals_impl(this.total, other);
    }

    /**
     * True only for another AdventureLabTotalFinds with the same total; a plain Integer 5 compared
     * with a total of 5 gives false.
     */
    public static boolean equals_impl(int total, Object other) {
        if (other instanceof AdventureLabTotalFinds) {
            if (total == ((AdventureLabTotalFinds)other).unbox_impl()) {
                return true;
            }

            return false;
        }
        return false;
    }

    public int hashCode() {
        return hashCode_impl(this.total);
    }

    public static int hashCode_impl(int total) {
        return Integer.hashCode(total);
    }

    public String toString() {
        return toString_impl(this.total);
    }

    public static String toString_impl(int total) {
        return "AdventureLabTotalFinds(total=" + total + ")";
    }

    public final int unbox_impl() {
        return this.total;
    }
}
