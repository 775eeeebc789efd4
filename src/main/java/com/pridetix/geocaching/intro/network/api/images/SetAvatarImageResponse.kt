/*
 * Models the reply to setting an avatar image; with no defaults, a reply missing any key fails
 * kotlinx.serialization decoding.
 */
package com.pridetix.geocaching.intro.network.api.images

import kotlinx.serialization.Serializable

@Serializable
data class SetAvatarImageResponse(
        val name: String,
        val description: String,
        val guid: String,
        val url: String,
        val parentReferenceCode: String,
        val orderId: Long,
        val ownerReferenceCode: String
)
