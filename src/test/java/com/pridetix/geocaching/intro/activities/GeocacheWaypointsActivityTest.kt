/*
 * Checks that deleting a user waypoint removes it both on screen and on the server. A waypoint is
 * first added and synced, as the add-waypoint screen does it. Then cache details for GC1001 is
 * opened, and its go-to-waypoints event is fired, with the recorded intent replayed into the
 * waypoints screen. The Compose content is driven through ComposeSemantics after a forced measure
 * and layout pass: the user's tab, the waypoint row, the trash icon, and then the confirm button
 * in the dialog. The test then waits for the row to vanish and for the API's list to be empty.
 */
package com.pridetix.geocaching.intro.activities

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.ComposeSemantics
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsMvp.GeocacheDetailsEvent
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.api.waypoints.WaypointsApi
import com.pridetix.geocaching.intro.onValidatedNetwork
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

// J16 user waypoints: a user waypoint deleted on the cache's waypoints screen (its trash icon, then the dialog's
// delete) is gone from the screen and, once synced (WaypointSyncWorker), from the cache's waypoints on the API.
@RunWith(RobolectricTestRunner::class)
class GeocacheWaypointsActivityTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun aDeletedWaypointIsRemovedAndSynced() {
        signInAna()
        val app = GeoApplication.instance
        onValidatedNetwork(app)
        val api = WaypointsApi(GeoClient.create(app, app.environment, app.user.token))
        fun onServer() = runBlocking { (api.getWaypointsForCache("GC1001") as ApiResult.Success).value.waypoints }
        addWaypoint("Parking")
        // Deleting only means something once the waypoint exists on the server, so the test waits
        // for the sync first.
        idleUntil { onServer().isNotEmpty() }

        // create().start().resume() stops short of the postCreate and visible steps that setup()
        // would add.
        val details = Robolectric.buildActivity(GeocacheDetailsActivity::class.java,
            GeocacheDetailsActivity.createIntent(app, "GC1001", "GeocacheSearch")).create().start().resume().get()
        val rows = details.findViewById<RecyclerView>(R.id.recycler).adapter!!
        // The event below is only sent once the details adapter holds its 5 rows.
        idleUntil { rows.itemCount == 5 }
        // The waypoints screen is reached through the presenter's event rather than a tap. The
        // intent it starts is only recorded, and it is replayed on the next line.
        details.presenter.handleEvent(GeocacheDetailsEvent.GoToWaypointsEvent)
        val screen = Robolectric.buildActivity(GeocacheWaypointsActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        val root = screen.window.decorView
        // Every read first forces measure and layout on all Compose roots and settles, so the
        // texts collected reflect the latest state.
        fun shown() = measureAndLayout(root).let { ComposeSemantics.settle(); ComposeSemantics.texts(root) }
        idleUntil { screen.getString(R.string.you) in shown() }
        ComposeSemantics.clickText(root, screen.getString(R.string.you))
        idleUntil { screen.getString(R.string.my_waypoint) in shown() }
        // One row: the synced waypoint keeps its local row (the server's copy is not stored beside it).
        val one = screen.resources.getQuantityString(R.plurals.you_have_added_waypoints_plural, 1, 1)
        // The filter keeps count lines, empty texts and the row's name. Exactly the one-waypoint
        // count line plus one row, and no empty text, shows that the server's copy was not stored
        // as a second row.
        assertEquals(listOf(one, screen.getString(R.string.my_waypoint)), shown().filter { it == one || it.isEmpty() || it == screen.getString(R.string.my_waypoint) })
        // The row (its name is the app's "My waypoint"; the name typed is its description) opens its actions.
        ComposeSemantics.clickText(root, screen.getString(R.string.my_waypoint))
        measureAndLayout(root)
        // The trash icon is found by its tag. Layout is redone first because tapping the row has
        // just changed the tree.
        ComposeSemantics.click(root, "delete_waypoint_icon")
        // The confirmation is a dialog window of its own.
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        // Laid out on its own, since the dialog's Compose root sits under the dialog's window, not
        // under the activity's decor view.
        measureAndLayout(dialog)
        ComposeSemantics.clickText(dialog, screen.getString(R.string.delete_waypoint_affirm))
        idleUntil { screen.getString(R.string.my_waypoint) !in shown() }
        assertEquals(false, screen.getString(R.string.my_waypoint) in shown())
        // The server's list empties only after the deletion has been synced.
        idleUntil { onServer().isEmpty() }
        assertEquals(emptyList<Any>(), onServer())
    }

    // As EditWaypointActivityTest adds one.
    private fun addWaypoint(name: String) {
        val intent = EditWaypointActivity.createIntent(GeoApplication.instance, LegacyGeocache.Builder().setCode("GC1001").build())
        val activity = Robolectric.buildActivity(EditWaypointActivity::class.java, intent).setup().get()
        val field = activity.findViewById<EditText>(R.id.waypoint_name)
        idleUntil { field.text.isNotEmpty() }
        field.setText(name)
        activity.findViewById<EditText>(R.id.degrees_latitude).setText("47")
        activity.findViewById<EditText>(R.id.minutes_latitude).setText("36.500")
        activity.findViewById<EditText>(R.id.degrees_longitude).setText("122")
        activity.findViewById<EditText>(R.id.minutes_longitude).setText("20.100")
        activity.findViewById<CompoundButton>(R.id.switch_NS).isChecked = true
        activity.findViewById<CompoundButton>(R.id.switch_EW).isChecked = false
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_item_save))
    }

    /**
     * Recurses through the view tree and forces measure and layout on every Compose root it finds.
     * Texts and clicks read the semantics tree, so they only see current nodes after this.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun measureAndLayout(view: View) {
        if (view is RootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) (0 until view.childCount).forEach { measureAndLayout(view.getChildAt(it)) }
    }
}
