package com.pridetix.geocaching.intro.geocachedetails

import com.pridetix.geocaching.intro.types.Waypoint

/**
 * Asks the waypoints list to expand or collapse this waypoint's row.
 */
data class ToggleWaypointExpand(val waypoint: Waypoint) : GeocacheDetailsDialogEvent
