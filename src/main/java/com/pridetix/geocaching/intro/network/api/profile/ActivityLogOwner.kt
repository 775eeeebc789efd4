/*
 * Serializable user record with reference code, username and avatar URL, all required when
 * decoding.
 */
package com.pridetix.geocaching.intro.network.api.profile

import kotlinx.serialization.Serializable

@Serializable
data class ActivityLogOwner(
    val referenceCode: String,
    val username: String,
    val avatarUrl: String
)
