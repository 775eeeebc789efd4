/*
 * Checks formatWaypointKey and WaypointTab.fromIndex: guid g1 with id 7 gives "g1:7", index 1
 * gives USER, and index 2 throws IllegalArgumentException.
 */
package com.pridetix.geocaching.intro.geocachedetails

import com.pridetix.geocaching.intro.types.Waypoint
import org.junit.Assert.assertEquals
import org.junit.Test

class WaypointsListTest {

    @Test
    fun checkedWaypointKeyJoinsGuidAndId() {
        val waypoint = Waypoint.Builder().setGuid("g1").setId(7).build()
        assertEquals("g1:7", formatWaypointKey(waypoint))
    }

    @Test
    fun tabIndexPicksTab() {
        assertEquals(WaypointTab.USER, WaypointTab.fromIndex(1))
    }

    @Test(expected = IllegalArgumentException::class)
    fun unknownTabIndexThrows() {
        WaypointTab.fromIndex(2)
    }
}
