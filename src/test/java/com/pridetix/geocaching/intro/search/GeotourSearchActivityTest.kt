package com.pridetix.geocaching.intro.search

import android.view.View
import android.view.inputmethod.EditorInfo
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geotours.GeotourInfoActivity
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// J13 find a GeoTour by code: a GT code typed into the GeoTour search opens that GeoTour's info screen (its code and
// name); a code the API doesn't know is told on the screen.
@RunWith(RobolectricTestRunner::class)
class GeotourSearchActivityTest {

    /**
     * Started as each test instance is built, so the property already names this server before
     * signInAna or the screen makes any request; tearDown clears the property and stops the
     * server.
     */
    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    private fun search(code: String): GeotourSearchActivity {
        signInAna()
        val intent = GeotourSearchActivity.createIntent(RuntimeEnvironment.getApplication(), null)
        val activity = Robolectric.buildActivity(GeotourSearchActivity::class.java, intent).setup().get()
        val input = activity.binding.customSearchView.input
        input.text = code
        // Firing the search editor action stands in for the keyboard's search key, which is what
        // starts the lookup.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Peeking leaves the queued start in place for the test to take, and the wait ends on
        // either outcome, so the same helper serves both the found case and the unknown case.
        idleUntil { app.peekNextStartedActivity() != null || activity.binding.textError.visibility == View.VISIBLE }
        return activity
    }

    @Test
    fun aTypedCodeOpensThatGeotoursInfo() {
        search("GT1002")
        val info = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(GeotourInfoActivity::class.java.name, info.component?.className)
        assertEquals("GT1002", info.getStringExtra("GeotourInfoActivity.GT_CODE"))
        assertEquals("Alpine Trails Tour", info.getStringExtra("GeotourInfoActivity.TITLE"))
    }

    @Test
    fun anUnknownCodeIsToldAndOpensNothing() {
        val activity = search("GT9999")
        // Null because the search queued no start at all; the helper's peek consumed nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(activity.getString(R.string.invalid_code), activity.binding.textError.text.toString())
    }
}
