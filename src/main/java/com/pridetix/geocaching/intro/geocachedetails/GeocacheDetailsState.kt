/*
 * Models every screen state of the geocache details view as a sealed hierarchy, so a consumer can
 * match on it exhaustively. Data holds the loaded cache and its flags, and Full and Partial differ
 * mainly in where their loading state comes from. The two Pmo objects and EmptyDetailsState hold
 * no cache. Each subtype reports a loadingState and a fixed toString name, so logs show only the
 * state's type.
 */
package com.pridetix.geocaching.intro.geocachedetails

import com.google.android.gms.common.annotation.KeepName
import com.pridetix.geocaching.intro.types.LegacyGeocache

@KeepName
sealed class GeocacheDetailsState {

    /**
     * Full and both Pmo objects fix this at NONE, while Partial and EmptyDetailsState take it from
     * their caller.
     */
    abstract val loadingState: LoadingState

    /**
     * Sealed, so Full and Partial are its only subclasses, and the flags are stored as given
     * without being checked against the geocache.
     */
    sealed class Data(
        val geocache: LegacyGeocache,
        val isPremium: Boolean,
        val isFavorited: Boolean,
        val isOwner: Boolean,
        val isArchived: Boolean,
        val hasNotes: Boolean
    ) : GeocacheDetailsState() {

        /**
         * Its loadingState is always NONE, and here isRefreshing is public while hasPhotos is
         * private.
         */
        class Full(
            private val hasPhotos: Boolean,
            val isRefreshing: Boolean,
            geocache: LegacyGeocache,
            isPremium: Boolean,
            isFavorited: Boolean,
            isOwner: Boolean,
            isArchived: Boolean,
            hasNotes: Boolean,
        ) : Data(
            geocache,
            isPremium,
            isFavorited,
            isOwner,
            isArchived,
            hasNotes
        ) {
            override val loadingState: LoadingState
                get() = LoadingState.NONE

            override fun toString(): String {
                return "GeocacheDetailsState.Data.Full"
            }
        }

        /**
         * Unlike Full, the caller supplies loadingState here, and isRefreshing is private.
         */
        class Partial(
            override val loadingState: LoadingState,
            private val isRefreshing: Boolean,
            geocache: LegacyGeocache,
            isPremium: Boolean,
            isFavorited: Boolean,
            isOwner: Boolean,
            isArchived: Boolean,
            hasNotes: Boolean,
        ) : Data(
            geocache,
            isPremium,
            isFavorited,
            isOwner,
            isArchived,
            hasNotes
        ) {
            override fun toString(): String {
                return "GeocacheDetailsState.Data.Partial"
            }
        }
    }

    object PmoLockedCacheState : GeocacheDetailsState() {

        override fun toString(): String {
            return "GeocacheDetailsState.PmoLockedCacheState"
        }

        override val loadingState: LoadingState
            get() = LoadingState.NONE
    }

    object PmoPendingState : GeocacheDetailsState() {

        override fun toString(): String {
            return "GeocacheDetailsState.PmoPendingState"
        }

        override val loadingState: LoadingState
            get() = LoadingState.NONE
    }

    class EmptyDetailsState(
        override val loadingState: LoadingState
    ) : GeocacheDetailsState() {

        override fun toString(): String {
            return "GeocacheDetailsState.EmptyDetailsState"
        }
    }
}
