/*
 * Turns legacy geocaches and API list items into Waypoint objects. Each code is reused as code,
 * geocache code and guid, and the name becomes the description. buildWaypoint marks the point
 * corrected with type -1002. buildWaypointWith, used by the list-item and coordinate paths, marks
 * it uncorrected with type -1001.
 */
package com.pridetix.geocaching.intro.util

import com.welviro.api.type.GeocacheListItem
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.types.Waypoint

internal fun fromLegacy(legacy: LegacyGeocache): Waypoint {
        return buildWaypoint(legacy.code, legacy.name, legacy.location)
}

internal fun buildWaypoint(code: String, name: String, latLng: LatLng): Waypoint {
    return Waypoint.Builder()
        .setCode(code)
        .setGeocacheCode(code)
        .setCorrectedCoordinate(true)
        .setWptTypeId(-1002)
        .setGuid(code)
        .setDescription(name)
        .setLatitude(latLng.latitude)
        .setLongitude(latLng.longitude)
        .build()
}

internal fun fromListItem(item: GeocacheListItem): Waypoint {
                return buildWaypointWith(
                    item.referenceCode,
                    item.name,
                    LatLng(item.postedCoordinates.latitude, item.postedCoordinates.longitude)
                )
        }

/**
 * Reads the separate latitude and longitude fields, unlike fromLegacy, which uses location.
 */
internal fun fromLegacyCoordinates(legacy: LegacyGeocache): Waypoint {
            return buildWaypointWith(legacy.code, legacy.name, LatLng(legacy.latitude, legacy.longitude))
    }

private fun buildWaypointWith(code: String, name: String, latLng: LatLng): Waypoint {
    return Waypoint.Builder()
        .setCode(code)
        .setGeocacheCode(code)
        .setCorrectedCoordinate(false)
        .setWptTypeId(-1001)
        .setGuid(code)
        .setDescription(name)
        .setLatitude(latLng.latitude)
        .setLongitude(latLng.longitude)
        .build()
}

/**
 * Drops cache-coordinate waypoints and those that isNearOrigin flags, then keeps the first of any
 * with an equal LatLng. For two waypoints at the same position, the earlier one survives.
 */
internal fun List<Waypoint>.filterValidUnique(): List<Waypoint> = this
    .filterNot { it.isCacheCoordinate || it.toLatLng().isNearOrigin() }
    .distinctBy { it.toLatLng() }
