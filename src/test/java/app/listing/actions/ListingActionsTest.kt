/*
 * Checks GeocacheLogType.getAllowedTypes for a published, enabled, unarchived traditional cache,
 * varying only owner, banned and locked through allowed. An owner gets exactly the eleven listed
 * types. A non-owner gets FOUND_IT and NEEDS_ARCHIVED but none of the four owner or announcement
 * types. A ban alone, or a lock alone, leaves an empty set.
 */
package app.listing.actions

import com.welviro.commons.geocache.GeocacheType
import com.welviro.commons.log.GeocacheLogType
import com.welviro.commons.log.GeocacheLogType.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ListingActionsTest {

    /**
     * The unnamed third argument is false in every case, so only owner, banned and locked differ
     * between tests.
     */
    private fun allowed(owner: Boolean, banned: Boolean = false, locked: Boolean = false) =
        GeocacheLogType.getAllowedTypes(GeocacheType.TRADITIONAL, banned, false, owner,
            isGeocachePublished = true, isGeocacheEnabled = true, isGeocacheLocked = locked, isGeocacheArchived = false)

    @Test
    fun ownerOfActiveCacheGetsMaintenanceAndStatusLogs() {
        assertEquals(
            setOf(FOUND_IT, DID_NOT_FIND, WRITE_NOTE, ARCHIVE, TEMPORARILY_DISABLED, NEEDS_MAINTENANCE,
                OWNER_MAINTENANCE, UPDATED_COORDINATES, NEEDS_ATTENTION, SUBMIT_FOR_REVIEW, DEBUG),
            allowed(owner = true)
        )
    }

    @Test
    fun finderGetsNoOwnerLogsButMayAskForArchive() {
        val types = allowed(owner = false)
        assertTrue(NEEDS_ARCHIVED in types && FOUND_IT in types)
        // none passes only if no returned type falls in the four-type set.
        assertTrue(types.none { it in setOf(OWNER_MAINTENANCE, ARCHIVE, TEMPORARILY_DISABLED, ANNOUNCEMENT) })
    }

    @Test
    fun bannedUserGetsNoLogTypes() {
        assertEquals(emptySet<GeocacheLogType>(), allowed(owner = false, banned = true))
    }

    @Test
    fun lockedCacheOffersNothingToNonReviewer() {
        // Only locked is set here, with owner and banned both false, so the lock alone empties the
        // set.
        assertEquals(emptySet<GeocacheLogType>(), allowed(owner = false, locked = true))
    }
}
