/*
 * Either selects a given waypoint or dismisses without carrying one.
 */
package com.pridetix.geocaching.intro.geocachedetails

import com.pridetix.geocaching.intro.types.Waypoint

sealed interface WaypointAction {
    class SelectWaypoint(val waypoint: Waypoint) : WaypointAction
    object DismissWaypoint : WaypointAction
}
