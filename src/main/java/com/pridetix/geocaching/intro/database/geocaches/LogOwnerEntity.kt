package com.pridetix.geocaching.intro.database.geocaches

/**
 * Nested owner value stored inside a GeocacheLogEntity row, with no table of its own.
 */
data class LogOwnerEntity(
    val avatarUrl: String,
    val guid: String,
    val id: Int,
    val findCount: Int,
    val referenceCode: String,
    val username: String
)
