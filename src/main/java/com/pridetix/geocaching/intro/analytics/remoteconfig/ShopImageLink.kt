/*
 * Serializable shop image with alt text and a link target; the copy text may be null.
 */
package com.pridetix.geocaching.intro.analytics.remoteconfig

import kotlinx.serialization.Serializable

@Serializable
data class ShopImageLink(val imageUrl: String, val imageAltText: String, val copy: String?, val linkUrl: String)
