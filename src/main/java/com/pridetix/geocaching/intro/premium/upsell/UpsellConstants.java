/*
 * Declares an interface whose only member, Companion, points at the one instance of a holder class
 * that has a private constructor.
 */
package com.pridetix.geocaching.intro.premium.upsell;

public interface UpsellConstants {
    UpsellConstantsHolder Companion = UpsellConstantsHolder.INSTANCE;

    final class UpsellConstantsHolder {
        static final UpsellConstantsHolder INSTANCE = new UpsellConstantsHolder();

        private UpsellConstantsHolder() {}
    }
}
