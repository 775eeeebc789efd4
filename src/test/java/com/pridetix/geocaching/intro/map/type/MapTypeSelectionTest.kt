package com.pridetix.geocaching.intro.map.type

import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import app.prefs.UserMapPrefs
import app.prefs.UserPrefs
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.ComposeSemantics
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

// J8 main map, map type selection: the map's map-type button opens the map settings, and a type chosen there is kept
// in the user's map prefs, which the map applies (BaseMapFragInjected.applyMapType). The Google map itself never
// becomes ready here (no Play services), so the type on the map can't be read: the test reads the prefs it comes from.
@RunWith(RobolectricTestRunner::class)
class MapTypeSelectionTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    // Signed in (a basic member) on the map tab, the map type button tapped: the settings dialog's window.
    private fun openMapSettings(): Pair<MainActivity, View> {
        signInAna()
        UserPrefs(app).apply { hasSeenWelcome = true; hasSeenWarning = true }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        UserMapPrefs(app).apply {
            cameraPosition = CameraPosition.fromLatLngZoom(LatLng(47.608, -122.341), 14f)
            mapType = MapType.HYBRID
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val map = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
        ShadowLooper.idleMainLooper(1_200, TimeUnit.MILLISECONDS) // the button's debounce
        map.requireView().findViewById<View>(R.id.map_button_map_type).performClick()
        ShadowLooper.idleMainLooper()
        val settings = map.parentFragmentManager.fragments.filterIsInstance<MapTypeSelectionFragment>().single()
        val root = settings.requireDialog().window!!.decorView
        measureAndLayout(root)
        return main to root
    }

    @Test
    fun aChosenMapTypeIsKeptForTheMap() {
        val (_, settings) = openMapSettings()
        ComposeSemantics.clickText(settings, "Map type satellite")
        assertEquals(MapType.SATELLITE, UserMapPrefs(app).mapType)
    }

    @Test
    fun aBasicMemberChoosingTrailsIsOfferedPremiumAndKeepsTheType() {
        val (main, settings) = openMapSettings()
        ComposeSemantics.clickText(settings, "Map type trails")
        assertEquals(MapType.HYBRID, UserMapPrefs(app).mapType)
        assertEquals(PremiumUpsellActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    // Compose lays out a lazy list's rows only when its view draws, which a Robolectric window never does.
    @OptIn(ExperimentalComposeUiApi::class)
    private fun measureAndLayout(view: View) {
        if (view is RootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) (0 until view.childCount).forEach { measureAndLayout(view.getChildAt(it)) }
    }
}
