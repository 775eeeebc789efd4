/*
 * Both tests open the screen signed in, click the current-location view and take the permission
 * request that Robolectric recorded on the activity. They then hand back a result by calling
 * onRequestPermissionsResult with that request's code and idle the main looper so the screen's
 * reaction runs. Last, they read the latest toast.
 */
package com.pridetix.geocaching.intro.search

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager.PERMISSION_DENIED
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

// J31 location permission: the search-by-location screen's "current location" asks for fine and coarse location;
// denied, it tells the user that it can't detect the location.
@RunWith(RobolectricTestRunner::class)
class LocationSearchPermissionTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun deniedLocationTellsTheUserItCantDetectTheLocation() {
        signInAna()
        val intent = LocationSearchActivity.createIntent(RuntimeEnvironment.getApplication(), false)
        val search = Robolectric.buildActivity(LocationSearchActivity::class.java, intent).setup().get()
        search.findViewById<android.view.View>(R.id.current_location).performClick()
        val request = shadowOf(search).lastRequestedPermission
        // The array becomes a list so the comparison is by content and order: fine location first,
        // then coarse.
        assertEquals(listOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())

        // The recorded request code is passed back so the activity matches the result to its own
        // request; each permission comes back denied.
        search.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
        // The toast is read only after queued main-thread work has run.
        ShadowLooper.idleMainLooper()
        assertEquals(search.getString(R.string.cannot_detect_location), ShadowToast.getTextOfLatestToast())
    }

    // A request cancelled before the user decides (Android hands back empty results) grants nothing: the screen says
    // it can't detect the location instead of asking again.
    @Test
    fun aCancelledRequestTellsTheUserItCantDetectTheLocation() {
        signInAna()
        val intent = LocationSearchActivity.createIntent(RuntimeEnvironment.getApplication(), false)
        val search = Robolectric.buildActivity(LocationSearchActivity::class.java, intent).setup().get()
        search.findViewById<android.view.View>(R.id.current_location).performClick()
        val request = shadowOf(search).lastRequestedPermission

        // Empty permission and result arrays are what Android returns when the request is
        // cancelled before the user answers.
        search.onRequestPermissionsResult(request.requestCode, emptyArray(), IntArray(0))
        ShadowLooper.idleMainLooper()
        // The same recorded object means the screen made no new permission request after the
        // cancelled one.
        assertSame(request, shadowOf(search).lastRequestedPermission)
        assertEquals(search.getString(R.string.cannot_detect_location), ShadowToast.getTextOfLatestToast())
    }
}
