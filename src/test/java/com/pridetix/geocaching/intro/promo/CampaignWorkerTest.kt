package com.pridetix.geocaching.intro.promo

import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.marketing.MarketingCampaignEntity
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.onValidatedNetwork
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// J28 campaigns: the CampaignWorker that the app enqueues at start fetches the campaigns from the API and stores
// the marketing campaigns that the campaign screens read from the database.
@RunWith(RobolectricTestRunner::class)
class CampaignWorkerTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun theWorkerStoresTheServedCampaigns() {
        signInAna()
        onValidatedNetwork(app)

        assertEquals(WorkInfo.State.SUCCEEDED, finished())
        val stored = runBlocking { GeoDatabase.getInstance().marketingCampaignDao().getAllCampaigns() }
        assertEquals(listOf(501 to "/play/winter-trail"), stored.map { it.campaignId to it.relativeUrl })
    }

    // A marketing campaign stored by an earlier sync that the server no longer serves is removed.
    @Test
    fun theWorkerRemovesACampaignThatIsNoLongerServed() {
        runBlocking {
            GeoDatabase.getInstance().marketingCampaignDao()
                .insert(MarketingCampaignEntity(900, "", "", "", "", "", 0, "", "/play/old-trail", ""))
        }
        signInAna()
        onValidatedNetwork(app)

        assertEquals(WorkInfo.State.SUCCEEDED, finished())
        val stored = runBlocking { GeoDatabase.getInstance().marketingCampaignDao().getAllCampaigns() }
        assertEquals(listOf(501), stored.map { it.campaignId })
    }

    // With the summer campaign flag on, the served digital treasure campaigns are stored too, but not one whose
    // last date (grace end) is past.
    @Test
    fun withTheCampaignFlagOnTheRunningDigitalTreasureCampaignIsStored() {
        LaunchDarkly.overrideBooleanFlag(LaunchDarklyFlag.DISPLAY_SUMMER_CAMPAIGN_2020, true)
        signInAna()
        onValidatedNetwork(app)

        assertEquals(WorkInfo.State.SUCCEEDED, finished())
        val stored = runBlocking { GeoDatabase.getInstance().digitalTreasureCampaignDao().getAllCampaigns() }
        assertEquals(listOf(71), stored.map { it.campaignId })
    }

    // Nobody signed in: the worker gives up without asking the server (WorkManager doesn't retry a failure).
    @Test
    fun withoutATokenTheWorkerFails() {
        onValidatedNetwork(app)

        assertEquals(WorkInfo.State.FAILED, finished())
    }

    private fun finished(): WorkInfo.State? {
        val work = WorkManager.getInstance(app)
        fun state() = work.getWorkInfosForUniqueWork("CampaignWorker").get().firstOrNull()?.state
        idleUntil { state()?.isFinished == true }
        return state()
    }
}
