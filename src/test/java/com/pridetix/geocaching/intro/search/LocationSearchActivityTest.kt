package com.pridetix.geocaching.intro.search

import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import app.prefs.UserMapPrefs
import app.state.CacheDownloader
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// J10 search caches by place: a place name typed into the search by location opens the map on that place (the API's
// centre for it) with the caches around it kept as the map's items; a place the API doesn't know is told on the
// screen.
@RunWith(RobolectricTestRunner::class)
class LocationSearchActivityTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    private fun search(place: String): LocationSearchActivity {
        signInAna()
        val search = Robolectric.buildActivity(LocationSearchActivity::class.java, LocationSearchActivity.createIntent(app, false)).setup().get()
        val input = search.binding.customSearchView.input
        input.text = place
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { shadowOf(app).peekNextStartedActivity() != null || search.binding.textError.visibility == View.VISIBLE }
        return search
    }

    @Test
    fun aPlaceNameOpensTheMapThereWithTheCachesAroundIt() {
        search("seattle")
        assertEquals(Uri.parse("inApp://MainActivity/MAP"), shadowOf(app).nextStartedActivity.data)
        // The stand-in's Seattle, Washington: 47.6062, -122.3321.
        assertEquals(LatLng(47.6062, -122.3321), UserMapPrefs(app).cameraPosition.target)
        val kept = runBlocking { GeoDatabase.getInstance().liteGeocacheDao.getGeocachesForAdventure(CacheDownloader.selectedCache!!.timestamp) }
        // Denver's Far Away Traditional is not around it.
        assertEquals(setOf("Pier Puzzle", "Market Micro", "Hilltop Multi"), kept.map { it.liteGeocache.name }.toSet())
    }

    @Test
    fun anUnknownPlaceIsToldAndOpensNothing() {
        val search = search("Atlantis")
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(search.getString(R.string.invalid_code), search.binding.textError.text.toString())
    }
}
