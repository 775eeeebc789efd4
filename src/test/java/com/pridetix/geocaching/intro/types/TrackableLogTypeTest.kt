/*
 * TrackableLogType.fromId maps 14 to DROP and 19 to GRAB_USER. An id that nothing matches, such as
 * 999, falls back to WRITE_NOTE.
 */
package com.pridetix.geocaching.intro.types

import org.junit.Assert.assertEquals
import org.junit.Test

class TrackableLogTypeTest {
    @Test
    fun fromIdTakesTheFirstMatchAndFallsBackToWriteNote() {
        assertEquals(TrackableLogType.DROP, TrackableLogType.fromId(14))
        assertEquals(TrackableLogType.GRAB_USER, TrackableLogType.fromId(19))
        assertEquals(TrackableLogType.WRITE_NOTE, TrackableLogType.fromId(999))
    }
}
