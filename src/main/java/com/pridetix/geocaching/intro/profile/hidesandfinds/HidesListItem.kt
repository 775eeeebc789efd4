/*
 * Models the rows of a hides list as a sealed hierarchy, so a `when` over an item covers exactly
 * the cache and lab cases. Both expose a code and an ordinal, and a lab item reuses its id as its
 * code and always reports the LAB cache type.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate

sealed class HidesListItem {
    abstract val ordinal: Int
    abstract val code: String

    /**
     * Favorite points and trackable counts are held as strings, and only ordinal, hasDraft and
     * eventEndDateUtc have defaults.
     */
    data class CacheItem(
        val type: CacheType,
        override val code: String,
        val name: String,
        val favoritePoints: String,
        val trackableCount: String,
        val postedCoordinate: Coordinate,
        val isArchived: Boolean,
        val isDisabled: Boolean,
        val isFound: Boolean,
        val isPremiumOnly: Boolean,
        val hasDraft: Boolean = false,
        val dnf: Boolean,
        val isAvailable: Boolean,
        val hasSolvedCoords: Boolean,
        val eventStartDateUtc: String?,
        val eventEndDateUtc: String? = null,
        val geoTourReferenceCode: String?,
        override val ordinal: Int = 0,
    ) : HidesListItem() {
        /**
         * Mirrors type so that both item kinds offer a cacheType accessor.
         */
        val cacheType: CacheType
            get() = type
    }

    data class LabItem(
        val id: String,
        val title: String,
        val location: Coordinate,
        val ratingsAverage: Double,
        val ratingsTotalCount: Int,
        val stagesTotalCount: Int,
        val deeplink: String,
        val isComplete: Boolean,
        val isOwner: Boolean,
        override val ordinal: Int,
    ) : HidesListItem() {
        override val code: String
            get() = id
        val cacheType: CacheType
            get() = CacheType.LAB
    }
}
