/*
 * Holds the single DiscountAmount navigation argument of the discount screen and rebuilds it from
 * a Bundle. The static fromBundle delegates to the Companion, which rejects a missing or null
 * value. Equality, hashing and toString depend only on the amount.
 */
package com.pridetix.geocaching.intro.premium.discounts;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.Intrinsics;

/**
 * Navigation arguments of the discount fragment.
 */
public final class DiscountFragmentArgs implements NavArgs {

    public static final Companion Companion = new Companion();

    private final String discountAmount;

    public final String getDiscountAmount() {
        return this.discountAmount;
    }

    /**
     * Accepts null when called directly, although fromBundle never produces a null amount.
     */
    public DiscountFragmentArgs(String DiscountAmount) {
        this.discountAmount = DiscountAmount;
    }

    public static final DiscountFragmentArgs fromBundle(Bundle bundle) {
        return Companion.fromBundle(bundle);
    }

    @Override
    public boolean equals(Object other) {
        // Equal when both are the same object or hold equal amounts; Intrinsics.areEqual also
        // treats two null amounts as equal.
        if (this != other) {
            if (other instanceof DiscountFragmentArgs) {
                DiscountFragmentArgs otherArgs = (DiscountFragmentArgs) other;
                if (Intrinsics.areEqual(this.discountAmount, otherArgs.discountAmount)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String amount = this.discountAmount;
        // A null amount hashes to 0, which matches equals treating two nulls as equal.
        return amount != null ? amount.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "DiscountFragmentArgs(DiscountAmount=" + this.discountAmount + ")";
    }

    public static final class Companion {

        private Companion() {
        }

        public final DiscountFragmentArgs fromBundle(Bundle bundle) {
            // The class loader is set before anything is read from the bundle.
            bundle.setClassLoader(DiscountFragmentArgs.class.getClassLoader());
            String discountAmount;
            // The key must be present and hold a non-null String; either failure throws an
            // IllegalArgumentException naming the argument.
            if (bundle.containsKey("DiscountAmount")) {
                discountAmount = bundle.getString("DiscountAmount");
                if (discountAmount == null) {
                    throw new IllegalArgumentException("Argument \"DiscountAmount\" is marked as non-null but was passed a null value.");
                }
            } else {
                throw new IllegalArgumentException("Required argument \"DiscountAmount\" is missing and does not have an android:defaultValue");
            }

            return new DiscountFragmentArgs(discountAmount);
        }
    }

}
