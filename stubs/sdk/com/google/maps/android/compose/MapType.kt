// Stands in for com.google.maps.android.compose.MapType (maps-compose, which no registry serves): the Google map
// types that the app picks from its own map types.
package com.google.maps.android.compose

enum class MapType {
    NORMAL, SATELLITE, TERRAIN, HYBRID
}
