package com.pridetix.geocaching.intro.loggeocache

import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.pridetix.geocaching.intro.ComposeSemantics
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.drafts.syncing.LogPendingPost
import com.pridetix.geocaching.intro.drafts.repos.DraftRepository
import com.pridetix.geocaching.intro.drafts.repos.DraftWorkerRepository
import com.pridetix.geocaching.intro.geocache.model.LogType
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.network.api.drafts.DraftsApi
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogsApi
import com.pridetix.geocaching.intro.network.geoClient
import com.pridetix.geocaching.intro.onValidatedNetwork
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

// J18 log a cache: from the cache details, "Found it" with a text is posted: the log waits in the pending logs
// with the PostLogWorker queued, and the worker posts it to the server; a photo picked for the log goes up with it.
@RunWith(RobolectricTestRunner::class)
class LogGeocacheActivityTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun aFoundItLogIsQueuedAndPostedByTheWorker() {
        val user = signInAna()
        val app = GeoApplication.instance
        val screen = openLogScreen(GeocacheLogTypeMetadata.FOUND_IT)
        ComposeSemantics.type(screen.window.decorView, "log_text", "Found it under the bridge, TFTC")
        assertTrue(postItem(screen).let { it.isVisible && it.isEnabled })
        shadowOf(screen).clickMenuItem(R.id.menu_item_post)

        val pending = GeoDatabase.getInstance().logPendingPostDao
        idleUntil { runBlocking { pending.getDraftRecords() }.isNotEmpty() }
        assertEquals(listOf("GC1003" to "Found it under the bridge, TFTC"), runBlocking { pending.getDraftRecords() }.map { it.geocacheRefCode to it.note })
        val work = WorkManager.getInstance(app)
        idleUntil { work.getWorkInfosForUniqueWork("PostLogWorker").get().isNotEmpty() }
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork("PostLogWorker").get().single().state)

        onValidatedNetwork(app)
        idleUntil { runBlocking { pending.getDraftRecords() }.isEmpty() }
        val logs = (URL(standIn.baseUrl() + "/mobile/v1/geocaches/GC1003/geocachelogs").openConnection() as HttpURLConnection)
            .apply { setRequestProperty("Authorization", "bearer " + user.token) }.inputStream.reader().readText()
        assertTrue(logs, logs.contains("\"text\":\"Found it under the bridge, TFTC\""))
    }

    // Of two pending logs the server refuses the first (an unknown cache) and takes the second: the posting doesn't
    // end as a success, and the refused log stays pending.
    @Test
    fun aRefusedLogKeepsThePostingFromSucceedingWhenALaterLogPosts() {
        signInAna()
        val app = GeoApplication.instance
        val db = GeoDatabase.getInstance()
        val pending = db.logPendingPostDao
        val drafts = DraftsApi(geoClient)
        val repo = DraftWorkerRepository(drafts, DraftRepository(db, drafts, AnalyticsRepo(app)), db, GeocacheLogsApi(geoClient))
        val result = runBlocking {
            pending.insertDraftRecord(LogPendingPost("l-1", "GC9999", false, "No such cache", Date(), LogType.FOUND_IT, false, null))
            pending.insertDraftRecord(LogPendingPost("l-2", "GC1003", false, "Found it, TFTC", Date(), LogType.FOUND_IT, false, null))
            repo.postLog(app)
        }
        assertEquals(ListenableWorker.Result.failure(), result)
        assertEquals(listOf("l-1"), runBlocking { pending.getDraftRecords() }.map { it.guid })
    }

    // A photo picked in the log screen (the system picker's result) is uploaded with the log: the server holds it as
    // the log's image, and the log kept on the device counts it.
    @Test
    fun aPickedPhotoIsPostedWithTheLog() {
        val user = signInAna()
        val app = GeoApplication.instance
        val screen = openLogScreen(GeocacheLogTypeMetadata.FOUND_IT)
        ComposeSemantics.type(screen.window.decorView, "log_text", "Found it, photo of the bridge")
        pickPhoto(screen)
        shadowOf(screen).clickMenuItem(R.id.menu_item_post)

        onValidatedNetwork(app)
        val logs = { get("/mobile/v1/geocaches/GC1003/geocachelogs", user.token).getAsJsonArray("data") }
        idleUntil { logs().size() == 1 && logs()[0].asJsonObject["imageCount"].asInt == 1 }
        val log = logs()[0].asJsonObject
        assertEquals("Found it, photo of the bridge", log["text"].asString)
        assertEquals(log["referenceCode"], log.getAsJsonArray("images").single().asJsonObject["parentReferenceCode"])
        // the log kept on the device counts its photo too, once the upload is answered
        val kept = { runBlocking { GeoDatabase.getInstance().geocacheLogDao.getLogs(10, 0, "GC1003") } }
        idleUntil { kept().singleOrNull()?.imageCount == 1 }
        assertEquals(1, kept().single().imageCount)
    }

    // J19 drafts: a log saved as a draft with a photo: the draft goes to the server and its photo with it.
    @Test
    fun aDraftSavedWithAPhotoKeepsItOnTheServer() {
        val user = signInAna()
        val screen = openLogScreen(GeocacheLogTypeMetadata.FOUND_IT)
        ComposeSemantics.click(screen.window.decorView, "log_draft_toggle")
        ComposeSemantics.type(screen.window.decorView, "log_text", "Back tomorrow for a photo log")
        pickPhoto(screen)
        shadowOf(screen).clickMenuItem(R.id.menu_item_save)

        onValidatedNetwork(GeoApplication.instance)
        val drafts = { get("/mobile/v1/logdrafts", user.token).getAsJsonArray("data") }
        idleUntil { drafts().size() == 1 && drafts()[0].asJsonObject["imageCount"].asInt == 1 }
        val draft = drafts()[0].asJsonObject
        assertEquals("Back tomorrow for a photo log", draft["note"].asString)
        val images = get("/mobile/v1/logdrafts/${draft["referenceCode"].asString}/images", user.token).getAsJsonArray("data")
        assertEquals(draft["referenceCode"], images.single().asJsonObject["parentReferenceCode"])
    }

    // The system photo picker's result: a small PNG in the app's cache.
    private fun pickPhoto(screen: LogGeocacheActivity) {
        val photo = java.io.File(screen.cacheDir, "bridge.png")
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo)
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<LogGeocacheFragment>().single()
        fragment.parentFragmentManager.setFragmentResult("PhotoPickerKey", android.os.Bundle())
        ShadowLooper.idleMainLooper()
        val picker = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(picker.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(photo)))
        ComposeSemantics.settle()
    }

    private fun get(path: String, token: String) = com.google.gson.JsonParser.parseString((URL(standIn.baseUrl() + path).openConnection() as HttpURLConnection)
        .apply { setRequestProperty("Authorization", "bearer $token") }.inputStream.reader().readText()).asJsonObject

    // "Didn't find it" and "Write note" are posted with their own types, and neither counts as a find.
    @Test
    fun aDidNotFindAndANoteArePostedWithTheirTypesAndCountNoFind() {
        val user = signInAna()
        val finds = user.findCount
        for ((type, text) in listOf(GeocacheLogTypeMetadata.DID_NOT_FIND to "Searched the bridge, no luck", GeocacheLogTypeMetadata.WRITE_NOTE to "Muggles everywhere today")) {
            val screen = openLogScreen(type)
            ComposeSemantics.type(screen.window.decorView, "log_text", text)
            shadowOf(screen).clickMenuItem(R.id.menu_item_post)
            ShadowLooper.idleMainLooper()
        }

        onValidatedNetwork(GeoApplication.instance)
        val logs = { get("/mobile/v1/geocaches/GC1003/geocachelogs", user.token).getAsJsonArray("data").map { it.asJsonObject } }
        idleUntil { logs().size == 2 }
        assertEquals(setOf("Searched the bridge, no luck" to GeocacheLogTypeMetadata.DID_NOT_FIND.type.typeId, "Muggles everywhere today" to GeocacheLogTypeMetadata.WRITE_NOTE.type.typeId),
            logs().map { it["text"].asString to it["logTypeId"].asInt }.toSet())
        assertEquals(finds, user.findCount)
    }

    // The trackable picker (experimental trackable logging): from the log screen's trackables button the inventory's
    // TB1002 is marked "Visit"; the log posted with it posts a visit of TB1002 at the cache.
    @Test
    fun aTrackableVisitPickedInThePickerIsPostedWithTheLog() {
        val user = signInAna()
        app.prefs.ExperimentalFeaturePrefs(GeoApplication.instance).setShowTrackableLogging(true)
        val screen = openLogScreen(GeocacheLogTypeMetadata.FOUND_IT)
        val root = screen.window.decorView
        ComposeSemantics.type(root, "log_text", "Found it, the compass came along")
        ComposeSemantics.click(root, "log_trackables")
        ComposeSemantics.clickText(root, screen.getString(R.string.inventory))
        fun shown() = measureAndLayout(root).let { ComposeSemantics.texts(root) }
        idleUntil { ComposeSemantics.settle(); shown().contains("TB1002") }
        ComposeSemantics.clickText(root, screen.getString(R.string.log_type_visit))
        assertTrue(shown().contains(screen.getString(R.string.log_type_visiting)))
        ComposeSemantics.click(root, "trackable_picker_close")
        assertTrue(shown().contains(screen.getString(R.string.trackables) + " (1)"))
        shadowOf(screen).clickMenuItem(R.id.menu_item_post)

        onValidatedNetwork(GeoApplication.instance)
        val logs = { get("/mobile/v1/trackables/TB1002/trackablelogs", user.token).getAsJsonArray("data") }
        idleUntil { logs().size() == 1 }
        val log = logs()[0].asJsonObject
        assertEquals(com.pridetix.geocaching.intro.types.TrackableLogType.VISIT.id, log.getAsJsonObject("logType")["id"].asInt)
        assertEquals("GC1003", log.getAsJsonObject("geocache")["gcCode"].asString)
    }

    // Compose measures changed content (the picker's new rows) when its view draws, which a Robolectric window never
    // does: the Compose roots are measured and laid out before they are read, as Compose's own test rule does.
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun measureAndLayout(view: android.view.View) {
        if (view is androidx.compose.ui.node.RootForTest) view.measureAndLayoutForTest()
        if (view is android.view.ViewGroup) (0 until view.childCount).forEach { measureAndLayout(view.getChildAt(it)) }
    }

    // A text of only blanks can't be posted: the post item is disabled.
    @Test
    fun aBlankTextCantBePosted() {
        signInAna()
        val screen = openLogScreen(GeocacheLogTypeMetadata.FOUND_IT)
        ComposeSemantics.type(screen.window.decorView, "log_text", "  \n ")
        assertFalse(postItem(screen).isEnabled)
    }

    // The options menu's post item as the screen prepares it for the text typed.
    private fun postItem(screen: LogGeocacheActivity): MenuItem {
        screen.invalidateOptionsMenu()
        ComposeSemantics.settle()
        return shadowOf(screen).optionsMenu.findItem(R.id.menu_item_post)
    }

    // Opens the cache details of GC1003, taps the summary's log button and picks the log [type] in the dialog.
    private fun openLogScreen(type: GeocacheLogTypeMetadata): LogGeocacheActivity {
        val intent = GeocacheDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), "GC1003", "GeocacheSearch")
        val details = Robolectric.buildActivity(GeocacheDetailsActivity::class.java, intent).create().start().resume().get()
        val recycler = details.findViewById<RecyclerView>(R.id.recycler)
        val adapter = recycler.adapter!!
        idleUntil { adapter.itemCount == 5 }
        @Suppress("UNCHECKED_CAST")
        val rows = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val summary = rows.onCreateViewHolder(recycler, rows.getItemViewType(1)).also { rows.onBindViewHolder(it, 1) }
        summary.itemView.findViewById<android.view.View>(R.id.button_log).performClick()
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val picker = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val position = (0 until picker.adapter.count).first { picker.adapter.getItem(it).toString() == details.getString(type.logNameRes) }
        picker.performItemClick(picker, position, picker.adapter.getItemId(position))
        idleUntil { shadowOf(details).peekNextStartedActivityForResult() != null }
        val log = shadowOf(details).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(LogGeocacheActivity::class.java, log).setup().get()
            .also { ComposeSemantics.settle() }
    }
}
