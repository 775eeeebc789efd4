package com.pridetix.geocaching.intro.trackables

import android.widget.TextView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// J20 trackables: the trackable details screen, opened with a trackable's code as the inventory opens it, loads the
// trackable from the API and shows its name and code.
@RunWith(RobolectricTestRunner::class)
class TrackableDetailsActivityTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun detailsShowTheTrackablesNameAndCode() {
        signInAna()
        val intent = TrackableDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), "TB1001", null, null)
        // The build's manifest gives the application an AppCompat theme; the screen's Material buttons need the
        // app's own (Material) theme, which the screen doesn't set itself.
        val controller = Robolectric.buildActivity(TrackableDetailsActivity::class.java, intent)
        controller.get().setTheme(R.style.Theme_App)
        val activity = controller.setup().get()
        val name = activity.findViewById<TextView>(R.id.trackable_name)
        idleUntil { name.text.isNotEmpty() }
        assertEquals("Rubber Duck Racer", name.text.toString())
        assertEquals("TB1001", activity.findViewById<TextView>(R.id.trackable_code).text.toString())
    }
}
