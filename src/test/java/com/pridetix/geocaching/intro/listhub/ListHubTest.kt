package com.pridetix.geocaching.intro.listhub

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.database.OnboardingFlagsStore
import app.prefs.UserPrefs
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pridetix.geocaching.intro.ComposeSemantics
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.GeocacheListDetailsActivity
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import com.pridetix.geocaching.intro.services.ListDownloadService
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.welviro.api.list.type.ListInfo
import rx.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL

// J12, the Lists tab: a list's row opens its details with the list's caches; a list deleted from its row's menu is
// deleted on the API and leaves the tab; J12/J32, a list downloaded from its details (on a metered network, past the
// data warning) has its caches stored for offline use in the app's database.
@RunWith(RobolectricTestRunner::class)
class ListHubTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun aListsRowOpensItsDetailsWithItsCaches() {
        val main = openLists()
        ComposeSemantics.clickText(main.window.decorView, "Harbor day")
        val details = Robolectric.buildActivity(GeocacheListDetailsActivity::class.java, startedBesidesUpsell(main)).setup().get()
        fun shown() = texts(details.window.decorView)
        idleUntil { shown().containsAll(listOf("Pier Puzzle", "Market Micro")) }
        assertTrue(shown().toString(), shown().containsAll(listOf("Pier Puzzle", "Market Micro")))
        assertFalse(shown().contains("Hilltop Multi"))
    }

    @Test
    fun aListDeletedFromItsRowsMenuIsDeletedOnTheApiAndLeavesTheTab() {
        val main = openLists()
        val root = main.window.decorView
        // The row's overflow button: the last clickable node inside the row that shows the list's name.
        val row = generateSequence(nodes(root).last { "Weekend hikes" in text(it) }) { it.parent }.first { SemanticsActions.OnClick in it.config }
        within(row).last { it !== row && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        ComposeSemantics.settle()
        // Its menu's "Delete list", then the confirmation's (each a Compose dialog window).
        val deleteList = main.getString(R.string.delete_list)
        ComposeSemantics.clickText(ShadowDialog.getLatestDialog().window!!.decorView, deleteList)
        ComposeSemantics.clickText(ShadowDialog.getLatestDialog().window!!.decorView, deleteList)

        idleUntil { "Weekend hikes" !in shown(root) }
        assertEquals(listOf("Harbor day"), shown(root).filter { it in listOf("Harbor day", "Weekend hikes") })
        val gone = (URL(standIn.baseUrl() + "/mobile/v1/lists/BM1002").openConnection() as HttpURLConnection)
            .apply { setRequestProperty("Authorization", "bearer " + GeoApplication.instance.user.token) }.responseCode
        assertEquals(404, gone)
    }

    @Test
    fun aListDownloadedFromItsDetailsHasItsCachesStoredForOffline() {
        val main = openLists()
        // A basic member (ana) is shown the premium upsell as the tab opens; the download itself checks no membership.
        assertEquals(PremiumUpsellActivity::class.java.name, shadowOf(main).peekNextStartedActivity()?.component?.className)
        ComposeSemantics.clickText(main.window.decorView, "Harbor day")
        val details = Robolectric.buildActivity(GeocacheListDetailsActivity::class.java, startedBesidesUpsell(main)).setup().get()
        idleUntil { texts(details.window.decorView).contains("Pier Puzzle") }
        shadowOf(details).clickMenuItem(R.id.menu_item_download_list)
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The service the screen started (the app starts others on its way).
        val started = generateSequence { shadowOf(GeoApplication.instance).nextStartedService }.first { it.component?.className == ListDownloadService::class.java.name }
        Robolectric.buildService(ListDownloadService::class.java, started).create().startCommand(0, 1)

        val db = GeoApplication.instance.databaseHelper
        idleUntil { db.observeListInfo("BM1001").toBlocking().first().status == ListInfo.DownloadStatus.OFFLINE }
        assertEquals(ListInfo.DownloadStatus.OFFLINE, db.observeListInfo("BM1001").toBlocking().first().status)
        val stored = db.observeGeocaches("BM1001", true, false).subscribeOn(Schedulers.io()).toBlocking().first() // off the main thread, as the app reads it
        assertEquals(setOf("Pier Puzzle", "Market Micro"), stored.map { it.name }.toSet())
        assertTrue(stored.none { it.isLite })
    }

    @Test
    fun aListMappedFromItsDetailsLeavesNoWaitDialog() {
        val main = openLists()
        ComposeSemantics.clickText(main.window.decorView, "Harbor day")
        val details = Robolectric.buildActivity(GeocacheListDetailsActivity::class.java, startedBesidesUpsell(main)).setup().get()
        idleUntil { texts(details.window.decorView).contains("Pier Puzzle") }
        shadowOf(details).clickMenuItem(R.id.menu_item_map)
        Thread.sleep(3_000) // the caches load off the main thread while its queue (the wait dialog's showing) is not run
        idleUntil { details.isFinishing }
        assertNull(details.supportFragmentManager.findFragmentByTag("dialog"))
    }

    // Signed in as ana, the main screen's Lists tab with her lists shown (the offline-lists onboarding already seen).
    private fun openLists(): MainActivity {
        signInAna()
        UserPrefs(GeoApplication.instance).apply { hasSeenWelcome = true; hasSeenWarning = true }
        OnboardingFlagsStore(GeoApplication.instance).setOfflineListSeen(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.list_nav_graph
        idleUntil { ComposeSemantics.settle(); shown(main.window.decorView).containsAll(listOf("Harbor day", "Weekend hikes")) }
        return main
    }

    // The next activity the screen started, past the premium upsell the hub starts for a basic member.
    private fun startedBesidesUpsell(main: MainActivity) = generateSequence { shadowOf(main).nextStartedActivity }
        .first { it.component?.className != PremiumUpsellActivity::class.java.name }

    // The texts of the rows shown: a lazy list keeps a removed row's node for reuse, unplaced.
    private fun shown(root: View): List<String> = measureAndLayout(root).let { nodes(root).filter { it.layoutInfo.isPlaced }.flatMap { text(it) } }

    private fun nodes(root: View): List<SemanticsNode> = roots(root).flatMap { within(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun within(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { within(it) }

    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun roots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    // Compose measures changed content (a lazy list's new rows) only when its view draws, which a Robolectric window
    // never does: the Compose roots are measured and laid out before they are read (as AppStartTest does).
    @OptIn(ExperimentalComposeUiApi::class)
    private fun measureAndLayout(view: View) {
        if (view is RootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) (0 until view.childCount).forEach { measureAndLayout(view.getChildAt(it)) }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
