/*
 * Checks the UTC date helpers. formatIsoUtc writes milliseconds and a trailing Z, and
 * parseUtcDateTime reads that text back to the same Date. Text without a zone is read as UTC, and
 * text with no date gives null.
 */
package com.pridetix.geocaching.intro.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Date

class DateExtensionsTest {

    @Test
    fun storedUtcTextReadsBackToTheSameInstant() {
        val date = Date(1_700_000_123_456L)
        assertEquals("2023-11-14T22:15:23.456Z", date.formatIsoUtc())
        assertEquals(date, date.formatIsoUtc().parseUtcDateTime())
    }

    @Test
    fun apiTimeWithoutZoneIsReadAsUtc() {
        assertEquals(Date(1_700_000_123_000L), "2023-11-14T22:15:23".parseUtcDateTime())
    }

    @Test
    fun textWithoutADateGivesNull() {
        assertNull("yesterday".parseUtcDateTime())
    }
}
