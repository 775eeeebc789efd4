/*
 * Checks which AppColors composed content reads from AppTheme.colors, both inside an AppTheme
 * given a palette and with no theme around it. colorsSeen sets the content on a Robolectric
 * activity, lets composition run, and returns the palette the content captured.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppThemeTest {

    private fun colorsSeen(palette: AppColors?): AppColors? {
        var seen: AppColors? = null
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            if (palette == null) seen = AppTheme.colors else AppTheme(colors = palette) { seen = AppTheme.colors }
        }
        // Composition runs on the main looper. Without idling it, seen would still be null when
        // returned.
        ShadowLooper.idleMainLooper()
        return seen
    }

    @Test
    fun contentReadsThePaletteTheThemeIsGiven() {
        // Only background is overridden, since that is the one field the assertion reads.
        val dark = object : AppColors() { override val background = Color.Black }
        assertEquals(Color.Black, colorsSeen(dark)?.background)
    }

    @Test
    fun contentOutsideAThemeGetsTheDefaultPalette() {
        assertEquals(AppColors.Default, colorsSeen(null))
    }
}
