/*
 * Maps waypoint type ids to constants, each with an analytics name and a label resource.
 * USER_CREATED has no id and is the result of `fromTypeId` for both a null id and an unlisted one.
 */
package com.pridetix.geocaching.intro.geocache.model

import androidx.annotation.StringRes
import com.pridetix.geocaching.intro.R

enum class WaypointType(val typeId: Int?, val analyticsName: String) {
    PARKING_AREA(217, "Parking area"),
    VIRTUAL_STAGE(218 , "Virtual stage"),
    PHYSICAL_STAGE(219, "Physical stage"),
    FINAL_LOCATION(220, "Final location"),
    TRAILHEAD(221, "Trailhead"),
    REFERENCE_POINT(452, "Reference point"),
    /**
     * These two use negative ids, which keeps them apart from the positive ids of the other types.
     */
    POSTED_COORDINATES(-1001, "Posted coordinates"),
    SOLVED_COORDINATES(-1002, "Solved coordinates"),
    USER_CREATED(null, "User created");

    @StringRes
    fun getLabelResId(): Int {
        // The exhaustive `when` forces a label for every constant; a new one won't compile without
        // it.
        return when (this) {
            PARKING_AREA -> R.string.waypoint_type_parking_area
            VIRTUAL_STAGE -> R.string.waypoint_type_virtual_stage
            PHYSICAL_STAGE -> R.string.waypoint_type_physical_stage
            FINAL_LOCATION -> R.string.waypoint_type_final_location
            TRAILHEAD -> R.string.waypoint_type_trailhead
            REFERENCE_POINT -> R.string.waypoint_type_reference_point
            POSTED_COORDINATES -> R.string.waypoint_type_posted_coordinates
            SOLVED_COORDINATES -> R.string.waypoint_type_solved_coordinates
            USER_CREATED -> R.string.waypoint_type_user_created
        }
    }

    companion object {
        fun fromTypeId(typeId: Int?): WaypointType {
            // For example, `fromTypeId(220)` gives FINAL_LOCATION. `fromTypeId(null)` matches
            // USER_CREATED directly through its null id, and `fromTypeId(999)` reaches it through
            // the fallback.
            return entries.firstOrNull {it.typeId == typeId } ?: USER_CREATED
        }
    }
}
