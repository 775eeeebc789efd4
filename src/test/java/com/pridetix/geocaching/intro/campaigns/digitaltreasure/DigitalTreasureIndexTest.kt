package com.pridetix.geocaching.intro.campaigns.digitaltreasure

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.index.DigitalTreasureCampaignIndexActivity
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.campaign.treasureids.UserDigitalTreasureFilterPref
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.onValidatedNetwork
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

// J28 digital treasure campaign: the campaign that the app's CampaignWorker stores from the API (its level, set and
// treasures) is listed by the treasure index, opened as the geocache details screen opens it (the campaign id as its
// string extra); a treasure's row opens that treasure's detail in the index's own graph.
@RunWith(RobolectricTestRunner::class)
class DigitalTreasureIndexTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun theIndexListsTheStoredCampaignsTreasuresAndARowOpensItsDetail() {
        LaunchDarkly.overrideBooleanFlag(LaunchDarklyFlag.DISPLAY_SUMMER_CAMPAIGN_2020, true)
        signInAna()
        onValidatedNetwork(app)
        val work = WorkManager.getInstance(app)
        idleUntil { work.getWorkInfosForUniqueWork("CampaignWorker").get().firstOrNull()?.state?.isFinished == true }

        val intent = Intent(app, DigitalTreasureCampaignIndexActivity::class.java)
            .putExtra("com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity.CAMPAIGN_ID_TREASURE", "71")
        val activity = Robolectric.buildActivity(DigitalTreasureCampaignIndexActivity::class.java, intent).setup().get()
        val nav = activity.supportFragmentManager.findFragmentById(R.id.digital_treasure_index_fragment) as NavHostFragment
        val index = nav.childFragmentManager.primaryNavigationFragment!!
        val list = index.requireView().findViewById<RecyclerView>(R.id.campaign_index_recycler_view)
        layOut(index.requireView())

        // treasures 18 and 17 of campaign 71's set: WOW_TREASURE_ONE and WOW_TREASURE_EIGHT
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        fun nameOf(row: View) = row.findViewById<TextView>(R.id.treasure_name).text.toString()
        assertEquals(
            setOf(app.getString(R.string.wow_treasure_name_0), app.getString(R.string.wow_treasure_name_7)),
            rows.map(::nameOf).toSet()
        )

        rows.first { nameOf(it) == app.getString(R.string.wow_treasure_name_0) }.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(R.id.digitalTreasureCampaignDetailFragment, nav.navController.currentDestination?.id)
        val detail = nav.childFragmentManager.primaryNavigationFragment!!.requireView()
        assertEquals(
            app.getString(R.string.wow_treasure_name_0),
            detail.findViewById<TextView>(R.id.digital_treasure_title).text.toString()
        )
        // 1 of 3 collected, opened from the index: the detail asks to log the treasure's cache to collect it
        assertEquals(app.getString(R.string.log_to_collect), detail.findViewById<TextView>(R.id.campaign_banner).text.toString())
    }

    // A stored treasure filter choice of the campaign is deleted by its treasure id, as the campaign sync prunes one
    // whose treasure the campaign no longer has.
    @Test
    fun aStoredTreasureFilterChoiceIsDeletedByItsTreasureId() {
        LaunchDarkly.overrideBooleanFlag(LaunchDarklyFlag.DISPLAY_SUMMER_CAMPAIGN_2020, true)
        signInAna()
        onValidatedNetwork(app)
        val work = WorkManager.getInstance(app)
        idleUntil { work.getWorkInfosForUniqueWork("CampaignWorker").get().firstOrNull()?.state?.isFinished == true }

        val prefs = GeoDatabase.getInstance().userDigitalTreasureFilterPreferenceDao()
        val left = runBlocking {
            prefs.insert(UserDigitalTreasureFilterPref(999, 71, 1, true))
            prefs.deleteById(999)
            prefs.getAll()
        }
        assertEquals(emptyList<Int>(), left.map { it.treasureId }.filter { it == 999 })
    }

    // A Robolectric window lays its views out only when asked: the list makes its rows in layout.
    private fun layOut(view: View) {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, 1080, 1920)
    }
}
