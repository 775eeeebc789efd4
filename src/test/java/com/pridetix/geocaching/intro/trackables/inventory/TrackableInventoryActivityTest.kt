package com.pridetix.geocaching.intro.trackables.inventory

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.onValidatedNetwork
import com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueWorker
import com.pridetix.geocaching.intro.types.TrackableLogType
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// J20 trackables: the trackable inventory, opened as the profile's "Trackable inventory" opens it (no geocache, from
// the profile), lists the trackables the signed-in user holds, as the API lists them; opened from a cache's details,
// its first tab lists the trackables in that cache. A trackable dropped meanwhile (from the log screens above it)
// leaves the list when the user comes back; a list that can't be loaded offers to retry.
@RunWith(RobolectricTestRunner::class)
class TrackableInventoryActivityTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun anasInventoryListsTheTrackableSheHolds() {
        signInAna()
        val inventory = Robolectric.buildActivity(TrackableInventoryActivity::class.java,
            TrackableInventoryActivity.createIntent(app, null, "Profile", 1)).setup().get()
        val list = inventory.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { list.childCount > 0 }
        val texts = texts(list.getChildAt(0))
        assertTrue(texts.toString(), "Pocket Compass" in texts)
        assertTrue(texts.toString(), "TBKEY2" in texts)
    }

    @Test
    fun aTrackableDroppedFromTheInventoryLeavesItsList() {
        signInAna()
        onValidatedNetwork(app)
        val controller = Robolectric.buildActivity(TrackableInventoryActivity::class.java,
            TrackableInventoryActivity.createIntent(app, null, "Profile", 1)).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { list.childCount > 0 }
        // the log screens stand above the inventory while its drop into a cache is written and queued
        controller.pause().stop()
        TrackableLogQueueWorker.enqueue(TrackableLogType.DROP.id, "GC1003", "TB1002", "TBKEY2", "", null)
        idleUntil { app.trackableLogQueue.get().size() == 0 && WorkManager.getInstance(app).getWorkInfosByTag("TRACKABLE_LOG_UPLOAD_WORKER").get().all { it.state.isFinished } }
        controller.start().resume()
        // the reload hides the list as soon as it starts; the empty panel shows once it has read the inventory
        val panel = controller.get().findViewById<View>(R.id.trackables_image_text_cta_view_empty_error)
        idleUntil { panel.visibility == View.VISIBLE }
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun anInventoryThatCannotBeLoadedOffersToRetry() {
        signInAna()
        standIn.stop()
        val inventory = Robolectric.buildActivity(TrackableInventoryActivity::class.java,
            TrackableInventoryActivity.createIntent(app, null, "Profile", 1)).setup().get()
        val panel = inventory.findViewById<View>(R.id.trackables_image_text_cta_view_empty_error)
        idleUntil { panel.visibility == View.VISIBLE }
        assertEquals(listOf(app.getString(R.string.error_could_not_be_loaded), app.getString(R.string.tap_to_retry)), texts(panel).filter { it.isNotEmpty() })
    }

    @Test
    fun aCachesInventoryListsTheTrackablesInIt() {
        signInAna()
        // as the cache details open it: the cache's tab first, then the user's own
        val inventory = Robolectric.buildActivity(TrackableInventoryActivity::class.java,
            TrackableInventoryActivity.createIntent(app, "GC1002", "cache details", 0)).setup().get()
        idleUntil { inventory.supportFragmentManager.fragments.size == 2 }
        val cacheTab = inventory.supportFragmentManager.fragments.first { it.requireArguments().getString("TrackableInventoryFragment.MODE") == "CACHE" }
        val list = cacheTab.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { list.childCount > 0 }
        assertTrue("Rubber Duck Racer" in texts(list.getChildAt(0)))
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
