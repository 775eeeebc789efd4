package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate

/**
 * Result of coordinate validation.
 * Contains the coordinate + validation errors.
 */
data class ValidatedCoordinateDomain(
    val coordinate: Coordinate,
    val errors: List<ErrorType>,
    val proceedWithTooFarWarning: Boolean,
    val userLitmusTestSuccess: Boolean,
    val nearbyPhysicalCoordinates: List<Coordinate>
)
