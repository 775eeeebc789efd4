package com.pridetix.geocaching.intro.search

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.trackables.SECRET_CODE
import com.pridetix.geocaching.intro.trackables.TRACKABLE_CODE
import com.pridetix.geocaching.intro.trackables.TrackableDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// J20 trackables: the search by tracking code, opened with a code as a coord.info link or the map's search opens it,
// finds the trackable on the API and opens its details (with the tracking number when that was searched); a code the
// API doesn't know shows "invalid code", one that nobody activated (inactive, no owner) "not activated".
@RunWith(RobolectricTestRunner::class)
class TrackableSearchActivityTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun aCodeOpensItsTrackablesDetails() {
        signInAna()
        val search = Robolectric.buildActivity(TrackableSearchActivity::class.java, TrackableSearchActivity.newIntent(app, "TB1001")).setup().get()
        var opened: Intent? = null
        idleUntil { shadowOf(search).nextStartedActivity?.also { opened = it } != null }
        assertEquals(TrackableDetailsActivity::class.java.name, opened!!.component!!.className)
        assertEquals("TB1001", opened!!.getStringExtra(TRACKABLE_CODE))
    }

    @Test
    fun theTrackingNumberFoundInHandIsHandedToTheDetails() {
        signInAna()
        // the number on the tag, as typed: its hash matches the trackable's in any case, so the details (and the logs
        // that need the number) get it
        val search = Robolectric.buildActivity(TrackableSearchActivity::class.java, TrackableSearchActivity.newIntent(app, "tbkey2")).setup().get()
        var opened: Intent? = null
        idleUntil { shadowOf(search).nextStartedActivity?.also { opened = it } != null }
        assertEquals("TB1002", opened!!.getStringExtra(TRACKABLE_CODE))
        assertEquals("tbkey2", opened!!.getStringExtra(SECRET_CODE))
    }

    @Test
    fun aTrackableNobodyActivatedShowsNotActivated() {
        signInAna()
        val search = Robolectric.buildActivity(TrackableSearchActivity::class.java, TrackableSearchActivity.newIntent(app, "TB1003")).setup().get()
        val error = search.findViewById<TextView>(R.id.text_error)
        idleUntil { error.visibility == View.VISIBLE && error.text.isNotEmpty() } // it shows, empty, while the search runs
        assertEquals(app.getString(R.string.trackable_not_activated), error.text.toString())
        assertEquals(null, shadowOf(search).nextStartedActivity)
    }

    @Test
    fun anUnknownCodeShowsInvalidCode() {
        signInAna()
        val search = Robolectric.buildActivity(TrackableSearchActivity::class.java, TrackableSearchActivity.newIntent(app, "TB9999")).setup().get()
        val error = search.findViewById<TextView>(R.id.text_error)
        idleUntil { error.visibility == View.VISIBLE && error.text.isNotEmpty() }
        assertEquals(app.getString(R.string.invalid_code), error.text.toString())
    }
}
