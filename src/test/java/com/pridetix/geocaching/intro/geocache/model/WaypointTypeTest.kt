/*
 * Checks that WaypointType.fromTypeId maps the known id -1002 to SOLVED_COORDINATES and falls back
 * to USER_CREATED for an unlisted id such as 300.
 */
package com.pridetix.geocaching.intro.geocache.model

import org.junit.Assert.assertEquals
import org.junit.Test

class WaypointTypeTest {

    @Test
    fun knownIdGivesItsType() {
        assertEquals(WaypointType.SOLVED_COORDINATES, WaypointType.fromTypeId(-1002))
    }

    @Test
    fun unknownIdFallsBackToUserCreated() {
        assertEquals(WaypointType.USER_CREATED, WaypointType.fromTypeId(300))
    }
}
