package com.pridetix.geocaching.intro.trackables.logs

import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.types.ProfileSummary
import com.pridetix.geocaching.intro.types.Trackable
import com.pridetix.geocaching.intro.types.TrackableLog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// J20 trackables: a trackable's logs, opened as its details' "read more" opens them, list the logs the API holds for
// it, each with who logged it and what they wrote.
@RunWith(RobolectricTestRunner::class)
class TrackableLogsActivityTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @After
    fun tearDown() {
        // Clearing the property first keeps it from pointing at a server that this test is about
        // to stop.
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun theLogsListShowsTheTrackablesLogs() {
        // Sign-in comes before the activity is built, so the activity starts with a user already
        // in place.
        signInAna()
        val logs = Robolectric.buildActivity(TrackableLogsActivity::class.java, TrackableLogsActivity.createIntent(app, "TB1001")).setup().get()
        // The list is taken as the first child of the content frame, so this lookup depends on the
        // activity putting its ListView at the root of its content.
        val list = logs.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        idleUntil { list.childCount > 0 && list.getChildAt(0).findViewById<TextView>(R.id.text_view_user_name) != null }
        val row = list.getChildAt(0)
        assertEquals("bo", row.findViewById<TextView>(R.id.text_view_user_name).text.toString())
        assertEquals("Left it with the market micro.", row.findViewById<TextView>(R.id.text_view_user_message).text.toString())
    }

    // Offline, the logs list shows the logs stored for the trackable (TrackableLogsFragment reads them back by its code).
    @Test
    fun storedLogsAreReadBackByTheTrackablesCode() {
        val db = app.databaseHelper
        db.saveTrackable(Trackable().apply { referenceCode = "TB1001"; name = "Rubber Duck Racer" })
        val bo = ProfileSummary("PR2002", "owner-PR2002", null, "bo", 3)
        // The log's referenceCode "TB1001", not its own code "TL1001", is what
        // getTrackableLogs("TB1001") finds it by. The author comes back from the ProfileSummary as
        // loggedBy.userName.
        db.saveTrackableLogs(listOf(TrackableLog(14, TrackableLog.Geocache("GC1002", "Market Micro"), bo).apply {
            code = "TL1001"
            referenceCode = "TB1001"
            text = "Left it with the market micro."
        }))

        val logs = db.getTrackableLogs("TB1001")
        assertEquals(listOf("TL1001"), logs.map { it.code })
        assertEquals("bo", logs[0].loggedBy.userName)
    }
}
