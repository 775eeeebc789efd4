/*
 * Drives SettingsActivity under Robolectric against an ApiStandIn server, with the user signed in
 * as ana. The settings view model's subscription state must settle before the activity is resumed.
 * After that, the test clicks rows by their visible text in the Compose semantics tree and checks
 * the navigation controller's current destination and the texts on screen at each step: the guide
 * overview, a help page opened from it, and the overview again after back.
 */
package com.pridetix.geocaching.intro.fragments

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.pridetix.geocaching.intro.ComposeSemantics.clickText
import com.pridetix.geocaching.intro.ComposeSemantics.settle
import com.pridetix.geocaching.intro.ComposeSemantics.texts
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.SettingsActivity
import com.pridetix.geocaching.intro.fragments.settings.ContentState
import com.pridetix.geocaching.intro.fragments.settings.SettingsFragment
import com.pridetix.geocaching.intro.fragments.settings.SettingsViewModel
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper

// J3/J7 quick guide: the settings list's "Quick guide" row opens the guide's overview (its videos and help pages);
// a help page opened from it shows its article, and back from the page returns to the overview.
@RunWith(RobolectricTestRunner::class)
class QuickGuideFragmentTest {

    /**
     * Built once per test instance, so each test gets its own server whose base URL is set under
     * the geo.api.url system property before setUp runs; tearDown clears the property and stops
     * that server.
     */
    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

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
    fun theGuideOpensFromSettingsAndShowsAPage() {
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).create()
        ShadowLooper.idleMainLooper()
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val list = host.childFragmentManager.primaryNavigationFragment as SettingsFragment
        // Taken from the settings graph's back stack entry with the list's own factory, so it
        // resolves the view model stored for that graph.
        val settingsModel = ViewModelProvider(host.navController.getBackStackEntry(R.id.settings_nav_graph), list.vmFactory)[SettingsViewModel::class.java]
        // Waits until the subscription state has left both LoadingState and EmptyState, and only
        // then starts and resumes the activity.
        idleUntil { settingsModel.subscriptionInfoState.value.let { it !is ContentState.LoadingState && it !is ContentState.EmptyState } }
        controller.start().resume().visible()
        settle()
        val root = controller.get().window.decorView

        clickText(root, app.getString(R.string.quick_guide_updated))
        assertEquals(R.id.quickGuideFragment, host.navController.currentDestination?.id)
        val overview = texts(root)
        // The assertion message is the whole list of screen texts, so a failing check shows what
        // was composed.
        assertTrue(overview.toString(), app.getString(R.string.vid_what_is_geocaching) in overview)
        assertTrue(overview.toString(), app.getString(R.string.drafts) in overview)

        clickText(root, app.getString(R.string.drafts))
        // The help page's subhead can appear only after later frames, so the wait polls the screen
        // texts instead of asserting at once.
        idleUntil { app.getString(R.string.drafts_help_subhead_1) in texts(root) }
        assertTrue(app.getString(R.string.drafts_help_title) in texts(root))

        controller.get().onBackPressedDispatcher.onBackPressed()
        settle()
        assertEquals(R.id.quickGuideFragment, host.navController.currentDestination?.id)
        val back = texts(root)
        assertTrue(back.toString(), app.getString(R.string.vid_what_is_geocaching) in back)
        // With the page's subhead gone and the overview's video title back, the page was popped
        // rather than covered.
        assertTrue(back.toString(), app.getString(R.string.drafts_help_subhead_1) !in back)
    }
}
