/*
 * Serializable shop-link display settings; absent fields decode to the defaults, hidden with no
 * image.
 */
package com.pridetix.geocaching.intro.analytics.remoteconfig

import kotlinx.serialization.Serializable

@Serializable
data class ShopLinkPresentation(val isHidden: Boolean = true, val shopImageLink: ShopImageLink? = null)
