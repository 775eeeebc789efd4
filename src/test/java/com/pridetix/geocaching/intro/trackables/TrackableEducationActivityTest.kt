package com.pridetix.geocaching.intro.trackables

import android.view.ViewGroup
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
import org.robolectric.Shadows.shadowOf

// J20 trackables: the info button of the trackable details screen opens the trackables education screen, which
// shows one row per log type (bound by the butterknife binders), each with its name, blurb and description.
@RunWith(RobolectricTestRunner::class)
class TrackableEducationActivityTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun theInfoButtonOfTheDetailsOpensTheLogTypeRows() {
        signInAna()
        val intent = TrackableDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), "TB1002", null, null)
        val details = Robolectric.buildActivity(TrackableDetailsActivity::class.java, intent)
        details.get().setTheme(R.style.Theme_App)
        val activity = details.setup().get()
        idleUntil { activity.findViewById<TextView>(R.id.trackable_name).text.isNotEmpty() }
        shadowOf(activity).clickMenuItem(R.id.menu_item_info)

        val started = shadowOf(activity).nextStartedActivity
        // The screen keeps the application's theme (a Material one with an action bar, which it shows its up button in).
        val rows = Robolectric.buildActivity(TrackableEducationActivity::class.java, started).setup().get()
            .findViewById<ViewGroup>(R.id.ll_log_types)
        assertEquals(7, rows.childCount)
        val first = rows.getChildAt(0)
        assertEquals(activity.getString(R.string.log_type_retrieve), first.findViewById<TextView>(R.id.text_type).text.toString())
        assertEquals(activity.getString(R.string.log_type_retrieve_description),
            first.findViewById<TextView>(R.id.text_type_description).text.toString())
    }
}
