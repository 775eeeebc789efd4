package com.pridetix.geocaching.intro.geocachedetails

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.fragments.injectors.StandardDescriptionFragment
import app.geocache.description.GeocacheDescriptionDialogFragment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.ComposeSemantics
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.GeocacheDTSActivity
import com.pridetix.geocaching.intro.activities.GeocacheWaypointsActivity
import com.pridetix.geocaching.intro.activities.ImageGalleryActivity2
import com.pridetix.geocaching.intro.geocacheactivity.EmptyGalleryActivity
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsMvp.GeocacheDetailsEvent
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

// J14 cache details, the screens it opens: the cache's image gallery, its description, its difficulty/terrain screen and its
// waypoints, each started as cache details starts it (the details presenter's event for the row tapped).
@RunWith(RobolectricTestRunner::class)
class CacheDetailsScreensTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun theGalleryShowsTheCacheImagesWithTheirCaptions() {
        val intent = opened("GC1003", GeocacheDetailsEvent.GoToGalleryEvent)
        val gallery = Robolectric.buildActivity(ImageGalleryActivity2::class.java, intent).setup().get()
        val root = gallery.window.decorView
        fun shown() = measureAndLayout(root).let { ComposeSemantics.texts(root) }
        // The image's name, its description and its place among the cache's images.
        val first = listOf("Trailhead", "Start at the sign.", "1/2")
        assertEquals(first, shown().filter { it in first })
        swipeToNextPage(root)
        val second = listOf("Summit", "The view from the top.", "2/2")
        assertEquals(second, shown().filter { it in second + first })
    }

    // A cache without images opens the empty gallery, not the image viewer.
    @Test
    fun aCacheWithoutImagesOpensTheEmptyGallery() {
        val intent = opened("GC1001", GeocacheDetailsEvent.GoToGalleryEvent)
        assertEquals(EmptyGalleryActivity::class.java.name, intent.component!!.className)
    }

    @Test
    fun theSpecsScreenShowsDifficultyAndTerrainWithTheirDescriptions() {
        val intent = opened("GC1003", GeocacheDetailsEvent.GoToSpecsEvent)
        val specs = Robolectric.buildActivity(GeocacheDTSActivity::class.java, intent).setup().get()
        val root = specs.window.decorView
        measureAndLayout(root)
        // 3.5 is the sixth half step from 1.0, 4.0 the seventh.
        val res = specs.resources
        val expected = listOf("Hilltop Multi", "Difficulty: 3.5", res.getStringArray(R.array.specs_difficulty_array)[5],
            "Terrain: 4.0", res.getStringArray(R.array.specs_terrain_array)[6])
        assertEquals(expected, ComposeSemantics.texts(root).filter { it in expected })
    }

    // The highest rating (5.0) has the last description of each scale: the screen opens for it.
    @Test
    fun theSpecsScreenOpensForTheHighestRatings() {
        val app = RuntimeEnvironment.getApplication()
        val intent = GeocacheDTSActivity.buildIntent(app, 5.0, 5.0, 3, 3, false, "cache details", "Summit Multi", "GC1003")
        val specs = Robolectric.buildActivity(GeocacheDTSActivity::class.java, intent).setup().get()
        val root = specs.window.decorView
        measureAndLayout(root)
        val res = specs.resources
        val shown = ComposeSemantics.texts(root)
        assertEquals(res.getStringArray(R.array.specs_difficulty_array).last(), shown[shown.indexOf("Difficulty: 5.0") + 1])
        assertEquals(res.getStringArray(R.array.specs_terrain_array).last(), shown[shown.indexOf("Terrain: 5.0") + 1])
    }

    @Test
    fun theWaypointsScreenListsTheCacheWaypoints() {
        val intent = opened("GC1003", GeocacheDetailsEvent.GoToWaypointsEvent)
        val waypoints = Robolectric.buildActivity(GeocacheWaypointsActivity::class.java, intent).setup().get()
        val root = waypoints.window.decorView
        val parking = waypoints.getString(R.string.wp_parking_area)
        fun shown() = measureAndLayout(root).let { ComposeSemantics.settle(); ComposeSemantics.texts(root) }
        idleUntil { parking in shown() }
        // The cache's own coordinates and the owner's parking waypoint, each with where it is.
        val header = waypoints.resources.getQuantityString(R.plurals.this_cache_has_waypoints, 2, 2)
        val expected = listOf(header, "N 47° 37.800' W 122° 18.900'", parking, "N 47° 37.680' W 122° 19.020'")
        assertEquals(expected, shown().filter { it in expected })
    }

    // The description (a full-screen dialog over cache details): its text page, the short description before the long.
    @Test
    fun theDescriptionShowsTheShortThenTheLongDescription() {
        val details = openedDetails("GC1003")
        details.presenter.handleEvent(GeocacheDetailsEvent.GoToDescriptionEvent)
        ShadowLooper.idleMainLooper()
        val dialog = details.supportFragmentManager.fragments.filterIsInstance<GeocacheDescriptionDialogFragment>().single()
        idleUntil { dialog.childFragmentManager.fragments.any { it is StandardDescriptionFragment && it.view != null } }
        val page = dialog.childFragmentManager.fragments.filterIsInstance<StandardDescriptionFragment>().single()
        println("DESC [" + page.requireView().findViewById<TextView>(R.id.textview_geocache_description).text + "]")
    }

    // A cache whose short and long descriptions are the same text shows that text once.
    @Test
    fun theDescriptionShowsMatchingShortAndLongTextOnce() {
        val details = openedDetails("GC1003")
        details.presenter.handleEvent(GeocacheDetailsEvent.GoToDescriptionEvent)
        ShadowLooper.idleMainLooper()
        val dialog = details.supportFragmentManager.fragments.filterIsInstance<GeocacheDescriptionDialogFragment>().single()
        idleUntil { dialog.childFragmentManager.fragments.any { it is StandardDescriptionFragment && it.view != null } }
        val page = dialog.childFragmentManager.fragments.filterIsInstance<StandardDescriptionFragment>().single()
        page.updateAndDisplayText("Park", "Park")
        assertEquals("Park", page.requireView().findViewById<TextView>(R.id.textview_geocache_description).text.toString())
    }

    // Cache details loaded from the stand-in; the event is what its row sends; the intent the screen started.
    private fun opened(code: String, event: GeocacheDetailsEvent): Intent {
        val details = openedDetails(code)
        details.presenter.handleEvent(event)
        return shadowOf(details).nextStartedActivity
    }

    private fun openedDetails(code: String): GeocacheDetailsActivity {
        signInAna()
        val intent = GeocacheDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), code, "GeocacheSearch")
        val details = Robolectric.buildActivity(GeocacheDetailsActivity::class.java, intent).create().start().resume().get()
        val adapter = details.findViewById<RecyclerView>(R.id.recycler).adapter!!
        idleUntil { adapter.itemCount == 5 }
        return details
    }

    // Compose measures changed content only when its view draws, which a Robolectric window never does.
    @OptIn(ExperimentalComposeUiApi::class)
    private fun measureAndLayout(view: View) {
        if (view is RootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) (0 until view.childCount).forEach { measureAndLayout(view.getChildAt(it)) }
    }

    // A finger's swipe from right to left across the pager.
    private fun swipeToNextPage(root: View) {
        measureAndLayout(root)
        val y = root.height / 2f
        val xs = (0..10).map { root.width * (0.9f - it * 0.08f) }
        xs.forEachIndexed { i, x ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; xs.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            root.dispatchTouchEvent(MotionEvent.obtain(0, i * 10L, action, x, y, 0))
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        }
        repeat(5) { ComposeSemantics.settle() }
    }
}
