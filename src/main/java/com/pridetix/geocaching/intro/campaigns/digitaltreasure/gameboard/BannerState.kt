/*
 * Models the banner as empty, locked, or holding values; being sealed, `when` over it needs no
 * else branch.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard

sealed class BannerState {
    object BannerEmpty : BannerState()
    class BannerLocked(hasEnded: Boolean) : BannerState()
    /**
     * The type is fully qualified because this nested class has the same simple name as the
     * package-level BannerValues.
     */
    class BannerValues(val bannerValues: com.pridetix.geocaching.intro.campaigns.digitaltreasure.BannerValues) :
        BannerState()
}
