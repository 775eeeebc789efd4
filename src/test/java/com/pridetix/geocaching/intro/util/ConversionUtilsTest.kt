/*
 * Checks ConversionUtils under Robolectric on SDK 35. Distances follow the metric setting kept in
 * shared preferences, and coordinates print as hemisphere, degrees and decimal minutes. Degree and
 * minute fields parse back to signed decimal degrees. Locale.US is set where the output depends on
 * the decimal separator.
 */
package com.pridetix.geocaching.intro.util

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.pridetix.geocaching.intro.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ConversionUtilsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun useMetric(metric: Boolean) {
        // The file name and key must match those ConversionUtils reads. commit writes before it
        // returns, so the next format call sees the new unit.
        context.getSharedPreferences("com.pridetix.geocaching.intro.db.UserSettings.NAME", Context.MODE_PRIVATE)
            .edit().putBoolean(context.getString(R.string.key_use_metric), metric).commit()
    }

    @Test
    fun distanceFollowsTheUnitSetting() {
        Locale.setDefault(Locale.US)
        useMetric(true)
        // 850 stays as metres. 1500.0, with the flag true, becomes 1.5 km.
        assertEquals("850 m", ConversionUtils.formatDistance(context, 850))
        assertEquals("1.5 km", ConversionUtils.formatDistance(context, 1500.0, true))
        useMetric(false)
        // 100 m is about 328.08 ft, shown as "328 ft". 1609.34 m is one mile, "1.0 mi".
        assertEquals("328 ft", ConversionUtils.formatDistance(context, 100))
        assertEquals("1.0 mi", ConversionUtils.formatDistance(context, 1609.34, false))
    }

    @Test
    fun coordinatesShowHeadingDegreesAndMinutes() {
        Locale.setDefault(Locale.US)
        // 0.6062° × 60 gives 36.372' and 0.3314° × 60 gives 19.884', and the negative longitude
        // turns into W. The compass form pads latitude degrees to three digits, "047".
        assertEquals("N 47° 36.372' W 122° 19.884'", ConversionUtils.formatCoordinates(context, 47.6062, -122.3314))
        assertEquals(listOf("N 047° 36.372'", "W 122° 19.884'"),
            ConversionUtils.formatCompassCoordinates(context, 47.6062, -122.3314).toList())
    }

    @Test
    fun typedCoordinateTakesItsSignFromTheHemisphere() {
        // "30,000" reads as 30 minutes, so 47 + 30/60 = 47.5, negated to -47.5 for false. In the
        // next assertion, splitDegreesMinutes(12.0) gives 12° and 0'. "x" leaves the 12, and 15'
        // adds 0.25, for 12.25.
        assertEquals(-47.5, ConversionUtils.parseCoordinate("47", "30,000", false, 0 to 0.0), 1e-9)
        // A field that does not parse keeps the value it had.
        assertEquals(12.25, ConversionUtils.parseCoordinate("x", "15", true, ConversionUtils.splitDegreesMinutes(12.0)), 1e-9)
    }

    // A degree or minute field the user has left shows its unit symbol, and the typed value still counts.
    @Test
    fun typedCoordinateReadsFieldsWithTheirSymbols() {
        // The ° and ' marks do not stop parsing: 47 + 30/60 = 47.5, kept positive for true.
        assertEquals(47.5, ConversionUtils.parseCoordinate("47°", "30.000'", true, 0 to 0.0), 1e-9)
    }
}
