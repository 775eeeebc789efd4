/*
 * Builds the navigation action from the discount screen to the premium success screen. Callers use
 * Companion.toPremiumSuccessFrag, which wraps a screenSource string in a NavDirections object. Its
 * action id is R.id.toPremiumSuccessFrag and its arguments carry that string.
 */
package com.pridetix.geocaching.intro.premium.discounts;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.pridetix.geocaching.intro.R;

import kotlin.jvm.internal.Intrinsics;

public final class DiscountFragmentDirections {
    public static final Companion Companion = new Companion();

    /**
     * Private, so only the static Companion is used.
     */
    private DiscountFragmentDirections() {
    }

    /**
     * Private, so instances come only from Companion.toPremiumSuccessFrag and callers see just the
     * NavDirections type.
     */
    private static final class ToPremiumSuccessFrag implements NavDirections {
        private final String screenSource;

        public ToPremiumSuccessFrag(String screenSource) {
            this.screenSource = screenSource;
        }

        @Override
        public Bundle getArguments() {
            // Builds a new Bundle on every call, with screenSource stored under the key
            // "screenSource", including a null value.
            Bundle bundle = new Bundle();
            bundle.putString("screenSource", this.screenSource);
            return bundle;
        }

        @Override
        public int getActionId() {
            return R.id.toPremiumSuccessFrag;
        }

        @Override
        public boolean equals(Object other) {
            // Two directions are equal when their screenSource values are equal, with null
            // matching null.
            if (this != other) {
                if (other instanceof ToPremiumSuccessFrag) {
                    ToPremiumSuccessFrag otherDirection = (ToPremiumSuccessFrag) other;
                    if (Intrinsics.areEqual(this.screenSource, otherDirection.screenSource)) {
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
            String source = this.screenSource;
            // A null source hashes to 0, consistent with equals.
            return source != null ? source.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "ToPremiumSuccessFrag(screenSource=" + this.screenSource + ")";
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final NavDirections toPremiumSuccessFrag(String screenSource) {
            return new ToPremiumSuccessFrag(screenSource);
        }
    }
}
