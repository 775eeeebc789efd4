package com.pridetix.geocaching.intro.debug

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.fragment.NavHostFragment
import com.pridetix.geocaching.intro.ComposeSemantics.settle
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.SettingsActivity
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

// J29 debug menu (opened as the settings list's debug row does; that row shows in beta builds only): its "Get
// campaign" button opens the campaigns response screen, which shows the campaigns the stand-in serves; its
// LaunchDarkly button opens the flag override screen, and a flag switched on there is what the app's flag reader
// (isFlagEnabled, which ExperimentalFeaturePrefs reads) returns afterwards.
@RunWith(RobolectricTestRunner::class)
class DebugScreensTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true) // the settings list's loading rows shimmer
        signInAna()
    }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun theCampaignsResponseScreenShowsTheServedCampaigns() {
        val (settings, host) = openDebugMenu()
        settings.findViewById<Button>(R.id.dev_button_show_get_campaign).performClick()
        settle()
        assertEquals(R.id.debugCampaignsResponseFragment, host.navController.currentDestination?.id)

        val response = settings.findViewById<TextView>(R.id.get_campaign_response_text)
        idleUntil { "Winter trail week" in response.text.toString() }
        val shown = response.text.toString()
        assertTrue(shown, "linkText=Winter trail week" in shown) // the stand-in's marketing campaign
        assertTrue(shown, "campaignId=71" in shown) // and its digital treasure campaign
    }

    @Test
    fun aFlagSwitchedOnTheOverrideScreenIsWhatTheAppReads() {
        val flag = LaunchDarklyFlag.SHOW_TEN_PERCENT_MENU
        assertFalse(isFlagEnabled(flag)) // the stand-in serves no flags
        val (settings, host) = openDebugMenu()
        settings.findViewById<Button>(R.id.dev_button_launchdarkly_menu).performClick()
        settle()
        assertEquals(R.id.launchDarklyOverrideFragment, host.navController.currentDestination?.id)

        val rows = settings.findViewById<LinearLayout>(R.id.containerView)
        val switch = (0 until rows.childCount).map { rows.getChildAt(it) }.filterIsInstance<SwitchCompat>()
            .first { it.text.toString() == flag.key }
        assertFalse(switch.isChecked)
        switch.performClick()

        assertTrue(isFlagEnabled(flag))
    }

    private fun openDebugMenu(): Pair<SettingsActivity, NavHostFragment> {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settle()
        val host = settings.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.toDebugMenu)
        settle()
        assertEquals(R.id.debugMenuFragment, host.navController.currentDestination?.id)
        return settings to host
    }
}
