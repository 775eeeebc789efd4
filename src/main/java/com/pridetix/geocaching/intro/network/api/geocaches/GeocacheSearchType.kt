package com.pridetix.geocaching.intro.network.api.geocaches

/**
 * Where a geocache search looks: around a coordinate (sent as latitude and longitude) or at a
 * location text (sent as location).
 */
sealed class GeocacheSearchType {
    data class GmsMapBounds(val center: Coordinate) : GeocacheSearchType()

    data class LocationType(val location: String) : GeocacheSearchType()
}
