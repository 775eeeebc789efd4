/*
 * Closed set of waypoint actions, so a when over them can be exhaustive. They set coordinates,
 * clear the solution check, check a solution, or save a waypoint.
 */
package app.waypoint

import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.types.Waypoint

sealed interface WaypointAction {
    data class SetCoordinates(val latLng: LatLng) : WaypointAction

    data object ClearSolutionCheckState : WaypointAction

    data class CheckSolution(val waypoint: Waypoint) : WaypointAction

    data class BuildAndSaveWaypoint(val latLng: LatLng?, val waypoint: Waypoint, val cache: LegacyGeocache) : WaypointAction
}
