package app.map.pins

import com.pridetix.geocaching.intro.database.adventures.AdventureEntity
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheData
import com.pridetix.geocaching.intro.types.Waypoint

/**
 * Things that can be rendered on the map.
 * Each variant carries its complete model.
 */
sealed interface MapItem {
    /**
     * downloadedOffline is a var so refreshStates can set it in place. It still counts in equals
     * and hashCode.
     */
    data class Cache(
        val data: LiteGeocacheData,
        var downloadedOffline: Boolean = false
    ) : MapItem, Pinnable

    data class Adventure(val data: AdventureEntity) : MapItem, Pinnable

    data class WaypointItem(val waypoint: Waypoint) : MapItem
}
