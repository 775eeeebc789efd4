/*
 * Drives each screen through Robolectric activity controllers against ApiStandIn, whose base URL
 * reaches the app through the geo.api.url system property. Tests that need an account call
 * signInAna first. A follow-on screen is opened the way the flow opens it: its activity is built
 * from the intent the previous screen started, read back with shadowOf(...).nextStartedActivity,
 * or from that screen's own createIntent. Work the app posts to the main looper is drained with
 * idleUntil or ShadowLooper. Compose screens are settled and read through ComposeSemantics, and
 * view screens are read through the local texts walker.
 */
package com.pridetix.geocaching.intro.activities

import android.Manifest
import android.app.Activity.RESULT_CANCELED
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.prefs.UserPrefs
import com.pridetix.geocaching.intro.ComposeSemantics
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.LogType
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.loggeocache.LogEffect
import com.pridetix.geocaching.intro.loggeocache.LogGeocacheActivity
import com.pridetix.geocaching.intro.loggeocache.LogGeocacheFragment
import com.pridetix.geocaching.intro.loggeocache.LogGeocacheViewModel
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import org.robolectric.shadows.ShadowDialog
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.trackables.TrackableDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

// Screens of activities/ that the app opens from other screens: the achievement screen after a find is posted, the
// full text of a trackable's description (its details' "read more"), and the location prompt that the GeoTour
// directory opens to get a location.
@RunWith(RobolectricTestRunner::class)
class ActivityScreensTest {

    /**
     * Started in a field initializer, and JUnit makes a new instance for each test method, so each
     * test gets its own ApiStandIn with the property set before any activity is built; tearDown
     * undoes both.
     */
    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    // A "Found it" posted from the log screen opens the achievement screen, which congratulates on the find and counts it.
    @Test
    fun aPostedFindOpensTheAchievementScreen() {
        // The log screen, and the find count of 43 asserted at the end, both rest on ana's profile
        // from this login.
        signInAna()
        val screen = openLogScreen(GeocacheLogTypeMetadata.FOUND_IT)
        ComposeSemantics.type(screen.window.decorView, "log_text", "Found it under the bridge, TFTC")
        // The form shows before its cache is loaded; a log posted before that only finishes the screen.
        val form = generateSequence(screen.supportFragmentManager.fragments) { f -> f.flatMap { it.childFragmentManager.fragments }.ifEmpty { null } }
            .flatten().filterIsInstance<LogGeocacheFragment>().first()
        // With the fragment as owner and the class as key, this returns the fragment's existing
        // LogGeocacheViewModel if it already made one; the factory is only used when there is
        // none.
        val viewModel = ViewModelProvider(form, form.viewModelFactory)[LogGeocacheViewModel::class.java]
        // Posting before the cache is loaded would only finish the screen, and no achievement
        // effect would ever arrive.
        idleUntil { viewModel.geocacheFlow.value != null }
        // Asks for the options menu to be rebuilt now that the cache is loaded; settle runs the
        // main-looper frames that do the rebuild before the post item is clicked.
        screen.invalidateOptionsMenu()
        ComposeSemantics.settle()
        shadowOf(screen).clickMenuItem(R.id.menu_item_post)
        // The post ends in the log screen's achievement effect, which the screen hands to the achievement screen
        // (LogGeocacheFragment.handleNavigationEffect builds this intent from it).
        idleUntil { ComposeSemantics.settle(); viewModel.events.value is LogEffect.Achievement }
        val effect = viewModel.events.value as LogEffect.Achievement
        val next = AchievementActivity.createIntent(app, effect.metadata, effect.userFindCount, effect.geocache,
            effect.updatedDraft.draft.dateLoggedUtc.time)

        // setup() runs create, start, post-create, resume and visible; the idle that follows lets
        // posted work fill the views before they are read.
        val achievement = Robolectric.buildActivity(AchievementActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(achievement.getString(R.string.achievement_title_congratulations), achievement.title)
        // ana's 42 finds and this one.
        val header = achievement.resources.getQuantityString(R.plurals.achievement_header_find_count_d, 43, 43)
        // texts collects whole TextView texts, so the header must be the entire text of one
        // TextView, not part of one.
        assertTrue(header in texts(achievement.window.decorView))
    }

    // The achievement screen's way back to the map (createLogPinTutorialIntent) shows the found log's pin tutorial.
    @Test
    fun theMapOpenedAfterAFindShowsItsPinTutorial() {
        signInAna()
        // Written before MainActivity is built, so both flags are already in place for whatever
        // its setup reads.
        UserPrefs(app).apply { hasSeenWelcome = true; hasSeenWarning = true }
        val main = Robolectric.buildActivity(MainActivity::class.java,
            MainActivity.createLogPinTutorialIntent(app, LogType.FOUND_IT)).setup().get()
        // generateSequence with no seed calls nextStartedActivity until it returns null, which
        // drains every started activity in order; the list doubles as the assertion message, so a
        // failure shows every class name.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), MapPinBadgeOnboardingActivity::class.java.name in started)
    }

    /**
     * Opens TB1001's details, taps read more once it shows, and builds FullTextActivity from the
     * intent that tap started; the asserted title and description are TB1001's.
     */
    @Test
    fun readMoreShowsTheTrackablesWholeDescription() {
        signInAna()
        val controller = Robolectric.buildActivity(TrackableDetailsActivity::class.java,
            TrackableDetailsActivity.createIntent(app, "TB1001", null, null))
        // The theme is set on the bare activity from controller.get(), before setup() creates it
        // and inflates its views.
        controller.get().setTheme(R.style.Theme_App)
        val details = controller.setup().get()
        val readMore = details.findViewById<View>(R.id.tb_desc_read_more_btn)
        // Polled rather than clicked at once, because the button's visibility is set by work that
        // reaches the main thread later.
        idleUntil { readMore.visibility == View.VISIBLE }
        readMore.performClick()

        // nextStartedActivity removes the intent from the queue, so it can only be read once.
        val fullText = Robolectric.buildActivity(FullTextActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("Rubber Duck Racer", fullText.title)
        assertTrue("A yellow duck on a chain." in texts(fullText.window.decorView))
    }

    // Location refused: the prompt says the location can't be found and hands back no location.
    @Test
    fun theLocationPromptWithoutPermissionHandsBackNoLocation() {
        // No location permission is granted in this test, so starting the prompt launches a
        // permission request, and that request is the first started activity.
        val prompt = Robolectric.buildActivity(LocationPromptActivity::class.java,
            LocationPromptActivity.createIntent(app, true, true)).setup().get()
        val request = shadowOf(prompt).nextStartedActivity
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.action)
        // Shaped like the system permission result: the names and results arrays are parallel, one
        // result per permission, and both are PERMISSION_DENIED.
        val denied = Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        shadowOf(prompt).receiveResult(request, android.app.Activity.RESULT_OK, denied)
        ShadowLooper.idleMainLooper()

        // Read only after the idle, since the toast and the finish may both be posted.
        assertEquals(prompt.getString(R.string.cannot_detect_location), ShadowToast.getTextOfLatestToast())
        assertTrue(prompt.isFinishing)
        assertEquals(RESULT_CANCELED, shadowOf(prompt).resultCode)
    }

    // Opens the cache details of GC1003, taps the summary's log button and picks the log [type] in the dialog.
    private fun openLogScreen(type: GeocacheLogTypeMetadata): LogGeocacheActivity {
        val intent = GeocacheDetailsActivity.createIntent(app, "GC1003", "GeocacheSearch")
        // Driven through resume without visible(), and rows are then created and bound straight
        // through the adapter instead of being read from laid-out children.
        val details = Robolectric.buildActivity(GeocacheDetailsActivity::class.java, intent).create().start().resume().get()
        val recycler = details.findViewById<RecyclerView>(R.id.recycler)
        val adapter = recycler.adapter!!
        // Five items means the details are loaded; position 1 is the summary row that holds the
        // log button.
        idleUntil { adapter.itemCount == 5 }
        @Suppress("UNCHECKED_CAST")
        val rows = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // The unchecked cast lets onBindViewHolder take the holder made for position 1's view
        // type. The holder is never attached to the recycler; only its view's click listener is
        // used.
        val summary = rows.onCreateViewHolder(recycler, rows.getItemViewType(1)).also { rows.onBindViewHolder(it, 1) }
        summary.itemView.findViewById<View>(R.id.button_log).performClick()
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val picker = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Matched by the displayed text against type's logNameRes string, so first() throws
        // NoSuchElementException when that log type is not offered.
        val position = (0 until picker.adapter.count).first { picker.adapter.getItem(it).toString() == details.getString(type.logNameRes) }
        picker.performItemClick(picker, position, picker.adapter.getItemId(position))
        // The log screen is started for a result, so it is peeked from the for-result queue until
        // it appears and then taken off that queue.
        idleUntil { shadowOf(details).peekNextStartedActivityForResult() != null }
        // settle lets the screen's Compose content compose, so tagged nodes such as log_text exist
        // when the caller looks for them.
        return Robolectric.buildActivity(LogGeocacheActivity::class.java, shadowOf(details).nextStartedActivityForResult.intent).setup().get()
            .also { ComposeSemantics.settle() }
    }

    /**
     * Walks depth-first in child order and collects each TextView's text; any view that is neither
     * a TextView nor a ViewGroup adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
