/*
 * Maps each waypoint tab to a fixed index, and fromIndex throws IllegalArgumentException for any
 * index other than 0 or 1.
 */
package com.pridetix.geocaching.intro.geocachedetails

enum class WaypointTab(val index: Int) {
    OWNER(0),
    USER(1);

    companion object {
        fun fromIndex(index: Int): WaypointTab {
            return values().firstOrNull { it.index == index }
                    ?: throw IllegalArgumentException("No WaypointTab with index $index")
        }
    }
}
