/*
 * Serializable friend request from the API, carrying a local observable state that the UI can
 * change.
 */
package com.pridetix.geocaching.intro.network.api.friends

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Decoding skips requestState, so each decoded request starts as Pending, and a missing message
 * decodes as null.
 */
@Serializable
data class FriendRequest(
        val id: Int,
        val requestor: FriendRequestUser,
        private val requested: FriendRequestUser,
        val message: String? = null,
        val requestDateUtc: String,
        private val isOutgoingRequest: Boolean,
        // Local UI state; not part of the API payload
        @Transient
        val requestState: MutableStateFlow<FriendRequestState> =
                MutableStateFlow(FriendRequestState.Pending)
)
