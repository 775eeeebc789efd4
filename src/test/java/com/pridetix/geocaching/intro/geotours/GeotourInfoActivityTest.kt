package com.pridetix.geocaching.intro.geotours

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.scheduling.DatabaseScheduler
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.GeotourGeocachesFragment
import com.pridetix.geocaching.intro.fragments.GeotourInfoFragment
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CountDownLatch

// J13 GeoTour info: a GeoTour opened from the search or the directory shows, from the API, its favourite points, its
// caches (GT1001 names Pier Puzzle and Market Micro) in the Geocaches tab and its description, host and place in the About tab; the
// map item appears once the GeoTour has loaded. The caches' sort header, as a sort of the map's list view, is for
// premium members: a basic member's opens the upsell.
@RunWith(RobolectricTestRunner::class)
class GeotourInfoActivityTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    private fun shows(view: View, text: String) =
        ArrayList<View>().also { view.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    // GT1001 opened as the GeoTour search opens it, once its caches (Pier Puzzle and Market Micro) are listed.
    private fun open(): Pair<GeotourInfoActivity, RecyclerView> {
        Robolectric.setupContentProvider(PicassoProvider::class.java) // the logo and cover (a device starts it from the manifest)
        signInAna()
        val intent = GeotourInfoActivity.createIntent(RuntimeEnvironment.getApplication(), "GT1001", "Harbor Lights Tour", "GeoTour Search", null)
        val info = Robolectric.buildActivity(GeotourInfoActivity::class.java, intent).setup().get()
        val caches = info.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { caches != null && shows(caches, "Pier Puzzle") && shows(caches, "Market Micro") }
        return info to caches
    }

    @Test
    fun aGeotourShowsItsFavouritesCachesAndAbout() {
        val (info, _) = open()
        assertEquals("40", info.findViewById<TextView>(R.id.cache_id).text.toString())
        assertTrue(shadowOf(info).optionsMenu.findItem(R.id.menu_item_map).isVisible)
        info.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        ShadowLooper.idleMainLooper()
        val about = info.supportFragmentManager.fragments.first { it is GeotourInfoFragment }.requireView()
        assertTrue(shows(about, "Lighthouses and piers."))
        assertTrue(shows(about, info.getString(R.string.gt_host_s, "Harbor Board")))
        assertTrue(shows(about, info.getString(R.string.gt_location_prefix_s, "Seattle, Washington")))
    }

    @Test
    fun aBasicMembersSortHeaderOpensTheUpsell() {
        val (info, caches) = open()
        val started = shadowOf(RuntimeEnvironment.getApplication())
        while (started.nextStartedActivity != null) Unit // the first-time GeoTour guide
        caches.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        assertNull(info.supportFragmentManager.findFragmentByTag("geotourSortDialog"))
        assertEquals(PremiumUpsellActivity::class.java.name, started.nextStartedActivity?.component?.className)
    }

    // Pulling the caches down loads them again from the start: the listed caches go while the first page is fetched
    // again (held back here behind the app's request thread), then come back.
    @Test
    fun pullingTheCachesDownLoadsThemAgainFromTheStart() {
        val (info, caches) = open()
        val fragment = info.supportFragmentManager.fragments.first { it is GeotourGeocachesFragment } as GeotourGeocachesFragment
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(fragment.binding.swipeContainer) as SwipeRefreshLayout.OnRefreshListener
        val held = CountDownLatch(1)
        DatabaseScheduler.get().createWorker().schedule { held.await() }
        try {
            pull.onRefresh()
            idleUntil(5_000) { !shows(caches, "Pier Puzzle") }
            assertFalse(shows(caches, "Pier Puzzle"))
        } finally {
            held.countDown()
        }
        idleUntil { shows(caches, "Pier Puzzle") && shows(caches, "Market Micro") }
    }

    // GT1002 names no caches, so its map has no area to show: after tapping the map item the wait dialog goes away.
    @Test
    fun theMapOfAGeotourWithoutCachesLeavesNoWaitDialog() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        signInAna()
        val intent = GeotourInfoActivity.createIntent(RuntimeEnvironment.getApplication(), "GT1002", "Alpine Trails Tour", "GeoTour Search", null)
        val info = Robolectric.buildActivity(GeotourInfoActivity::class.java, intent).setup().get()
        idleUntil { shadowOf(info).optionsMenu?.findItem(R.id.menu_item_map)?.isVisible == true }
        shadowOf(info).clickMenuItem(R.id.menu_item_map)
        idleUntil(5_000) { false }
        assertNull(info.supportFragmentManager.findFragmentByTag("dialog"))
    }
}
