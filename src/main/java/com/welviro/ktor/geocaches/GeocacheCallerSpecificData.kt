/*
 * Groups per-caller state: found, DNF and attend-date strings, corrected coordinates, a favorite
 * flag and an optional note.
 */
package com.welviro.ktor.geocaches

import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheNote2

// Geocache Caller Specific Data
internal data class GeocacheCallerSpecificData
/**
 * Unlike the summary classes, this one has no serialization annotation, and only module code can
 * construct it.
 */
internal constructor(
    val found: String?,
    val dnf: String?,
    val willAttendDate: String?,
    val userCorrectedCoordinates: Coordinate?,
    val favorited: Boolean,
    val geocacheNote: GeocacheNote2?
)
