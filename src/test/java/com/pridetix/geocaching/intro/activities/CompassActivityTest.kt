package com.pridetix.geocaching.intro.activities

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// J9 compass: the compass screen, opened as cache details opens it, shows the cache and, once the device has a fix,
// the distance to it and the fix's accuracy.
@RunWith(RobolectricTestRunner::class)
class CompassActivityTest {

    @Test
    fun aLocationFixShowsTheDistanceToTheCache() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val intent = CompassActivity.createIntent(app, LatLng(47.607, -122.34), "Pier Puzzle", "GC1001")
        val activity = Robolectric.buildActivity(CompassActivity::class.java, intent).setup().get()
        assertEquals("Pier Puzzle", activity.findViewById<TextView>(R.id.title).text.toString())

        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 47.6062
            longitude = -122.3321
            accuracy = 5f
            time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        val distance = activity.findViewById<TextView>(R.id.distance)
        idleUntil { distance.text.isNotEmpty() }
        // About 590 m (0.37 mi) away, 5 m (16 ft) accurate, in the default US units.
        assertEquals("0.4 mi", distance.text.toString())
        assertEquals("+/- 16 ft", activity.findViewById<TextView>(R.id.accuracy).text.toString())
    }
}
