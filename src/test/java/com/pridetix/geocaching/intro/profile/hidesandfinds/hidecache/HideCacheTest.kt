package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.pridetix.geocaching.intro.ComposeSemantics.settle
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity2
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.onValidatedNetwork
import com.pridetix.geocaching.intro.profile.ProfileDirections
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

// J22 hide a cache: from the hides list the hide form takes a name, a checked coordinate, size, difficulty and
// terrain, and saving it leaves a new unpublished cache of the account on the server.
@RunWith(RobolectricTestRunner::class)
class HideCacheTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun savingTheFormCreatesAnUnpublishedHide() {
        val (host, form, viewModel) = openHideForm()
        // The form's fields as its pickers and text fields set them (the pickers are separate screens).
        viewModel.setName("Ferry Fence")
        viewModel.setSize(CacheSize.SMALL)
        viewModel.setDifficulty(Difficulty.D20)
        viewModel.setTerrain(Terrain.T15)
        viewModel.setAcceptedTerms(true)
        settle()
        // A set coordinate shows a Google map, which can't draw under Robolectric (its BitmapDescriptorFactory is never
        // initialized): the form's Compose content is taken off the screen before the coordinate is checked, as the
        // coordinates screen checks it, and saved as the top bar's save button does (HideCacheEvent.SaveHide).
        (form.requireView().parent as ViewGroup).removeView(form.requireView())
        var problems: List<Int>? = null
        viewModel.validateCoordinates("N 47° 36.372' W 122° 19.926'", Locale.US) { problems = it }
        idleUntil { problems != null }
        assertEquals(emptyList<Int>(), problems)
        HideCacheFragment::class.java.getDeclaredMethod("onInteraction", HideCacheEvent::class.java)
            .apply { isAccessible = true }.invoke(form, HideCacheEvent.SaveHide)
        var details: Intent? = null
        idleUntil { shadowOf(host).nextStartedActivity?.also { details = it } != null }

        // The saved hide opens in the cache details, and the server holds it among the account's unpublished caches.
        assertEquals(GeocacheDetailsActivity2::class.java.name, details!!.component?.className)
        assertTrue(details!!.getBooleanExtra("refresh", false)) // loaded from the server, not the local copy
        val code = details!!.getStringExtra("geocacheRefCode")
        val unpublished = JsonParser.parseString(get("/mobile/v1/users/unpublished", GeoApplication.instance.user.token!!))
            .asJsonObject.getAsJsonArray("data").map { it.asJsonObject.get("referenceCode").asString to it.asJsonObject.get("name").asString }
        assertEquals(listOf(code to "Ferry Fence"), unpublished)
    }

    // A typed coordinate closer than 161 m to another cache is not taken over: the check answers with the
    // "location unavailable" message, and the form can't be saved without a location.
    @Test
    fun aCoordinateNextToAnotherCacheIsRefused() {
        val (_, _, viewModel) = openHideForm()
        viewModel.setName("Pier Twin")
        viewModel.setSize(CacheSize.SMALL)
        viewModel.setDifficulty(Difficulty.D20)
        viewModel.setTerrain(Terrain.T15)
        viewModel.setAcceptedTerms(true)
        var problems: List<Int>? = null
        viewModel.validateCoordinates("N 47° 36.432' W 122° 20.400'", Locale.US) { problems = it } // 25 m from GC1001
        idleUntil { problems != null }
        assertEquals(listOf(R.string.location_unavailable_desc), problems)
        assertEquals(null, viewModel.state.value.coordinate)
        assertFalse(viewModel.canSave())
    }

    // The form opened from the hides list, with its view model (scoped to the hides graph, as the form holds it).
    private fun openHideForm(): Triple<UserProfileNavHost, HideCacheFragment, HideCacheViewModel> {
        val user = signInAna()
        onValidatedNetwork(GeoApplication.instance)
        // The form saves only on a Wi-Fi, cellular or ethernet network (isNetworkAvailable).
        val connectivity = GeoApplication.instance.getSystemService(ConnectivityManager::class.java)
        val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork)!!
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        UserProfileNavHost.startActivity(caller, user.username, user.publicGuid, user.publicGuid)
        val controller = Robolectric.buildActivity(UserProfileNavHost::class.java, shadowOf(caller).nextStartedActivity).create()
        val host = controller.get()
        val nav = Navigation.findNavController(host, R.id.user_profile_nav_host_fragment)
        nav.navigate(ProfileDirections.toHidesList())
        // The hides list's "hide a cache" (HidesListFragment.openHideCache), without the type picker it opens first.
        nav.navigate(R.id.toHideCacheFragment, Bundle().apply { putBoolean("openTypeOnStart", false) })
        controller.start().postCreate(null).resume().visible()
        settle()
        val form = host.supportFragmentManager.findFragmentById(R.id.user_profile_nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as HideCacheFragment
        return Triple(host, form, ViewModelProvider(nav.getBackStackEntry(R.id.hides_nav_graph), form.viewModelFactory)[HideCacheViewModel::class.java])
    }

    private fun get(path: String, token: String): String {
        val connection = URL(standIn.baseUrl() + path).openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "bearer $token")
        return connection.inputStream.bufferedReader().readText()
    }
}
