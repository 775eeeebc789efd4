/*
 * Serializable record of a reference code and an optional message, which may be null.
 */
package com.pridetix.geocaching.intro.network.api.friends

import kotlinx.serialization.Serializable

@Serializable
data class FriendRequestObject(val referenceCode: String, val message: String?)
