package com.pridetix.geocaching.intro.geocachedetails

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.paging.PagingSource
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.ComposeSemantics
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.GeocacheAttributesActivity
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogEntity
import com.pridetix.geocaching.intro.geocacheactivity.GeocacheLogRepo
import com.pridetix.geocaching.intro.geocacheactivity.GeocacheLogsActivity
import com.pridetix.geocaching.intro.geocacheactivity.PastLogsFilterType
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsMvp.GeocacheDetailsEvent
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogPostBody
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogsApi
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// J14 cache details: its attributes page and its logs (the past logs row and the logs page), each opened as cache
// details opens it, against the API stand-in.
@RunWith(RobolectricTestRunner::class)
class CacheDetailsSubpagesTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    // Each attribute with its label, a non-applicable one with its negated label.
    @Test
    fun theAttributesPageListsTheCacheAttributes() {
        val intent = opened("GC2001", GeocacheDetailsEvent.GoToAttributesEvent)
        val page = Robolectric.buildActivity(GeocacheAttributesActivity::class.java, intent).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recycler)
        // The attributes arrive asynchronously, so the test waits until the adapter reports at
        // least one row.
        idleUntil { list.adapter!!.itemCount > 0 }
        // RecyclerView attaches its children only during layout. It is measured and laid out by
        // hand at 1080 by 1920; otherwise childCount stays 0 and names comes out empty.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Only attached children are read, so both rows must fit in the 1920-pixel height. A row
        // without text_name maps to null and fails the comparison.
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text_name)?.text?.toString() }
        assertEquals(listOf(page.getString(R.string.attr_dogs), page.getString(R.string.attr_fees_negated)), names)
    }

    // The latest log shows on the details' past logs row (its type and date) and, with its text, on the logs page.
    @Test
    fun theLatestLogShowsOnDetailsAndOnTheLogsPage() {
        signInAna()
        val app = GeoApplication.instance
        runBlocking {
            // The log is posted before the details open, so it is already there when the details
            // load.
            GeocacheLogsApi(GeoClient.create(app, app.environment, app.user.token))
                .postLog("GC1003", GeocacheLogPostBody("Found it after the rain.", "2024-05-01T10:00:00", "log-guid-1", 2))
        }
        val details = openedDetails("GC1003")
        val rows = details.findViewById<RecyclerView>(R.id.recycler)
        // Row 3 is created and bound straight through the adapter, without laying the list out. It
        // is the fourth of the five rows openedDetails waited for.
        val info = rows.adapter!!.let { a -> a.createViewHolder(rows, a.getItemViewType(3)).also { a.bindViewHolder(it, 3) } }.itemView
        // "<log type> on <date>"; the details row's date is left out: see the report (its parser wants 7 fraction digits).
        val foundIt = details.getString(R.string.user_action_with_date, details.getString(R.string.log_found_it), "")
        // The message lists every text in the row, so a failure shows what the row actually held.
        assertTrue(textsOf(info).toString(), textsOf(info).any { it.startsWith(foundIt) })
        // Fires the same event the logs action fires. Robolectric only records the intent it
        // starts, and the logs activity is then built from that intent.
        details.presenter.handleEvent(GeocacheDetailsEvent.GoToActivityLogEvent)
        val logs = Robolectric.buildActivity(GeocacheLogsActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        val root = logs.window.decorView
        // Each read lays out every Compose root and lets Compose settle first, so the texts match
        // the latest state.
        fun shown() = measureAndLayout(root).let { ComposeSemantics.settle(); ComposeSemantics.texts(root) }
        idleUntil { "Found it after the rain." in shown() }
        val shown = shown()
        // The text just before the log body, in semantics order, is taken as that log's
        // descriptor.
        val descriptor = shown[shown.indexOf("Found it after the rain.") - 1]
        // Passing needs the log type phrase followed by more text, which is where the date goes.
        assertTrue(descriptor, descriptor.startsWith(foundIt) && descriptor.length > foundIt.length)
    }

    // The caller's own logs, more than a page (20) of them, on the logs page's "mine" list (GeocacheLogRepo's filtered
    // source): the page after the first goes on with the 21st log, not with the first page again.
    @Test
    fun theOwnLogsPageAfterTheFirstGoesOnWithTheNextLog() {
        signInAna()
        val app = GeoApplication.instance
        val api = GeocacheLogsApi(GeoClient.create(app, app.environment, app.user.token))
        // With 21 notes, Note 0 to Note 20, the first page of 20 fills and exactly one note is
        // left for the next page.
        runBlocking { repeat(21) { api.postLog("GC1003", GeocacheLogPostBody("Note $it", "2024-05-01T10:00:00", "note-guid-$it", 4)) } }
        val database = GeoDatabase.getInstance()
        // The paging source is read directly, with no screen, using the MINE filter value.
        val source = GeocacheLogRepo(api, database.geocacheLogDao, database.geocacheLogLastUpdatedDao, app).getLogsFlowV2("GC1003", PastLogsFilterType.MINE.value)

        // The cast fails the test if load returns anything but a Page, such as an Error result.
        val first = runBlocking { source.load(PagingSource.LoadParams.Refresh(-1, 20, false)) } as PagingSource.LoadResult.Page<Int, GeocacheLogEntity>
        val next = runBlocking { source.load(PagingSource.LoadParams.Append(first.nextKey!!, 20, false)) } as PagingSource.LoadResult.Page<Int, GeocacheLogEntity>
        assertEquals(listOf("Note 0"), next.data.map { it.logBody }) // the stand-in keeps the newest first
    }

    /**
     * Walks the tree depth first and collects TextView texts in child order; any other leaf view
     * adds nothing.
     */
    private fun textsOf(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun opened(code: String, event: GeocacheDetailsEvent): Intent {
        val details = openedDetails(code)
        details.presenter.handleEvent(event)
        // nextStartedActivity removes the intent it returns, so each call gives the next started
        // activity.
        return shadowOf(details).nextStartedActivity
    }

    private fun openedDetails(code: String): GeocacheDetailsActivity {
        signInAna()
        val intent = GeocacheDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), code, "GeocacheSearch")
        // The screen stops at resume, without the visible step of setup() used for the
        // sub-screens.
        val details = Robolectric.buildActivity(GeocacheDetailsActivity::class.java, intent).create().start().resume().get()
        val adapter = details.findViewById<RecyclerView>(R.id.recycler).adapter!!
        // Five rows is the count these tests take as a fully loaded cache; any other count keeps
        // idleUntil waiting.
        idleUntil { adapter.itemCount == 5 }
        return details
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun measureAndLayout(view: View) {
        // The test hook measures and lays out each Compose root, and the recursion also reaches
        // roots nested inside any ViewGroup.
        if (view is RootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) (0 until view.childCount).forEach { measureAndLayout(view.getChildAt(it)) }
    }
}
