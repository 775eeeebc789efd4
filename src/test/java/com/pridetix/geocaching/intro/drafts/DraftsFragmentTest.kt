package com.pridetix.geocaching.intro.drafts

import android.view.View
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.ComposeSemantics.clickText
import com.pridetix.geocaching.intro.ComposeSemantics.settle
import com.pridetix.geocaching.intro.ComposeSemantics.texts
import com.pridetix.geocaching.intro.ComposeSemantics
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.loggeocache.LogGeocacheActivity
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

// J19 drafts: a draft kept on the server is synced into the drafts list; deleting it there (its menu, delete,
// confirm) removes it from the list and sends the delete to the server; opening it and saving a new text sends the edit.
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

        val host = openDrafts(user)
        val recycler = host.findViewById<RecyclerView>(R.id.recycler)
        assertEquals("d-1", (recycler.adapter as DraftsAdapter).currentList.filterIsInstance<DraftListItem.DraftItem>().single().draftAndGeocache.draftEntity.guid)

        settle() // lays the rows out
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.unified_list_action_overflow).performClick()
        val root = host.window.decorView
        idleUntil { settle(); host.getString(R.string.drafts_delete_log) in texts(root) } // the options menu fades in
        clickText(root, host.getString(R.string.drafts_delete_log))
        // The confirmation is a dialog window of its own (BasicAlertDialog).
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, host.getString(R.string.drafts_delete_log).uppercase())

        // The delete is queued for the server (DraftPendingDelete) and sent by DraftDeleteWorker, which then clears
        // the queue. WorkManager starts a worker through a main-thread message, which waits behind a pending layout
        // pass, so frames run while the test waits.
        val database = GeoDatabase.getInstance()
        idleUntil { settle(); (recycler.adapter as DraftsAdapter).currentList == listOf(DraftListItem.EmptyItem) && serverDrafts().isEmpty() }
        assertEquals(listOf(DraftListItem.EmptyItem), (recycler.adapter as DraftsAdapter).currentList)
        assertEquals(emptyList<Any>(), serverDrafts())
        assertEquals(emptyList<Any>(), runBlocking { database.draftPendingDeleteDao.getDraftUploads() })
    }

    // J19 edit: a draft opened from the list and saved with a new text has that text on the server
    // (DraftUpdateWorker sends the pending update).
    @Test
    fun aDraftOpenedFromTheListAndSavedHasItsNewTextOnTheServer() {
        val user = signInAna()
        val app = GeoApplication.instance
        onValidatedNetwork(app)
        val api = DraftsApi(GeoClient.create(app, app.environment, user.token))
        runBlocking { api.createDraft(DraftCreateBody(GeocacheReference("GC1003"), "d-1", 2, "Found it", "2026-12-17T05:00:00", false)) }
        val host = openDrafts(user)
        settle() // lays the rows out
        host.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()

        val screen = Robolectric.buildActivity(LogGeocacheActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        settle()
        ComposeSemantics.type(screen.window.decorView, "log_text", "Found it, signed the log")
        shadowOf(screen).clickMenuItem(R.id.menu_item_save)
        fun serverNote() = runBlocking { (api.getDrafts() as ApiResult.Success).value.single().note }
        // DraftUpdateWorker starts through a main-thread message that can wait behind a layout pass: frames run.
        idleUntil { settle(); serverNote() == "Found it, signed the log" }
        assertEquals("Found it, signed the log", serverNote())
    }

    // The profile's drafts row opens the list (ProfileDirections.toNewDrafts) in the profile host; waits for the
    // server's draft to be listed (the count header and the draft).
    private fun openDrafts(user: com.pridetix.geocaching.intro.model.UserProfile): UserProfileNavHost {
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        UserProfileNavHost.startActivity(caller, user.username, user.publicGuid, user.publicGuid)
        val controller = Robolectric.buildActivity(UserProfileNavHost::class.java, shadowOf(caller).nextStartedActivity).create()
        val host = controller.get()
        Navigation.findNavController(host, R.id.user_profile_nav_host_fragment).navigate(ProfileDirections.toNewDrafts())
        controller.start().postCreate(null).resume().visible()
        settle()
        val recycler = host.findViewById<RecyclerView>(R.id.recycler)
        // The list's update (its diff, handed to the main thread) waits behind the layout pass that the list's
        // first rows asked for: with the choreographer paused, frames run only as the clock is advanced.
        idleUntil { settle(); recycler.adapter!!.itemCount == 2 }
        return host
    }
}
