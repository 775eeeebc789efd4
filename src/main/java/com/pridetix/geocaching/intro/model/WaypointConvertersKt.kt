package com.pridetix.geocaching.intro.model

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.waypoints.UserCacheWaypoint
import com.pridetix.geocaching.intro.network.api.waypoints.UserWaypoint
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.util.formatIsoUtc
import java.util.Date

fun Waypoint.toUserCacheWaypoint(): UserCacheWaypoint {
    return buildUserCacheWaypoint(this)
}

fun Waypoint.toUserWaypoint(): UserWaypoint {
    return buildUserWaypoint(this)
}

private fun buildUserCacheWaypoint(waypoint: Waypoint): UserCacheWaypoint = with(waypoint) {
    // Each call stamps the update time with the current clock, so two conversions of one waypoint
    // differ there. The unnamed true fills the parameter after id (isActive) and compiles only
    // while it stays in that position.
    UserCacheWaypoint(
        accountId = userId,
        associatedAdditionalWaypoint = associatedWaypointGUID,
        coordinates = Coordinate(latitude, longitude),
        dateLastUpdatedUtc = Date().formatIsoUtc(),
        datePostedUtc = utcEnteredDate.formatIsoUtc(),
        description = description,
        geocacheCode = geocacheCode,
        id = id,
        true,
        isCorrectedCoordinate = isPlaceholderType,
        isUserCompleted = isUserCompleted
    )
}

/**
 * Unlike the cache form, this has no user id, geocache code or update time.
 */
private fun buildUserWaypoint(waypoint: Waypoint): UserWaypoint = with(waypoint) {
    UserWaypoint(
        datePostedUtc = utcEnteredDate.formatIsoUtc(),
        associatedAdditionalWaypoint = associatedWaypointGUID,
        description = description,
        isCorrectedCoordinate = isPlaceholderType,
        isUserCompleted = isUserCompleted,
        latitude = latitude,
        longitude = longitude
    )
}
