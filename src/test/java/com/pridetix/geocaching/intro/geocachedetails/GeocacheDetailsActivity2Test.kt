package com.pridetix.geocaching.intro.geocachedetails

import android.Manifest
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.database.OnboardingFlagsStore
import app.map.pins.MapItem
import app.prefs.UserMapPrefs
import app.prefs.UserPrefs
import app.state.CacheDownloader
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.ComposeSemantics
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.loggeocache.LogGeocacheActivity
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.mainmap.map.MapLibreFragment
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.navigationmap.NavigationMapActivity
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

// J8/J14 trails map with the cache details rework: map type Trails (the map tab routes through MapDeciderFragment to
// MapLibreFragment) and the LaunchDarkly flag CACHE_DETAILS_REWORK on (as the debug menu's override screen sets it):
// a tapped pin's tray opens GeocacheDetailsActivity2 with the stand-in's cache, whose log and navigate actions open
// the log and navigation map screens.
@RunWith(RobolectricTestRunner::class)
class GeocacheDetailsActivity2Test {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun aTrailsMapPinOpensTheReworkedDetailsWhoseLogAndNavigateActionsOpenTheirScreens() {
        signInAna()
        UserPrefs(app).apply { hasSeenWelcome = true; hasSeenWarning = true }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val camera = CameraPosition.fromLatLngZoom(LatLng(47.608, -122.341), 14f) // Seattle
        UserMapPrefs(app).apply { cameraPosition = camera; mapType = MapType.TRAILS }
        LaunchDarkly.overrideBooleanFlag(LaunchDarklyFlag.CACHE_DETAILS_REWORK, true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ComposeSemantics.settle()
        val nav: Fragment = main.supportFragmentManager.primaryNavigationFragment!!
        val map = nav.childFragmentManager.primaryNavigationFragment as MapLibreFragment

        // The MapLibre map doesn't draw here: its camera collector's search and its symbol click's selection are
        // made as they make them, then the tray's summary of the selected cache is tapped.
        val shared = map.sharedMapViewModel
        shared.loadMapItems(CacheDownloader.mapMode, camera)
        idleUntil { shared.mapItems.value.isNotEmpty() }
        val pin = shared.mapItems.value.filterIsInstance<MapItem.Cache>().first { it.data.liteGeocache.refCode == "GC1001" }
        shared.setSelected(CacheDownloader.Destination.Cache("GC1001", LatLng(47.607, -122.34), pin.data.liteGeocache.name))
        repeat(3) { ComposeSemantics.settle() } // the tray flickers out and slides back in
        ComposeSemantics.clickText(map.requireView(), "Pier Puzzle")
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(GeocacheDetailsActivity2::class.java.name, opened.component?.className)

        val details = Robolectric.buildActivity(GeocacheDetailsActivity2::class.java, opened).setup().get()
        val root = details.window.decorView
        idleUntil { ComposeSemantics.settle(); "Pier Puzzle" in ComposeSemantics.texts(root) }
        val shown = ComposeSemantics.texts(root)
        assertTrue(shown.toString(), shown.containsAll(listOf("Pier Puzzle", "Difficulty 2.0 · Terrain 1.5", "Size: Cache size micro", "ana")))

        // Log: the log types offered for the cache, then the log screen for the one picked.
        ComposeSemantics.clickText(root, "Log")
        ComposeSemantics.clickText(ShadowDialog.getLatestDialog().window!!.decorView, "Write Note")
        assertEquals(LogGeocacheActivity::class.java.name, shadowOf(details).nextStartedActivity.component?.className)

        // Navigate: a mystery cache's navigation guide first (its prenav onboarding), then, once that guide has been
        // seen, the navigation map for the cache.
        ComposeSemantics.clickText(root, "Navigate")
        val guide = details.supportFragmentManager.findFragmentByTag("OnboardingDialog") as DialogFragment
        assertEquals(null, shadowOf(details).nextStartedActivity)
        guide.dismiss()
        OnboardingFlagsStore(app).markPrenavOnboarded(CacheType.MYSTERY)
        ComposeSemantics.clickText(root, "Navigate")
        val navigation = shadowOf(details).nextStartedActivity
        assertEquals(NavigationMapActivity::class.java.name, navigation.component?.className)
    }

    // A log started from the details (opened from the hides list), the details recreated (as on a rotation) while
    // the log screen is in front: the posted log's result still closes the details, as it does without the rotation.
    @Test
    fun aLogsResultReachesTheDetailsRecreatedWhileTheLogWasOpen() {
        signInAna()
        val controller = Robolectric.buildActivity(GeocacheDetailsActivity2::class.java,
            GeocacheDetailsActivity2.createIntent(app, "GC1001", "HidesListFrag")).setup()
        val root = controller.get().window.decorView
        idleUntil { ComposeSemantics.settle(); "Pier Puzzle" in ComposeSemantics.texts(root) }
        ComposeSemantics.clickText(root, "Log")
        ComposeSemantics.clickText(ShadowDialog.getLatestDialog().window!!.decorView, "Write Note")
        val log = shadowOf(controller.get()).nextStartedActivityForResult
        assertEquals(LogGeocacheActivity::class.java.name, log.intent.component?.className)

        val details = controller.recreate().get()
        details.activityResultRegistry.dispatchResult(log.requestCode, android.app.Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        assertTrue(details.isFinishing)
    }
}
