package com.pridetix.geocaching.intro.geocachedetails

import com.pridetix.geocaching.intro.types.Waypoint

/**
 * The waypoint may be null, so handlers must accept an event without one.
 */
data class ToggleWaypointExpand(val waypoint: Waypoint?) : GeocacheDetailsDialogEvent
