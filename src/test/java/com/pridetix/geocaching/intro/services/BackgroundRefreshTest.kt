package com.pridetix.geocaching.intro.services

import android.app.Service
import android.app.job.JobScheduler
import android.content.Intent
import android.net.ConnectivityManager
import androidx.work.Data
import app.database.GeocacheNoteRepository
import com.welviro.api.geocache.GeocacheNote
import com.welviro.api.geocache.GeocacheService
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import androidx.core.app.JobIntentService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import rx.Observable

// J32 background services: when the network connects, the app queues its data refresh, waypoint sync and note sync
// jobs; the data refresh starts the souvenir sync, which stores the user's souvenirs, and the note sync sends a note
// kept on the device whose upload is still pending.
@RunWith(RobolectricTestRunner::class)
class BackgroundRefreshTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @Before
    fun setUp() {
        // JobIntentService keeps each service's enqueuer (with the job scheduler of the context it was first given)
        // once a process: a new process has none.
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun aConnectionRefreshesTheSouvenirs() {
        signInAna()
        connect()
        runJob(DataRefreshService::class.java)
        ShadowLooper.idleMainLooper() // the job dispatcher starts the souvenir sync's service
        val start = generateSequence { shadowOf(app).nextStartedService }.last { it.component?.className == SouvenirSyncService::class.java.name }
        Robolectric.buildService(SouvenirSyncService::class.java, start).create().startCommand(0, 1)
        val souvenirs = GeoDatabase.getInstance().souvenirsDao
        idleUntil { runBlocking { souvenirs.getAllSouvenirs() }.isNotEmpty() }
        assertEquals(listOf("Pier Explorer"), runBlocking { souvenirs.getAllSouvenirs() }.map { it.title })
    }

    @Test
    fun aConnectionSendsAPendingNote() {
        val user = signInAna()
        GeocacheNoteRepository(app.databaseHelper).setNoteText("GC1002", "Under the loose brick") // kept, not yet sent
        connect()
        runJob(GeocacheNoteService::class.java)

        val api = GeocacheApi(GeoClient.create(app, app.environment, user.token))
        fun sentNote() = runBlocking { (api.getGeocache("GC1002") as ApiResult.Success).value.cacheUserData.geocacheNote?.noteText }
        assertEquals("Under the loose brick", sentNote())
        assertEquals(emptyList<Any>(), GeocacheNoteRepository(app.databaseHelper).pendingNotes.toBlocking().first())
    }

    @Test
    fun aNoteEditedWhileItsOlderTextUploadsStaysPending() {
        signInAna()
        val notes = GeocacheNoteRepository(app.databaseHelper)
        notes.setNoteText("GC1002", "Under the loose brick")
        val service = Robolectric.buildService(GeocacheNoteService::class.java).create().get().geocacheService
        // the user saves a newer text while the older one is on its way to the server
        val editing = object : GeocacheService by service {
            override fun updateNote(referenceCode: String, note: GeocacheNote): Observable<GeocacheNote> =
                service.updateNote(referenceCode, note).doOnNext { notes.setNoteText(referenceCode, "Behind the bench") }
        }
        runBlocking { flushCacheNotes(app, Data.EMPTY, editing, notes) }
        assertEquals(listOf("Behind the bench"), notes.pendingNotes.toBlocking().first().map { it.noteText })
    }

    // The connectivity broadcast that the app listens for; it queues the refresh, waypoint and note jobs.
    private fun connect() {
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
        val jobs = app.getSystemService(JobScheduler::class.java).allPendingJobs.map { it.id }.toSet()
        assertEquals(setOf(4588, 4591, 4594), jobs.intersect(setOf(4588, 4591, 4594)))
    }

    // Runs a queued JobIntentService's work as its job would (Robolectric's job scheduler never starts jobs): the
    // service created, then its work for the blank intent that the app enqueues.
    private fun <T : Service> runJob(service: Class<T>) {
        val created = Robolectric.buildService(service).create().get()
        JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
            .invoke(created, Intent(app, service))
    }
}
