/*
 * Event carrying a waypoint and the completion flag to set.
 */
package com.pridetix.geocaching.intro.geocachedetails

import com.pridetix.geocaching.intro.types.Waypoint

data class CompleteWaypoint(val waypoint: Waypoint, val newValue: Boolean) : GeocacheDetailsDialogEvent
