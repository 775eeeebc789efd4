/*
 * Defines the selectable map tile styles, each with an id, string and icon resources, an overlay
 * flag, a group, a default zoom and beta and premium flags. The companion turns a stored id back
 * into a type and decides which trails overlay to offer. That choice depends on the release
 * channel and the test tile server preference.
 */
package com.pridetix.geocaching.intro.map

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.sharedprefs.ReleaseChannelSharedPrefs
import com.pridetix.geocaching.intro.sharedprefs.getUseTestTileServerSharedPref

@Suppress("MagicNumber")
enum class MapType(
    val id: Int,
    @StringRes val nameRes: Int,
    @StringRes val descriptionRes: Int,
    @DrawableRes val iconRes: Int,
    val isOverlay: Boolean,
    val groupId: Int,
    val zoomLevel: Float = 20.5f,
    val isBeta: Boolean = false,
    val isPremium: Boolean = false,
    val tileUrl: String? = null
) {
    /**
     * The four base styles are not overlays, each has its own group from 1 to 4, and they keep the
     * default zoom of 20.5 with no tile URL.
     */
    STREET(1, R.string.map_type_street, R.string.map_description_street, R.drawable.street, false, 1),
    SATELLITE(2, R.string.map_type_satellite, R.string.map_description_satellite, R.drawable.satellite, false, 2),
    TERRAIN(3, R.string.map_type_terrain, R.string.map_description_terrain, R.drawable.topo, false, 3),
    HYBRID(4, R.string.map_type_hybrid, R.string.map_description_hybrid, R.drawable.hybrid, false, 4),
    /**
     * An overlay in group 0 with a default zoom of 17; its tile URL is a format string that takes
     * four positional integer arguments.
     */
    TRAILS(
        5,
        R.string.map_type_trails,
        R.string.map_description_trails,
        R.drawable.trails,
        isOverlay = true,
        groupId = 0,
        zoomLevel = 17f,
        isPremium = true,
        tileUrl = "https://tiles.example/tile/bright/%1\$d/%2\$d/%3\$d@%4\$dx.png"
    ),
    /**
     * Returned only on the staging channel with the test tile server preference set; like TRAILS
     * it is marked as an overlay.
     */
    TRAILS_STAGING(
        6,
        R.string.map_type_trails_staging,
        R.string.map_description_trails_staging,
        R.drawable.trails,
        isOverlay = true,
        groupId = 0,
        zoomLevel = 17f,
        isBeta = true,
        isPremium = true,
        tileUrl = "https://tiles-test.example/tile/bright/%1\$d/%2\$d/%3\$d@%4\$dx.png"
    );

    companion object {
        /** Returns the map type with the given id, or [HYBRID] if none matches. */
        @JvmStatic
        fun fromId(id: Int): MapType =
            values().firstOrNull { it.id == id } ?: HYBRID

        /**
         * Only the non-overlay styles; neither trails variant is included.
         */
        val basicTypes = listOf(STREET, SATELLITE, TERRAIN, HYBRID)

        /**
         * Always returns exactly one overlay: TRAILS_STAGING needs both the staging channel and
         * the preference, and failing either check yields TRAILS.
         */
        fun getAvailableTypes(debugSharedPrefs: ReleaseChannelSharedPrefs): List<MapType> {
            return if (ReleaseChannelSharedPrefs.isStagingChannel() &&
                getUseTestTileServerSharedPref(debugSharedPrefs)
            ) {
                listOf(TRAILS_STAGING)
            } else {
                listOf(TRAILS)
            }
        }
    }
}
