/*
 * Holds one note's text with the owner and cache reference codes.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

/**
 * Both timestamps stay raw strings.
 */
data class GeocacheNote2(
    val noteOwnerRefCode: String,
    val dateTimeCreatedUtc: String,
    val dateTimeUpdatedUtc: String,
    val geocacheRefCode: String,
    val noteText: String,
)
