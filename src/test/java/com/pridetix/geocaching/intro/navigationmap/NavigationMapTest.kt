package com.pridetix.geocaching.intro.navigationmap

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Vibrator
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.prefs.UserMapPrefs
import app.prefs.UserPrefs
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.location.LocationFlow
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.types.Waypoint
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.geometry.LatLngBounds
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

// J9 navigate to a cache, the navigation map: the screen, opened as cache details opens it (the puzzle cache, before
// arrival: no full data held), loads the cache from the stand-in into its view model (built by the app's Dagger graph).
// Its MapLibre map view inflates (MapLibre started by the app; its native calls do nothing here), the Google map never
// becomes ready (no Play services), so the test reads what the screen shows from its view model and its views.
@RunWith(RobolectricTestRunner::class)
class NavigationMapTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    private fun startNavigation(cacheCode: String, waypoint: Waypoint? = null): NavigationMapActivity {
        signInAna()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val intent = NavigationMapActivity.createIntent(app, cacheCode, CacheType.MYSTERY.id, false, false, waypoint)
        return Robolectric.buildActivity(NavigationMapActivity::class.java, intent).setup().get()
    }

    private fun screensViewModel(cacheCode: String, waypoint: Waypoint? = null): NavigationViewModel {
        val screen = startNavigation(cacheCode, waypoint)
        return ViewModelProvider(screen, screen.vmFactory)[NavigationViewModel::class.java].also { vm ->
            idleUntil { vm.viewStateFlow.value != CacheState.Loading }
        }
    }

    @Test
    fun theCacheIsTheTargetAndAFixGivesTheDistanceToIt() {
        UserPrefs(app).apply { useMetric = true; preferNavNorthUp = false }
        UserMapPrefs(app).mapType = MapType.SATELLITE // chosen in the map settings
        val vm = screensViewModel("GC1001")
        // The screen shows its Google map (not the MapLibre trails map) in the chosen type.
        assertEquals(MapType.SATELLITE, vm.mapTypeState.value)
        assertFalse(vm.isTrailsMap)
        val loaded = vm.viewStateFlow.value as CacheState.CacheLoaded
        assertEquals("Pier Puzzle", loaded.cache.name)
        assertEquals(47.607, vm.cacheLatLng.value.latitude, 1e-5) // its posted coordinates (kept as floats)
        assertEquals(-122.34, vm.cacheLatLng.value.longitude, 1e-5)

        // The screen's fixes come from Play services' fused provider (LocationFlow), which needs Google Play services:
        // here LocationServices.API fails (SERVICE_INVALID) and never calls back, so the fix is handed to LocationFlow's
        // own callback as the provider would hand it.
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 47.6062; longitude = -122.3321; accuracy = 5f; time = System.currentTimeMillis()
        }
        val callback = LocationFlow::class.java.getDeclaredField("callback").apply { isAccessible = true }
            .get(vm.locationFlow) as LocationCallback
        callback.onLocationResult(LocationResult.create(listOf(fix)))

        val (distance, state) = runBlocking { vm.proximityFlow.first() to vm.stateFlow.first() }
        assertEquals(598.6, distance, 0.5) // metres from the fix to the cache's posted coordinates
        assertEquals(vm.cacheLatLng.value, state.destinationLatLng)
        assertEquals(LatLng(47.6062, -122.3321), state.userLatLng)
        assertEquals(5f, state.accuracy)
        // The distance boxes show it in the user's units (metric here, with "keep north up" off).
        assertTrue(vm.metricUnits)
    }

    // J9 with "vibrate close to a cache" on (the navigation settings): a fix within the proximity distance of the
    // cache vibrates once; a fix farther away doesn't.
    @Test
    fun withTheSettingOnTheMapVibratesCloseToTheCache() {
        UserPrefs(app).showProximityAlert = true
        val vm = screensViewModel("GC1001")
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        fix(vm, 47.6062, -122.3321) // about 600 m away
        ShadowLooper.idleMainLooper()
        assertEquals(0L, vibrator.milliseconds)
        fix(vm, 47.60705, -122.34005) // a few metres from the cache
        ShadowLooper.idleMainLooper()
        assertEquals(500L, vibrator.milliseconds)
    }

    // A fix handed to the screen's LocationFlow as Play services' fused provider would hand it.
    private fun fix(vm: NavigationViewModel, latitude: Double, longitude: Double) {
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; accuracy = 5f; time = System.currentTimeMillis()
        }
        (LocationFlow::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(vm.locationFlow)
            as LocationCallback).onLocationResult(LocationResult.create(listOf(fix)))
    }

    @Test
    fun bothTrailsTypesShowTheMapLibreMap() {
        UserMapPrefs(app).mapType = MapType.TRAILS_STAGING // the trails map's staging tiles, from the debug menu
        val screen = startNavigation("GC1001")
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.mapView).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.map_fragment).visibility)
    }

    // The trails map opens framed on the user and the loaded cache (not on the 0,0 the cache held before loading).
    @Test
    fun theMapIsFramedOnTheLoadedCache() {
        val vm = screensViewModel("GC1001")
        // The update's class is internal to MapLibre: its bounds are read through their getter.
        val bounds = vm.cameraBounds.let { it.javaClass.getMethod("getBounds").invoke(it) } as LatLngBounds
        assertTrue(bounds.contains(org.maplibre.android.geometry.LatLng(vm.cacheLatLng.value.latitude, vm.cacheLatLng.value.longitude)))
    }

    @Test
    fun aWaypointPassedInIsTheTargetInsteadOfTheCache() {
        val parking = Waypoint.Builder().setCode("PK1001").setName("Parking").setLatitude(47.61).setLongitude(-122.35).build()
        val vm = screensViewModel("GC1001", parking)
        assertEquals(LatLng(47.61, -122.35), vm.cacheLatLng.value)
        assertEquals(parking, (vm.viewStateFlow.value as CacheState.CacheLoaded).waypoint)
    }

    @Test
    fun aCacheThatCantBeLoadedShowsTheError() {
        val vm = screensViewModel("GC9999")
        assertEquals(CacheState.Error("Unable to load geocache"), vm.viewStateFlow.value)
    }
}
