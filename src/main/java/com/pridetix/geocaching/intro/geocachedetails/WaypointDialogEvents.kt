/*
 * Every event implements GeocacheDetailsDialogEvent. Those about one waypoint carry it,
 * ChangeWaypointTab carries the tab index, and NavigateBack and AddWaypoint carry nothing.
 */
package com.pridetix.geocaching.intro.geocachedetails

import com.pridetix.geocaching.intro.types.Waypoint

/**
 * Events the waypoints list sends to its screen.
 */
object NavigateBack : GeocacheDetailsDialogEvent
object AddWaypoint : GeocacheDetailsDialogEvent
data class ChangeWaypointTab(val index: Int) : GeocacheDetailsDialogEvent
data class DeleteWaypoint(val waypoint: Waypoint) : GeocacheDetailsDialogEvent
data class ConfirmDialog(val waypoint: Waypoint) : GeocacheDetailsDialogEvent
data class EditWaypoint(val waypoint: Waypoint) : GeocacheDetailsDialogEvent
data class NavigateToWaypoint(val waypoint: Waypoint) : GeocacheDetailsDialogEvent

/**
 * Delegates to WaypointKeyFormatter and passes a null waypoint through.
 */
fun formatWaypointKey(waypoint: Waypoint?): String = WaypointKeyFormatter.formatWaypointKey(waypoint)
