/*
 * Serializable set of status flags for a geocache.
 */
package com.pridetix.geocaching.intro.network.api.lists

import kotlinx.serialization.Serializable

/**
 * Every flag defaults to false, so any flag missing from decoded input reads as false.
 */
@Serializable
data class GeocacheState(
    val isLocked: Boolean = false,
    val isArchived: Boolean = false,
    val isRecommended: Boolean = false,
    val isPremiumOnly: Boolean = false,
    val isAvailable: Boolean = false,
    val isPublished: Boolean = false
)
