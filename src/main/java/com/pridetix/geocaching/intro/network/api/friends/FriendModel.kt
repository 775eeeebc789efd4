/*
 * Serializable page of friends: a total count plus the decoded list.
 */
package com.pridetix.geocaching.intro.network.api.friends

import kotlinx.serialization.Serializable

@Serializable
data class FriendModel
(
        val total: Int,
        val data: List<Friend>
)
