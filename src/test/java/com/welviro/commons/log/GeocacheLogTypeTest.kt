package com.welviro.commons.log

import com.welviro.commons.geocache.GeocacheType
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GeocacheLogTypeTest {

    private fun allowed(type: GeocacheType, banned: Boolean = false) = GeocacheLogType.getAllowedTypes(
        type, isUserBanned = banned, isUserReviewer = false, isUserOwner = false, isGeocachePublished = true,
        isGeocacheEnabled = true, isGeocacheLocked = false, isGeocacheArchived = false
    )

    // A finder on a published traditional cache may log a find but not the owner's or reviewer's types.
    @Test
    fun finderGetsFinderTypesOnly() {
        val types = allowed(GeocacheType.TRADITIONAL)
        assertTrue(types.containsAll(listOf(GeocacheLogType.FOUND_IT, GeocacheLogType.DID_NOT_FIND, GeocacheLogType.WRITE_NOTE)))
        assertFalse(types.any { it in listOf(GeocacheLogType.PUBLISH_LISTING, GeocacheLogType.ARCHIVE, GeocacheLogType.OWNER_MAINTENANCE, GeocacheLogType.ATTENDED) })
    }

    // On an event the finder types give way to attendance.
    @Test
    fun eventTakesAttendanceNotFinds() {
        val types = allowed(GeocacheType.EVENT)
        assertTrue(GeocacheLogType.ATTENDED in types)
        assertFalse(GeocacheLogType.FOUND_IT in types)
    }

    @Test
    fun bannedUserMayLogNothing() {
        assertTrue(allowed(GeocacheType.TRADITIONAL, banned = true).isEmpty())
    }
}
