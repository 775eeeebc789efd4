package com.pridetix.geocaching.intro.mainmap

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.map.pins.toPins
import app.map.pins.MapItem
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.prefs.UserMapPrefs
import app.prefs.UserPrefs
import app.state.CacheDownloader
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.ComposeSemantics
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.SortingOption
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.mainmap.listview.GeocacheListAdapter
import com.pridetix.geocaching.intro.mainmap.listview.GeocacheListFragment
import com.pridetix.geocaching.intro.mainmap.listview.ListItem
import com.pridetix.geocaching.intro.mainmap.map.NewMapFragment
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
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

// J1/J8 signed-in start and main map, J10 list view: signed in with the intro seen, MainActivity opens on the map tab
// (NewMapFragment); the caches around the saved camera come from the stand-in's map search into the shared map view
// model, a tapped pin's cache is previewed in the tray, and the map's list view lists them in the sort it names.
@RunWith(RobolectricTestRunner::class)
class MainMapTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    private fun startOnTheMap(): MainActivity {
        signInAna()
        UserPrefs(app).apply { hasSeenWelcome = true; hasSeenWarning = true }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        UserMapPrefs(app).cameraPosition = CameraPosition.fromLatLngZoom(LatLng(47.608, -122.341), 14f) // Seattle
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun shown(main: MainActivity): Fragment =
        main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!

    @Test
    fun theMapShowsTheCachesAroundTheCameraAndPreviewsTheSelectedOne() {
        val main = startOnTheMap()
        val map = shown(main) as NewMapFragment
        val shared = map.sharedMapViewModel
        idleUntil { shared.mapItems.value.isNotEmpty() }
        assertFalse(main.isFinishing)
        // The stand-in's caches within its search radius of the camera (not the one in Denver), nearest first.
        assertEquals(listOf("Market Micro", "Pier Puzzle", "Hilltop Multi"),
            shared.mapItems.value.map { (it as MapItem.Cache).data.liteGeocache.name })

        // A pin tapped (the map's pin listener, as its cluster manager calls it): the first cache of its type also
        // opens that type's guide.
        map.onPinSelected(shared.mapItems.value.toPins(shared.user).first { it.refCode == "GC1001" })
        repeat(3) { ComposeSemantics.settle() } // the tray flickers out and slides back in
        assertEquals("GC1001", CacheDownloader.destination?.refCode)
        val tray = ComposeSemantics.texts(map.requireView())
        assertTrue(tray.toString(), tray.containsAll(listOf("GC1001", "Pier Puzzle")))
        val guide = map.childFragmentManager.findFragmentByTag("OnboardingDialog") as DialogFragment
        assertEquals(app.getString(R.string.cache_type_mystery),
            guide.requireDialog().findViewById<TextView>(R.id.dialog_title).text.toString())
        guide.dismiss()

        // The button ignores taps in the first 1.2 s of the device clock (its debounce starts at 0).
        ShadowLooper.idleMainLooper(1_200, TimeUnit.MILLISECONDS)
        map.requireView().findViewById<View>(R.id.map_button_map_type).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.mapTypeSelectionFragment, map.findNavController().currentDestination?.id)
    }

    @Test
    fun theListViewListsTheMapsCachesInItsSort() {
        UserPrefs(app).geocacheSort = SortingOption.CACHE_NAME
        val main = startOnTheMap()
        val shared = (shown(main) as NewMapFragment).sharedMapViewModel
        idleUntil { shared.mapItems.value.isNotEmpty() }
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_item_list_view))
        ShadowLooper.idleMainLooper()
        val list = shown(main) as GeocacheListFragment
        val adapter = list.requireView().findViewById<RecyclerView>(R.id.recycler).adapter as GeocacheListAdapter
        idleUntil { adapter.items.size > 1 }
        // A header naming the sort, then the map's caches (nearest first there) by name.
        assertEquals(SortingOption.CACHE_NAME, (adapter.items.first() as ListItem.InfoListItem).sortBy)
        assertEquals(listOf("Hilltop Multi", "Market Micro", "Pier Puzzle"),
            adapter.items.drop(1).map { (it as ListItem.GeocacheListItem).name })
    }
}
