package com.pridetix.geocaching.intro.worker.drafts

import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.api.drafts.DraftCreateBody
import com.pridetix.geocaching.intro.network.api.drafts.DraftsApi
import com.pridetix.geocaching.intro.network.api.drafts.GeocacheReference
import com.pridetix.geocaching.intro.onValidatedNetwork
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// J32 background refresh: after sign-in the drafts sync worker (DraftSyncWorker, enqueued as the sign-in does)
// brings the drafts kept on the server into the local drafts, with their server reference codes.
@RunWith(RobolectricTestRunner::class)
class DraftSyncWorkerTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun theSyncWorkerBringsTheServersDraftsIntoTheLocalDrafts() {
        val user = signInAna()
        val app = GeoApplication.instance
        onValidatedNetwork(app)
        // The draft is posted before the worker is enqueued, so the server already holds it when
        // the sync runs; a non-Success result fails the test at the cast.
        val posted = runBlocking {
            val api = DraftsApi(GeoClient.create(app, app.environment, user.token))
            (api.createDraft(DraftCreateBody(GeocacheReference("GC1002"), "d-2", 2, "Under the bench", "2026-12-16T09:30:00", false)) as ApiResult.Success).value
        }

        DraftSyncWorker.enqueue(user.publicGuid)
        val drafts = GeoDatabase.getInstance().draftDao
        idleUntil { runBlocking { drafts.getAllDrafts() }.isNotEmpty() }
        // Matching on the server's referenceCode checks that the worker kept the code the server
        // assigned, not only the draft's guid d-2 and its geocache GC1002.
        assertEquals(listOf(Triple("d-2", posted.referenceCode, "GC1002")), runBlocking { drafts.getAllDrafts() }.map { Triple(it.guid, it.refCode, it.geoRefCode) })
    }
}
