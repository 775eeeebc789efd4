/*
 * Sealed set of five draft sync states; four are singletons, while ErrorState keeps its
 * NetworkFailure private, so the failure shows only through toString, and each state prints a
 * short label.
 */
package com.pridetix.geocaching.intro.drafts

import com.pridetix.geocaching.intro.network.utils.NetworkFailure

sealed class DraftSyncState() {
    data object EmptyState : DraftSyncState() {
        override fun toString(): String = "Empty"
    }

    /**
     * Being a data class, two ErrorStates with equal failures compare equal.
     */
    data class ErrorState(private val error: NetworkFailure) : DraftSyncState() {
        override fun toString(): String = "Error(error=$error)"
    }

    data object IdleState : DraftSyncState() {
        override fun toString(): String = "Idle"
    }

    data object OfflineState : DraftSyncState() {
        override fun toString(): String = "Offline"
    }

    data object RefreshingState : DraftSyncState() {
        override fun toString(): String = "Refreshing"
    }
}
