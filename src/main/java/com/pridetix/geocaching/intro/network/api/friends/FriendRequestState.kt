package com.pridetix.geocaching.intro.network.api.friends

/**
 * Accepted carries a message per instance; the other states are shared singletons.
 */
sealed class FriendRequestState {
    object Accepting : FriendRequestState()
    object Sent : FriendRequestState()
    object Deleting : FriendRequestState()
    object Pending : FriendRequestState()
    class Accepted(val message: String?) : FriendRequestState()
}
