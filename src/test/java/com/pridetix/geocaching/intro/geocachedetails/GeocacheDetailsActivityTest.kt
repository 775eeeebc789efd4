package com.pridetix.geocaching.intro.geocachedetails

import androidx.recyclerview.widget.RecyclerView
import app.cache.owner.CacheDetailsSectionAdapter
import app.cache.owner.CacheOwnerComponent
import app.cache.owner.FooterDelegate
import app.cache.owner.MapSliverDelegate
import app.cache.owner.SummaryDelegate
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// J14 cache details: the details screen, opened as search opens it, loads a cache from the API into its full rows.
@RunWith(RobolectricTestRunner::class)
class GeocacheDetailsActivityTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    // The screen is resumed but not laid out: its first row is the MapLibre map, which needs MapLibre's native
    // library (no device here). The rows are read from the screen's adapter.
    @Test
    fun detailsLoadTheCacheIntoTheFullRows() {
        signInAna()
        val intent = GeocacheDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), "GC1001", "GeocacheSearch")
        val activity = Robolectric.buildActivity(GeocacheDetailsActivity::class.java, intent).create().start().resume().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.recycler).adapter!!
        // Map, summary, actions, info and footer rows: the full details (a loading or error state is one row).
        idleUntil { adapter.itemCount == 5 }
        assertEquals(
            listOf(MapSliverDelegate::class.java, SummaryDelegate::class.java, CacheOwnerComponent::class.java,
                CacheDetailsSectionAdapter::class.java, FooterDelegate::class.java).map { it.hashCode() },
            (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
    }

    // With no hint open, the toolbar (its share, compass, note and edit actions) stays shown.
    @Test
    fun theToolbarShowsWhileNoHintIsOpen() {
        signInAna()
        val intent = GeocacheDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), "GC1001", "GeocacheSearch")
        val activity = Robolectric.buildActivity(GeocacheDetailsActivity::class.java, intent).create().start().resume().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.recycler).adapter!!
        idleUntil { adapter.itemCount == 5 }
        assertTrue(activity.supportActionBar!!.isShowing)
    }
}
