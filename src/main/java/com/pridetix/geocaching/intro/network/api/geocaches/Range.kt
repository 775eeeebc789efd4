/*
 * Holds a serializable pair of float bounds; nothing here requires min to be no greater than max.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

import kotlinx.serialization.Serializable

@Serializable
data class Range(
    val min: Float,
    val max: Float
)
