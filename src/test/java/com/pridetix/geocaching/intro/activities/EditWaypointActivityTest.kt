/*
 * Exercises user waypoints under Robolectric. The first test signs in, marks the network as
 * validated and opens the add-waypoint screen for GC1001. It fills the name and degree/minute
 * coordinates, saves through the menu, and polls the waypoints API on the ApiStandIn server until
 * the waypoint shows up. The second test works on the database helper alone. It creates a
 * waypoint, records it as synced, saves an edit under the same id, and deletes it. It then expects
 * that id among the rows marked as deleted.
 */
package com.pridetix.geocaching.intro.activities

import android.widget.CompoundButton
import android.widget.EditText
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.db.tables.UserWaypointTable
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.api.waypoints.WaypointsApi
import com.pridetix.geocaching.intro.onValidatedNetwork
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem

// J16 user waypoints: a waypoint added to a cache on the add-waypoint screen is stored and synced
// (WaypointSyncWorker), so the cache's waypoints read back from the API hold it.
@RunWith(RobolectricTestRunner::class)
class EditWaypointActivityTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun anAddedWaypointIsStoredAndSynced() {
        signInAna()
        val app = GeoApplication.instance
        onValidatedNetwork(app)
        val intent = EditWaypointActivity.createIntent(app, LegacyGeocache.Builder().setCode("GC1001").build())
        val activity = Robolectric.buildActivity(EditWaypointActivity::class.java, intent).setup().get()
        val name = activity.findViewById<EditText>(R.id.waypoint_name)
        // The screen puts its own text into the name field once loaded. Waiting for that first
        // keeps it from replacing the name typed next.
        idleUntil { name.text.isNotEmpty() }
        name.setText("Parking")
        activity.findViewById<EditText>(R.id.degrees_latitude).setText("47")
        activity.findViewById<EditText>(R.id.minutes_latitude).setText("36.500")
        activity.findViewById<EditText>(R.id.degrees_longitude).setText("122")
        activity.findViewById<EditText>(R.id.minutes_longitude).setText("20.100")
        // Here N/S checked means north and E/W unchecked means west. That matches the assertions:
        // 47° 36.500' N gives 47 + 36.5/60 = 47.608333, and 122° 20.100' W gives -(122 + 20.1/60)
        // = -122.335.
        activity.findViewById<CompoundButton>(R.id.switch_NS).isChecked = true
        activity.findViewById<CompoundButton>(R.id.switch_EW).isChecked = false
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_item_save))

        val api = WaypointsApi(GeoClient.create(app, app.environment, app.user.token))
        // The cast to ApiResult.Success makes any failed call throw, instead of counting as "not
        // synced yet".
        fun synced() = runBlocking { (api.getWaypointsForCache("GC1001") as ApiResult.Success).value.waypoints }
        idleUntil { synced().isNotEmpty() }
        // single() also fails if the sync sent the waypoint twice.
        val waypoint = synced().single()
        assertEquals("Parking", waypoint.description)
        assertEquals(47.608333, waypoint.coordinates.latitude, 1e-5)
        assertEquals(-122.335, waypoint.coordinates.longitude, 1e-5)
    }

    // A synced waypoint that is edited (saved again with replace, as this screen saves an edit) keeps its sync
    // state, so deleting it afterwards leaves the deletion for the sync to send instead of dropping the row.
    @Test
    fun aSyncedWaypointEditedThenDeletedIsLeftForTheSync() {
        val helper = GeoApplication.instance.databaseHelper
        val created = helper.createWaypoint(Waypoint.Builder().setName("Parking").build(), "GC1001", 5)
        // Records the local row as synced under server id 42.
        helper.updateUserWaypointSyncState(created, 42, 1000L)
        // Saving again with id 42 is the replace path the edit screen uses for an edit.
        val edited = helper.createWaypoint(Waypoint.Builder.fromWaypoint(created).setId(42).setName("Trailhead").build(), "GC1001", 5)
        UserWaypointTable.deleteOrMarkUserWaypoint(helper.writableDatabase, edited)

        // Id 42 among the deleted user waypoints shows that the row was kept and marked for the
        // sync, not removed.
        assertEquals(listOf(42), helper.deletedUserWaypoints.map { it.id })
    }
}
