/*
 * Describes the gameboard banner as one of three cases: holding BannerValues, built from a Boolean
 * flag, or empty.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard

import com.pridetix.geocaching.intro.campaigns.digitaltreasure.BannerValues

internal sealed class GameboardBanner {
    class GameboardBannerValues(val bannerValues: BannerValues) : GameboardBanner()
    class GameboardBannerFlag(flag: Boolean) : GameboardBanner()
    object GameboardBannerEmpty : GameboardBanner()
}
