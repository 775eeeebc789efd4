package com.pridetix.geocaching.intro.mainmap

import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.map.pins.toPins
import app.map.pins.MapItem
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.database.OnboardingFlagsStore
import app.prefs.UserMapPrefs
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.prefs.UserPrefs
import app.remoteconfig.RemoteConfigDebugPrefs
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
import com.pridetix.geocaching.intro.mainmap.map.MapLibreFragment
import com.pridetix.geocaching.intro.mainmap.map.MapMode
import com.pridetix.geocaching.intro.mainmap.map.NewMapFragment
import com.pridetix.geocaching.intro.activities.GeocacheListDetailsActivity
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.ComposeSemantics.texts
import org.maplibre.android.camera.CameraUpdate
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.profile.ProfileApi
import com.pridetix.geocaching.intro.network.api.profile.UserLoginRequestBody
import com.pridetix.geocaching.intro.network.geoClient
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.runBlocking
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

    // The downtime banner that remote config turns on shows above the map (beside the upsell banner's overlay).
    @Test
    fun theDowntimeBannerShowsWhenRemoteConfigTurnsItOn() {
        RemoteConfigDebugPrefs(app).setDowntimeBannerShown(true)
        CacheDownloader.mapMode = MapMode.FlagMode()
        val map = shown(startOnTheMap()) as NewMapFragment
        idleUntil(5_000) { ComposeSemantics.settle(); texts(map.requireView()).any { it.startsWith("Some features are unavailable") } }
        assertTrue(texts(map.requireView()).toString(), texts(map.requireView()).any { it.startsWith("Some features are unavailable") })
    }

    // J8 trails map: a premium member who chose the trails map opens a list's "map" action (its details menu, opened
    // from the Lists tab); the main screen opens on the list's map, its decider routing to the trails map, which moves its
    // MapLibre camera to the list's bounds. MapLibre's GL surface never comes up here, so the test hands the view the surface's signal, and
    // the map's camera call is recorded by a shadow (its native camera does nothing here).
    @Test
    @Config(shadows = [CameraRecorder::class])
    fun theTrailsMapMovesToAnOpenedListsBounds() {
        CameraRecorder.moved = null
        signInCy()
        UserPrefs(app).apply { hasSeenWelcome = true; hasSeenWarning = true }
        OnboardingFlagsStore(app).setOfflineListSeen(true)
        UserMapPrefs(app).mapType = MapType.TRAILS // chosen in the map settings
        val hub = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        hub.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.list_nav_graph
        idleUntil { ComposeSemantics.settle(); measureAndLayout(hub.window.decorView); "Favorites to revisit" in texts(hub.window.decorView) }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ComposeSemantics.clickText(hub.window.decorView, "Favorites to revisit")
        val opened = generateSequence { shadowOf(hub).nextStartedActivity }
            .first { it.component?.className == GeocacheListDetailsActivity::class.java.name }
        val details = Robolectric.buildActivity(GeocacheListDetailsActivity::class.java, opened).setup().get()
        // The map action shows once the list's info (two caches) has loaded.
        idleUntil { shadowOf(details).optionsMenu?.findItem(R.id.menu_item_map)?.isVisible == true }
        shadowOf(details).clickMenuItem(R.id.menu_item_map)
        idleUntil { shadowOf(details).peekNextStartedActivity() != null }
        val screen = Robolectric.buildActivity(MainActivity::class.java, shadowOf(details).nextStartedActivity).setup()
        val main = screen.get()
        idleUntil { (shown(main) as? MapLibreFragment)?.view != null }
        val trails = shown(main) as MapLibreFragment
        MapView::class.java.getDeclaredMethod("onSurfaceCreated").apply { isAccessible = true }
            .invoke(trails.requireView().findViewById<MapView>(R.id.mapView))
        idleUntil { CameraRecorder.moved != null }
        // The list's two caches (Market Micro in Seattle, Far Away Traditional in Denver).
        assertEquals(CameraUpdateFactory.newLatLngBounds(LatLngBounds.from(47.609, -104.9903, 39.7392, -122.342), 50),
            CameraRecorder.moved)
        screen.pause().stop().destroy() // the map's animations and render thread end with it
    }

    // The stand-in's "cy" is a premium member (a basic member's map settings are cleared each time the profile is saved).
    private fun signInCy() = runBlocking {
        val response = (ProfileApi(geoClient).logUserIn(UserLoginRequestBody("cy", "fern-pass-3")) as ApiResult.Success).value
        app.user.copyFrom(UserProfile.fromLoginResponse(response))
        geoClient.setAccessToken(app.user.token)
    }

    // Compose measures a lazy list's new rows only when its view draws, which a Robolectric window never does.
    @OptIn(ExperimentalComposeUiApi::class)
    private fun measureAndLayout(view: View) {
        if (view is RootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) (0 until view.childCount).forEach { measureAndLayout(view.getChildAt(it)) }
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

// The MapLibre map's camera move, recorded (its native camera does nothing under Robolectric).
@Implements(value = MapLibreMap::class, isInAndroidSdk = false)
class CameraRecorder {
    @Implementation
    fun moveCamera(update: CameraUpdate) {
        moved = update
    }

    companion object {
        var moved: CameraUpdate? = null
    }
}
