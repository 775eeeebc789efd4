package com.pridetix.geocaching.intro.coordinatecollector.fragments

import androidx.navigation.Navigation
import com.google.gson.JsonParser
import com.pridetix.geocaching.intro.ComposeSemantics
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.onValidatedNetwork
import com.pridetix.geocaching.intro.profile.ProfileDirections
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

// J9 coordinate collector, save coordinates: the collected coordinate, handed to the save screen as the collector's
// map hands it, is saved under the name typed there: the account's collected coordinates on the server hold it, and
// the screen goes back to the hides list. (The collector's map screen, CoordinateMapFragment, is out of the build.)
@RunWith(RobolectricTestRunner::class)
class SaveCoordinatesFragmentTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true) // frames only as the clock is advanced: the saving spinner
    }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun aNamedCoordinateIsSavedToTheAccount() {
        val user = signInAna()
        onValidatedNetwork(GeoApplication.instance)
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        UserProfileNavHost.startActivity(caller, user.username, user.publicGuid, user.publicGuid)
        val controller = Robolectric.buildActivity(UserProfileNavHost::class.java, shadowOf(caller).nextStartedActivity).create()
        val host = controller.get()
        val nav = Navigation.findNavController(host, R.id.user_profile_nav_host_fragment)
        nav.navigate(ProfileDirections.toHidesList())
        // 12 fixes averaged to 4.5 m (AccuracyRating's first grade), as the collector hands them on.
        val collected = CoordinateCollectorDirections.createSaveCoordinates(
            47.6f, -122.3f, 4.5f, 12, "", "", 0, "", false, false, ""
        )
        nav.navigate(R.id.saveCoordinatesFragment, collected.arguments)
        controller.start().postCreate(null).resume().visible()
        ComposeSemantics.settle()

        val screen = host.window.decorView
        ComposeSemantics.type(screen, "SaveCoordinatesNameField", "Trailhead")
        ComposeSemantics.clickText(screen, host.getString(R.string.save))
        idleUntil { nav.currentDestination?.id == R.id.hidesListFragment }

        val saved = JsonParser.parseString(get("/mobile/v1/collectedcoordinates/user", user.token!!))
            .asJsonObject.getAsJsonArray("data").single().asJsonObject
        assertEquals("Trailhead", saved.get("name").asString)
        assertEquals(47.6, saved.get("latitude").asDouble, 1e-5)
        assertEquals(-122.3, saved.get("longitude").asDouble, 1e-5)
        assertEquals(4.5, saved.get("accuracyInMeters").asDouble, 1e-5)
        assertEquals(12, saved.get("sampleCount").asInt)
    }

    private fun get(path: String, token: String): String {
        val connection = URL(standIn.baseUrl() + path).openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "bearer $token")
        return connection.inputStream.bufferedReader().readText()
    }
}
