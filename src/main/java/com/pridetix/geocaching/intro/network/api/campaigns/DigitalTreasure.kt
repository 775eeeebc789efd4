/*
 * Serializable holder of one treasure's id, completion flag, and required versus collected counts.
 */
package com.pridetix.geocaching.intro.network.api.campaigns

import kotlinx.serialization.Serializable

@Serializable
data class DigitalTreasure(
    val id: Int,
    val isComplete: Boolean,
    val numberTreasureRequired: Int,
    val numberTreasureCollected: Int
)
