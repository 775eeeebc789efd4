/*
 * Carries a geocache's status flags as one serializable value.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

import kotlinx.serialization.Serializable

/**
 * Only isHighlyFavorited may be absent when decoding, in which case it becomes false; every other
 * flag is required.
 */
@Serializable
data class GeocacheState(
    val isLocked: Boolean,
    val isArchived: Boolean,
    val isRecommended: Boolean,
    val isPremiumOnly: Boolean,
    val isAvailable: Boolean,
    val isPublished: Boolean,
    val isHighlyFavorited : Boolean = false
)
