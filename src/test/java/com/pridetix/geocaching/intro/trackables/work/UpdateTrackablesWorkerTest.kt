package com.pridetix.geocaching.intro.trackables.work

import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.onValidatedNetwork
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// J20 trackables: the trackables sync, run by WorkManager through the app's worker factory, stores the trackables
// that the signed-in user holds in the app's database.
@RunWith(RobolectricTestRunner::class)
class UpdateTrackablesWorkerTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun theSyncStoresAnasTrackables() {
        signInAna()
        onValidatedNetwork(app)
        UpdateTrackablesWorker.schedule()

        val work = WorkManager.getInstance(app)
        // The state comes from the first WorkInfo of the unique work, or null while none exists.
        // isFinished is also true for failed or cancelled work, so the next assertion separates
        // those from success.
        fun state() = work.getWorkInfosForUniqueWork("UpdateTrackables").get().firstOrNull()?.state
        idleUntil { state()?.isFinished == true }
        assertEquals(WorkInfo.State.SUCCEEDED, state())
        // toBlocking().first() waits for the first value the observable gives, which is the stored
        // trackable.
        assertEquals("Pocket Compass", app.databaseHelper.observeTrackable("TB1002").toBlocking().first().name)
    }
}
