/*
 * Drives the path from the profile to a campaign against the stub API. Debug prefs pin the
 * campaign clock, and sign-in plus a validated network let the campaign worker store campaign 71.
 * The test then clicks the carousel entry and replays the started intent into the campaign nav
 * host, where it checks the preview destination. The expected start and countdown texts are
 * derived from the stored campaign and the debug date, not hard-coded.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.navigation.fragment.NavHostFragment
import androidx.work.WorkManager
import app.prefs.PrefsContextHolder
import app.prefs.getCampaignDateMillis
import app.prefs.setCampaignSiteDate
import app.prefs.setUseCampaignSiteDate
import com.pridetix.geocaching.intro.ComposeSemantics
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.onValidatedNetwork
import com.pridetix.geocaching.intro.profile.ProfileFragment
import com.pridetix.geocaching.intro.profile.ProfileState
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.util.FormatUtils
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// J28 digital treasure campaign before its start: with the campaign debug date (the marketing campaign debug screen's
// site date) on 2020-05-20, campaign 71 (preview window from 2020-05-01, start 2020-06-01) is in its preview window;
// the profile carousel's "Wonders of the world" opens the campaign's nav host on its preview page, which shows the
// campaign's start date and the countdown to it.
@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class DigitalTreasurePreviewTest {

    /**
     * Started whenever the test class is instantiated, and JUnit makes a new instance for each
     * test. Its base URL goes into geo.api.url before any API call.
     */
    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun aCampaignBeforeItsStartOpensOnItsPreview() {
        LaunchDarkly.overrideBooleanFlag(LaunchDarklyFlag.CAMPAIGN_CAROUSEL_SWITCH, true)
        LaunchDarkly.overrideBooleanFlag(LaunchDarklyFlag.DISPLAY_SUMMER_CAMPAIGN_2020, true)
        // The same prefs holder is read back later through getCampaignDateMillis for the expected
        // day count.
        val debug = PrefsContextHolder(app)
        debug.setCampaignSiteDate("2020-05-20")
        debug.setUseCampaignSiteDate(true)
        val ana = signInAna()
        onValidatedNetwork(app)
        val work = WorkManager.getInstance(app)
        // isFinished also holds for failed or cancelled work, so the wait ends either way. If
        // campaign 71 was not stored, the !! on the DAO read below fails the test.
        idleUntil { work.getWorkInfosForUniqueWork("CampaignWorker").get().firstOrNull()?.state?.isFinished == true }

        val intent = Intent(app, UserProfileNavHost::class.java).putExtra("username", "ana").putExtra("guid", ana.publicGuid)
        val host = Robolectric.buildActivity(UserProfileNavHost::class.java, intent).setup().get()
        val nav = host.supportFragmentManager.findFragmentById(R.id.user_profile_nav_host_fragment) as NavHostFragment
        val profile = nav.childFragmentManager.primaryNavigationFragment as ProfileFragment
        // Waits for the own-profile state to be loaded and not stale before laying out and
        // searching for the carousel text.
        idleUntil { (profile.viewModel.profileState.value as? ProfileState.Own)?.isStale == false }
        measureAndLayout(profile.requireView())
        ComposeSemantics.settle()
        ComposeSemantics.clickText(profile.requireView(), "Wonders of the world")

        // The click starts an activity instead of navigating in place, so the intent is taken from
        // Robolectric's record of started activities.
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(DigitalTreasureCampaignNavHost::class.java.name, opened.component?.className)
        val campaignHost = Robolectric.buildActivity(DigitalTreasureCampaignNavHost::class.java, opened).setup().get()
        val campaignNav = campaignHost.supportFragmentManager
            .findFragmentById(R.id.digital_treasure_campaign_nav_host_container) as NavHostFragment
        // Waits until the graph has any destination, then asserts that it is the preview one.
        idleUntil { campaignNav.navController.currentDestination != null }
        assertEquals(R.id.digitalTreasureCampaignPreviewFragment, campaignNav.navController.currentDestination?.id)

        // Reads the start back from the database so the expected texts follow whatever the worker
        // stored, not a copy of the stub's data.
        val start = runBlocking { GeoDatabase.getInstance().digitalTreasureCampaignDao().getCampaignById(71) }!!.startDateUtc
        fun shown(id: Int) = campaignHost.findViewById<TextView>(id)?.text?.toString()
        // the start date, as date and 24-hour time
        val startText = app.getString(
            R.string.campaign_begins_when,
            FormatUtils.formatDateWithPattern(start, "MMMM dd, yyyy"),
            FormatUtils.formatDateWithPattern(start, "HH:mm")
        )
        idleUntil { shown(R.id.startDateText) == startText }
        assertEquals(startText, shown(R.id.startDateText))
        // the countdown in days from the debug date (11 or 12, by the time zone) to the start
        val days = TimeUnit.MILLISECONDS.toDays(start.time - debug.getCampaignDateMillis()).toInt()
        // toDays truncates. For example, 11 days and 18 hours between the debug date and the start
        // gives 11, and the plural is picked and formatted by that count.
        val countdown = app.getString(
            R.string.treasure_countdown_starts_in,
            app.resources.getQuantityString(R.plurals.time_unit_day, days, days)
        )
        idleUntil { shown(R.id.campaign_banner) == countdown }
        assertEquals(countdown, shown(R.id.campaign_banner))
        assertEquals(View.VISIBLE, campaignHost.findViewById<TextView>(R.id.campaign_banner).visibility)
    }

    // Compose lays changed content out only when its view draws, which a Robolectric window never does.
    private fun measureAndLayout(view: View) {
        // Only Compose roots have measureAndLayoutForTest, and the recursion reaches roots nested
        // inside fragment views.
        if (view is RootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) (0 until view.childCount).forEach { measureAndLayout(view.getChildAt(it)) }
    }
}
