/*
 * Checks the personal-note screen end to end. A plain Activity is built only to call
 * GeocacheNoteActivity.start, and its recorded intent then opens the note screen for GC1002. The
 * text typed into the input is saved from the menu, which finishes the screen. The test then polls
 * the geocache API on the ApiStandIn server until the cache's user data carries the note.
 */
package com.pridetix.geocaching.intro.activities

import android.widget.EditText
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.onValidatedNetwork
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

// J15 personal note: a note written on the note screen and saved is kept and sent (GeocacheNoteWorker), so the
// cache read back from the API carries it.
@RunWith(RobolectricTestRunner::class)
class GeocacheNoteActivityTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun aSavedNoteIsSentWithItsCache() {
        signInAna()
        val app = GeoApplication.instance
        onValidatedNetwork(app)
        // start() needs a calling activity. Its recorded next intent is reused, so the screen gets
        // exactly the extras start() puts in.
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        GeocacheNoteActivity.start(caller, "GC1002")
        val activity = Robolectric.buildActivity(GeocacheNoteActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        activity.findViewById<EditText>(R.id.edit_input).setText("Behind the third crate")
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_item_save))
        // The screen is finishing right after the save, but sending happens later, which is why
        // the server is polled below.
        assertTrue(activity.isFinishing)

        val api = GeocacheApi(GeoClient.create(app, app.environment, app.user.token))
        // Null until the note has arrived; a non-Success answer throws on the cast.
        fun sentNote() = runBlocking { (api.getGeocache("GC1002") as ApiResult.Success).value.cacheUserData.geocacheNote?.noteText }
        idleUntil { sentNote() != null }
        assertEquals("Behind the third crate", sentNote())
    }
}
