package com.pridetix.geocaching.intro.coordinatecollector.fragments

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import androidx.navigation.Navigation
import app.prefs.UserMapPrefs
import com.pridetix.geocaching.intro.ComposeSemantics.clickText
import com.pridetix.geocaching.intro.ComposeSemantics.settle
import com.pridetix.geocaching.intro.ComposeSemantics.texts
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.onValidatedNetwork
import com.pridetix.geocaching.intro.profile.ProfileDirections
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

// J9 coordinate collector: the hides list's "coordinates" option opens the collector map; "Collect coordinates"
// takes the location fixes, a fix within 5 m after the first wait is the result, and "Save" opens the save screen
// with that coordinate (SaveCoordinatesFragmentTest saves it).
@RunWith(RobolectricTestRunner::class)
class CoordinateCollectorTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true) // frames only as the clock is advanced: the collecting spinner
    }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun anAccurateFixIsCollectedAndHandedToTheSaveScreen() {
        val user = signInAna()
        onValidatedNetwork(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The trails map (MapLibre): Google's camera updates need Play services, which Robolectric lacks.
        UserMapPrefs(app).mapType = MapType.TRAILS
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        UserProfileNavHost.startActivity(caller, user.username, user.publicGuid, user.publicGuid)
        val controller = Robolectric.buildActivity(UserProfileNavHost::class.java, shadowOf(caller).nextStartedActivity).create()
        val host = controller.get()
        val nav = Navigation.findNavController(host, R.id.user_profile_nav_host_fragment)
        nav.navigate(ProfileDirections.toHidesList())
        // What the hides list's option 0 hands on (HidesListFragment's ToCoordinateCollector).
        nav.navigate(R.id.toCoordinateMapFragment, Bundle().apply { putBoolean("openCoordinatesTabOnSave", true) })
        controller.start().postCreate(null).resume().visible()
        settle()
        val root = host.window.decorView
        assertEquals(R.id.coordinateMapFragment, nav.currentDestination?.id)

        clickText(root, host.getString(R.string.collect_coordinates))
        settle()
        assertTrue(texts(root).toString(), host.getString(R.string.dont_move_collecting_coords) in texts(root))
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 47.6205; longitude = -122.3493; accuracy = 3f; time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        // The collector's first wait: 5 s on the coroutines' own clock, while the main looper runs.
        repeat(55) { Thread.sleep(100); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
        settle()
        assertTrue(texts(root).toString(), host.getString(R.string.collected) in texts(root))

        clickText(root, host.getString(R.string.save))
        settle()
        assertEquals(R.id.saveCoordinatesFragment, nav.currentDestination?.id)
        val args = SaveCoordinatesFragmentArgs.fromBundle(nav.currentBackStackEntry!!.arguments!!)
        assertEquals(47.6205f, args.latitude, 1e-4f)
        assertEquals(-122.3493f, args.longitude, 1e-4f)
        assertEquals(3f, args.accuracy, 0.01f)
        assertTrue(args.openCoordinatesTabOnSave)
    }
}
