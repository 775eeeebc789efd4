/*
 * Checks that copyWithId gives the copy the server id passed in while keeping localId, code, user,
 * description, completion and the corrected-coordinate flag.
 */
package app.waypoint

import com.pridetix.geocaching.intro.types.Waypoint
import org.junit.Assert.assertEquals
import org.junit.Test

class WaypointCopyTest {

    @Test
    fun syncedWaypointTakesServerIdAndKeepsItsFields() {
        val local = Waypoint.Builder().setLocalId(3).setGeocacheCode("GC1").setUserId(9)
            .setDescription("under the bridge").setUserCompleted(true).build()
        // localId 3 stays next to the new id 42, so the copy carries both the local key and the
        // server key.
        val synced = local.copyWithId(42)
        assertEquals(42, synced.id)
        assertEquals(3, synced.localId)
        assertEquals("GC1", synced.geocacheCode)
        assertEquals(9, synced.userId)
        assertEquals("under the bridge", synced.description)
        assertEquals(true, synced.isUserCompleted)
    }

    @Test
    fun syncedSolvedCoordinatesStayFlaggedAsCorrected() {
        val local = Waypoint.Builder().setLocalId(4).setGeocacheCode("GC1").setCorrectedCoordinate(true).build()
        // The corrected flag set through setCorrectedCoordinate must come back through isCorrected
        // on the copy.
        assertEquals(true, local.copyWithId(43).isCorrected)
    }
}
