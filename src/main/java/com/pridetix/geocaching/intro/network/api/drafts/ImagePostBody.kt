/*
 * Serializable image upload body; description defaults to null, so callers may leave it out.
 */
package com.pridetix.geocaching.intro.network.api.drafts

import kotlinx.serialization.Serializable

@Serializable
data class ImagePostBody(
    val data: String,
    val name: String,
    val description: String? = null,
    val guid: String
)
