/*
 * Lists the map styles the app offers. Each style ties a stable numeric id to its label,
 * description and preview resources, a premium flag, the Google Maps base type and a maximum zoom.
 * The two OSM-based styles set the Google type to none, cap zoom at 17 and carry a tile URL
 * pattern. fromId maps a stored id back to a style.
 */
package com.pridetix.geocaching.intro.map.type

import com.google.android.gms.maps.GoogleMap
import com.pridetix.geocaching.intro.R

/**
 * maxZoom defaults to 20.5 and the boolean flags default to false unless an entry overrides them.
 */
enum class MapType(
    val id: Int,
    val label: Int,
    val description: Int,
    val preview: Int,
    val premium: Boolean,
    val googleType: Int,
    val maxZoom: Float = 20.5f,
    private val debugOnly: Boolean = false,
    val usesOSM: Boolean = false,
    private val url: String? = null,
) {
    STREET(
        id = 1,
        label = R.string.map_type_street,
        description = R.string.map_description_street,
        preview = R.drawable.map_preview_street,
        premium = false,
        googleType = GoogleMap.MAP_TYPE_NORMAL,
    ),
    SATELLITE(
        id = 2,
        label = R.string.map_type_satellite,
        description = R.string.map_description_satellite,
        preview = R.drawable.map_preview_satellite,
        premium = false,
        googleType = GoogleMap.MAP_TYPE_SATELLITE,
    ),
    TERRAIN(
        id = 3,
        label = R.string.map_type_terrain,
        description = R.string.map_description_terrain,
        preview = R.drawable.map_preview_terrain,
        premium = false,
        googleType = GoogleMap.MAP_TYPE_TERRAIN,
    ),
    HYBRID(
        id = 4,
        label = R.string.map_type_hybrid,
        description = R.string.map_description_hybrid,
        preview = R.drawable.map_preview_hybrid,
        premium = false,
        googleType = GoogleMap.MAP_TYPE_HYBRID,
    ),
    TRAILS(
        id = 5,
        label = R.string.map_type_trails,
        description = R.string.map_description_trails,
        preview = R.drawable.map_preview_trails,
        premium = true,
        googleType = GoogleMap.MAP_TYPE_NONE,
        maxZoom = 17.0f,
        usesOSM = true,
        url = "https://maptiles.example/tile/bright/%1\$d/%2\$d/%3\$d@%4\$dx.png",
    ),
    /**
     * Differs from TRAILS in its id, label, description, free status, debug-only flag and tile URL
     * pattern; the pattern takes four positional integer arguments.
     */
    TRAILS_STAGING(
        id = 6,
        label = R.string.map_type_trails_staging,
        description = R.string.map_description_trails_staging,
        preview = R.drawable.map_preview_trails,
        premium = false,
        googleType = GoogleMap.MAP_TYPE_NONE,
        maxZoom = 17.0f,
        debugOnly = true,
        usesOSM = true,
        url = "https://maptiles-test.example/tile/bright/%1\$d/%2\$d/%3\$d@%4\$dx.png",
    ),
    ;

    companion object {
        /**
         * Searches the entries linearly by id; an unknown id returns HYBRID instead of null.
         */
        fun fromId(id: Int) = entries.firstOrNull { it.id == id } ?: HYBRID
    }
}
