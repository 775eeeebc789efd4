package com.pridetix.geocaching.intro.network.api.friends

/**
 * Failure carries a message per instance; the other states are shared singletons.
 */
sealed class FriendRequestState {
    object Idle : FriendRequestState()
    object Loading : FriendRequestState()
    object Success : FriendRequestState()
    object Sent : FriendRequestState()
    class Failure(val message: String) : FriendRequestState()
}
