/*
 * Holds a shop link's visibility and optional image; by default it is hidden and has no image.
 */
package com.pridetix.geocaching.intro.profile

data class ShopLinkData(
    val isHidden: Boolean = true,
    val shopImageData: ShopImageData? = null
)
