package com.pridetix.geocaching.intro.trackables.logs

import android.app.Activity
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.work.WorkManager
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.onValidatedNetwork
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.trackables.TrackableDetailsActivity
import com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueWorker
import com.pridetix.geocaching.intro.types.TrackableLogType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

// J20 trackables: logging a trackable. From the trackable's details, "Log" offers the log types of where the trackable
// is (ana holds TB1002: drop, visit, move to collection, write note); the note written on the log form is queued
// (TrackableLogQueueWorker) and posted by the upload worker (TrackablesLogUploadWorker): the API then lists it
// among the trackable's logs. Logs written offline wait for the network and are all posted; a post that can't reach
// the server stays in the queue for the next try.
@RunWith(RobolectricTestRunner::class)
class CreateTrackableLogActivityTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun aNoteWrittenFromTheDetailsIsPostedByTheUploadWorker() {
        signInAna()
        onValidatedNetwork(app)
        val details = Robolectric.buildActivity(TrackableDetailsActivity::class.java,
            TrackableDetailsActivity.createIntent(app, "TB1002", null, null)).setup().get()
        val name = details.findViewById<TextView>(R.id.trackable_name)
        idleUntil { name.text.isNotEmpty() }
        details.findViewById<TextView>(R.id.button_log).performClick()

        val choice = Robolectric.buildActivity(TrackableLogChoiceActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the cards slide in
        assertEquals(app.getString(TrackableLogType.WRITE_NOTE.logResId), choice.findViewById<View>(R.id.button4).findViewById<TextView>(R.id.card_title).text.toString())
        choice.findViewById<View>(R.id.button4).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // and out

        val form = Robolectric.buildActivity(CreateTrackableLogActivity::class.java, shadowOf(choice).nextStartedActivityForResult.intent).setup().get()
        form.findViewById<TextView>(R.id.text_input).text = "Carried it up the hill."
        shadowOf(form).clickMenuItem(R.id.menu_item_post)

        idleUntil { details.trackableService.getTrackableLogs("TB1002", 0, 20).toBlocking().first().data.isNotEmpty() }
        val log = details.trackableService.getTrackableLogs("TB1002", 0, 20).toBlocking().first().data.single()
        assertEquals(TrackableLogType.WRITE_NOTE.id, log.logType.id)
        assertEquals("Carried it up the hill.", log.text)
        assertEquals("ana", log.loggedBy.userName)
        assertEquals(0, app.trackableLogQueue.get().size())
    }

    @Test
    fun logsWrittenOfflineAreAllPostedOnceOnline() {
        signInAna()
        // Robolectric's network is connected but not validated: the queue worker waits, as offline
        TrackableLogQueueWorker.enqueue(TrackableLogType.WRITE_NOTE.id, null, "TB1002", null, "First note.", null)
        TrackableLogQueueWorker.enqueue(TrackableLogType.VISIT.id, "GC1003", "TB1002", null, "Took it up the hill.", null)
        // both handed to WorkManager (the app enqueues off the main thread) before the network comes
        idleUntil(2_000) { WorkManager.getInstance(app).getWorkInfosForUniqueWork("TrackableLogQueueService").get().size == 2 }
        onValidatedNetwork(app)
        // read back with the app's own trackable service, as the details screen has it injected
        val service = TrackableDetailsActivity().also { AppComponentHolder.component.inject(it) }.trackableService
        fun posted() = service.getTrackableLogs("TB1002", 0, 20).toBlocking().first().data.map { it.text }
        idleUntil { posted().size == 2 }
        assertEquals(setOf("First note.", "Took it up the hill."), posted().toSet())
    }

    @Test
    fun aPostThatCannotReachTheServerStaysQueued() {
        signInAna()
        onValidatedNetwork(app)
        standIn.stop()
        TrackableLogQueueWorker.enqueue(TrackableLogType.WRITE_NOTE.id, null, "TB1002", null, "Carried it up the hill.", null)
        val queue = app.trackableLogQueue.get()
        idleUntil { queue.peek()?.retryCount == 1 }
        assertEquals(1, queue.size())
        assertEquals("Carried it up the hill.", queue.peek().trackable.text)
    }

    @Test
    fun aCameraClosedWithoutAPictureLeavesNoPhotoOnTheLog() {
        signInAna()
        val form = Robolectric.buildActivity(CreateTrackableLogActivity::class.java,
            CreateTrackableLogActivity.createIntent(app, TrackableLogType.WRITE_NOTE.id, "TB1002", null, null)).setup().get()
        // "Take photo" from the photo menu opens the camera on a picture file of the app's
        form.supportFragmentManager.setFragmentResult("TakePhotoKey", Bundle())
        val camera = shadowOf(form).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)

        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_CANCELED, null)
        val thumbnail = form.findViewById<View>(R.id.thumbnail)
        idleUntil(1_000) { thumbnail.visibility == View.VISIBLE } // a picture would show by then
        assertEquals(View.GONE, thumbnail.visibility)
    }
}
