package com.pridetix.geocaching.intro.campaigns.digitaltreasure

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import com.pridetix.geocaching.intro.ComposeSemantics
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard.GameboardItem
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard.GameboardItemDiffCallback
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard.LevelState
import com.pridetix.geocaching.intro.fragments.CoachMarkDialogFragment
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.onValidatedNetwork
import com.pridetix.geocaching.intro.profile.ProfileFragment
import com.pridetix.geocaching.intro.profile.ProfileState
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// J28 digital treasure campaign: signed in as ana with the campaign flags on, the CampaignWorker that the app enqueues
// at start stores the running campaign 71 (its level, set and two treasures); the profile carousel's item of type 2
// opens the campaign's nav host, whose game board shows the level with its two treasures' stamps and how many of
// them ana has collected.
@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class DigitalTreasureGameboardTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun theCarouselsTreasureCampaignOpensItsGameBoard() {
        LaunchDarkly.overrideBooleanFlag(LaunchDarklyFlag.CAMPAIGN_CAROUSEL_SWITCH, true)
        LaunchDarkly.overrideBooleanFlag(LaunchDarklyFlag.DISPLAY_SUMMER_CAMPAIGN_2020, true)
        // ana has seen the game board's info coach mark before
        CoachMarkDialogFragment.markCoachmarkSeen(app, CoachMarkDialogFragment.CoachMarkType.CampaignInfoCoachMark.getId())
        val ana = signInAna()
        onValidatedNetwork(app)
        val work = WorkManager.getInstance(app)
        idleUntil { work.getWorkInfosForUniqueWork("CampaignWorker").get().firstOrNull()?.state?.isFinished == true }

        val intent = Intent(app, UserProfileNavHost::class.java).putExtra("username", "ana").putExtra("guid", ana.publicGuid)
        val host = Robolectric.buildActivity(UserProfileNavHost::class.java, intent).setup().get()
        val nav = host.supportFragmentManager.findFragmentById(R.id.user_profile_nav_host_fragment) as NavHostFragment
        val profile = nav.childFragmentManager.primaryNavigationFragment as ProfileFragment
        idleUntil { (profile.viewModel.profileState.value as? ProfileState.Own)?.isStale == false }
        measureAndLayout(profile.requireView())
        ComposeSemantics.settle()
        ComposeSemantics.clickText(profile.requireView(), "Wonders of the world")

        val opened = shadowOf(host).nextStartedActivity
        assertEquals(DigitalTreasureCampaignNavHost::class.java.name, opened.component?.className)
        assertEquals(71, opened.getIntExtra("campaignId", -1))
        val board = Robolectric.buildActivity(DigitalTreasureCampaignNavHost::class.java, opened).setup().get()
        fun list() = board.findViewById<RecyclerView>(R.id.campaign_gameboard_recycler_view)
        idleUntil { (list()?.childCount ?: 0) > 0 }

        val shown = texts(list())
        // level 5's stamps: treasure 18 (1 of 3 collected) and treasure 17 (2 of 2), so 1 of the level's 2 is collected
        assertTrue(shown.toString(), app.getString(R.string.wow_treasure_name_0) in shown)
        assertTrue(shown.toString(), app.getString(R.string.wow_treasure_name_7) in shown)
        assertTrue(shown.toString(), app.getString(R.string.treasures_collected, "1 / 2") in shown)
    }

    // The game board's list pairs old and new level rows by their level, so a level that is collapsed or expanded
    // is updated in place, and two different levels that are both collapsed are not taken for one.
    @Test
    fun levelRowsArePairedByTheirLevel() {
        fun level(id: Int, collapsed: Boolean) =
            GameboardItem.LevelComponent(collapsed, id, LevelState.IN_PROGRESS, null, emptyList())
        val diff = GameboardItemDiffCallback()
        assertFalse(diff.areItemsTheSame(level(4, true), level(5, true)))
        assertTrue(diff.areItemsTheSame(level(4, true), level(4, false)))
        assertFalse(diff.areContentsTheSame(level(4, true), level(4, false)))
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    // Compose lays changed content out only when its view draws, which a Robolectric window never does.
    private fun measureAndLayout(view: View) {
        if (view is RootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) (0 until view.childCount).forEach { measureAndLayout(view.getChildAt(it)) }
    }
}
