/*
 * Serializable user record whose four fields are all required, non-null strings without defaults.
 */
package com.pridetix.geocaching.intro.network.api.friends

import kotlinx.serialization.Serializable

@Serializable
data class FriendRequestUser(
    val referenceCode: String,
    val avatarUrl: String,
    val username: String,
    val publicGuid: String
)
