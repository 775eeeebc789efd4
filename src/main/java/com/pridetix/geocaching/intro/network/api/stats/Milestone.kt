/*
 * Holds one ranked milestone find, decoded with kotlinx.serialization: the geocache, its found
 * time and timezone, its status flags and its log type.
 */
package com.pridetix.geocaching.intro.network.api.stats

import kotlinx.serialization.Serializable

@Serializable
data class Milestone(
    val geocacheCode: String = "",
    val geocacheFoundDateUtc: String,
    val geocacheTypeId: Int,
    val ianaTimezoneId: String,
    val isArchived: Boolean,
    val isAvailable: Boolean,
    val logTypeId: Int,
    val name: String,
    val rank: Int
)
