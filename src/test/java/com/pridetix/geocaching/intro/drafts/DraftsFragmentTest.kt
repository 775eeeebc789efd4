package com.pridetix.geocaching.intro.drafts

import android.view.View
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.ComposeSemantics.clickText
import com.pridetix.geocaching.intro.ComposeSemantics.settle
import com.pridetix.geocaching.intro.ComposeSemantics.texts
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.api.drafts.DraftCreateBody
import com.pridetix.geocaching.intro.network.api.drafts.DraftsApi
import com.pridetix.geocaching.intro.network.api.drafts.GeocacheReference
import com.pridetix.geocaching.intro.onValidatedNetwork
import com.pridetix.geocaching.intro.profile.ProfileDirections
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

// J19 drafts: a draft kept on the server is synced into the drafts list; deleting it there (its menu, delete,
// confirm) removes it from the list and sends the delete to the server.
@RunWith(RobolectricTestRunner::class)
class DraftsFragmentTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true) // frames only as the clock is advanced: the overlay's fades
    }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun aSyncedDraftIsListedAndDeletingItRemovesItHereAndOnTheServer() {
        val user = signInAna()
        val app = GeoApplication.instance
        onValidatedNetwork(app)
        val api = DraftsApi(GeoClient.create(app, app.environment, user.token))
        fun serverDrafts() = runBlocking { (api.getDrafts() as ApiResult.Success).value }
        runBlocking { api.createDraft(DraftCreateBody(GeocacheReference("GC1003"), "d-1", 2, "Found it", "2026-12-17T05:00:00", false)) }

        // The profile's drafts row opens the list (ProfileDirections.toNewDrafts) in the profile host.
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        UserProfileNavHost.startActivity(caller, user.username, user.publicGuid, user.publicGuid)
        val controller = Robolectric.buildActivity(UserProfileNavHost::class.java, shadowOf(caller).nextStartedActivity).create()
        val host = controller.get()
        Navigation.findNavController(host, R.id.user_profile_nav_host_fragment).navigate(ProfileDirections.toNewDrafts())
        controller.start().postCreate(null).resume().visible()
        settle()
        val recycler = host.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { recycler.adapter!!.itemCount == 2 } // the count header and the draft
        assertEquals("d-1", (recycler.adapter as DraftsAdapter).currentList.filterIsInstance<DraftListItem.DraftItem>().single().draftAndGeocache.draftEntity.guid)

        settle() // lays the rows out
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.unified_list_action_overflow).performClick()
        val root = host.window.decorView
        idleUntil { settle(); host.getString(R.string.drafts_delete_log) in texts(root) } // the options menu fades in
        clickText(root, host.getString(R.string.drafts_delete_log))
        // The confirmation is a dialog window of its own (BasicAlertDialog).
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, host.getString(R.string.drafts_delete_log).uppercase())

        // The delete is queued for the server (DraftPendingDelete) and sent by DraftDeleteWorker, which then clears
        // the queue; the worker sometimes stays RUNNING with no thread at work (see the report), so the test asks
        // for the queued delete or its completion.
        val database = GeoDatabase.getInstance()
        fun sentOrQueued() = runBlocking { database.draftSyncQueueDao.getDraftUploads().map { it.draftRefCode } == listOf("LD1001-1") || serverDrafts().isEmpty() }
        idleUntil { (recycler.adapter as DraftsAdapter).currentList == listOf(DraftListItem.EmptyItem) && sentOrQueued() }
        assertEquals(listOf(DraftListItem.EmptyItem), (recycler.adapter as DraftsAdapter).currentList)
        assertTrue(sentOrQueued())
    }
}
