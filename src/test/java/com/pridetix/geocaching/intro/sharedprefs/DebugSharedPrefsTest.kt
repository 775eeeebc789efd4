/*
 * Checks, under Robolectric, two debug overrides kept in the application's shared preferences: a
 * stored campaign date and time that replace the current clock only while their flag is on, and a
 * stored list of loggable codes that replaces a built-in list.
 */
package com.pridetix.geocaching.intro.sharedprefs

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DebugSharedPrefsTest {
    private val prefs = object : DebugSharedPrefs {
        override val context: Context = RuntimeEnvironment.getApplication()
    }

    @Test
    fun debugCampaignDateIsUsedOnlyWhileItsFlagIsOn() {
        prefs.setDigitalTreasureCampaignDateSharedPref("2024-03-05")
        prefs.setDigitalTreasureCampaignTimeInMillisSharedPref(3_600_000)
        // With the flag still off, the stored date is ignored and the time stays within a minute
        // of now.
        assertTrue(System.currentTimeMillis() - prefs.getDigitalTreasureCampaignTime() < 60_000)

        prefs.setUseDigitalTreasureCampaignDebugDateSharedPref(true)

        // Local midnight of the stored date plus the stored 3,600,000 ms, so 01:00 on that day.
        val midnight = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2024-03-05")!!.time
        assertEquals(midnight + 3_600_000, prefs.getDigitalTreasureCampaignTime())
    }

    @Test
    fun storedCodesReplaceTheBuiltInList() {
        // Before any codes are stored, the built-in list is returned.
        assertTrue(prefs.getLoggableUSCodes().size > 2)

        prefs.setLoggableUSCodes(listOf("GC1", "GC2"))

        assertEquals(listOf("GC1", "GC2"), prefs.getLoggableUSCodes())
    }
}
