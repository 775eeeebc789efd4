/*
 * Runs the launch path under Robolectric with native graphics, against a local ApiStandIn server
 * whose base URL reaches the app through the geo.api.url system property. Robolectric does not
 * start activities on its own, so each test follows the chain by hand: it takes the launcher's
 * next started intent and builds MainActivity from it. From there the flow goes either on to
 * WelcomeActivity or into the main tabs. show draws a screen to a PNG and prints its visible
 * TextView texts, and both tests end by asserting that nothing was logged at ERROR under
 * AndroidRuntime.
 */
package com.pridetix.geocaching.intro

import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pridetix.geocaching.intro.activities.BrandedLaunchActivity
import com.pridetix.geocaching.intro.main.MainActivity
import app.prefs.UserPrefs
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.welcome.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

// The README's start command: the app as the manifest names it (GeoApplication, the launcher activity), against the
// API stand-in; writes a PNG of each screen that shows to target/ and prints its texts.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    /**
     * The server starts and the property is set while the test instance is built, before any
     * activity exists; tearDown clears the property and stops the server after each test.
     */
    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun launcherHandsOnToTheWelcomeScreenWhenNobodyIsSignedIn() {
        val launch = Robolectric.buildActivity(BrandedLaunchActivity::class.java).setup().get()
        show(launch.window.decorView, "start-launch")
        // Advances the main looper 750 ms so that work the launcher posted within that time runs;
        // nextStartedActivity then returns the intent it fired.
        ShadowLooper.idleMainLooper(750, TimeUnit.MILLISECONDS)
        val main = shadowOf(launch).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component?.className)

        // MainActivity is only created, not set up, because with nobody signed in it finishes at
        // once and starts WelcomeActivity.
        val mainActivity = Robolectric.buildActivity(MainActivity::class.java, main).create().get()
        assertTrue(mainActivity.isFinishing)
        val welcome = shadowOf(mainActivity).nextStartedActivity
        assertEquals(WelcomeActivity::class.java.name, welcome.component?.className)

        val welcomeActivity = Robolectric.buildActivity(WelcomeActivity::class.java, welcome).setup().get()
        // Runs the posted work of the welcome screen before it is drawn.
        ShadowLooper.idleMainLooper()
        show(welcomeActivity.window.decorView, "start-welcome")
        // Any ERROR entry under AndroidRuntime fails the test and lists its messages.
        assertEquals(emptyList<String>(), ShadowLog.getLogsForTag("AndroidRuntime").filter { it.type == Log.ERROR }.map { it.msg })
    }

    // Signed in (J1), the launcher reaches the main screen with its tabs (the map first); the Lists tab shows the
    // user's lists from the stand-in.
    @Test
    fun launcherReachesTheMainScreenWhenSignedIn() {
        signInAna()
        // With both seen flags set, MainActivity is expected to stay open rather than finish, as
        // checked below.
        UserPrefs(GeoApplication.instance).apply { hasSeenWelcome = true; hasSeenWarning = true }
        val launch = Robolectric.buildActivity(BrandedLaunchActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(750, TimeUnit.MILLISECONDS)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(launch).nextStartedActivity).setup().get()
        assertFalse(main.isFinishing)
        show(main.window.decorView, "start-main")

        // Setting selectedItemId switches the bottom navigation to the lists graph's tab.
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.list_nav_graph
        val lists = listOf("Harbor day", "Weekend hikes")
        // shown lays out every Compose root first and then reads texts through ComposeSemantics,
        // not through the TextView walk of texts.
        fun shown() = measureAndLayout(main.window.decorView).let { ComposeSemantics.texts(main.window.decorView) }
        // Settles and checks again until both list names appear; without this wait the lists would
        // still be loading from the server.
        idleUntil { ComposeSemantics.settle(); shown().containsAll(lists) }
        // Filtering keeps the screen's order, so this asserts Harbor day is shown before Weekend
        // hikes.
        assertEquals(lists, shown().filter { it in lists })
        show(main.window.decorView, "start-lists")
        assertEquals(emptyList<String>(), ShadowLog.getLogsForTag("AndroidRuntime").filter { it.type == Log.ERROR }.map { it.msg })
    }

    // Compose measures changed content (a lazy list's new rows) when its view draws, which a Robolectric window never
    // does: the Compose roots are measured and laid out before they are read, as Compose's own test rule does.
    @OptIn(ExperimentalComposeUiApi::class)
    private fun measureAndLayout(view: View) {
        // The recursion reaches every Compose root nested anywhere in the view tree, not only the
        // top one.
        if (view is RootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) (0 until view.childCount).forEach { measureAndLayout(view.getChildAt(it)) }
    }

    private fun show(root: View, name: String) {
        // A width or height of 0, as for a view never laid out, is raised to 1 because
        // createBitmap rejects sizes that are not positive.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // target is relative to the working directory and made if absent; a later run with the
        // same name overwrites the PNG.
        File("target").mkdirs()
        // PNG is lossless, so the quality of 100 has no effect on the output.
        FileOutputStream(File("target", "$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $name (target/$name.png)")
        texts(root).forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> = when {
        // A view that is not VISIBLE hides its whole subtree, so texts inside INVISIBLE or GONE
        // groups are skipped.
        view.visibility != View.VISIBLE -> emptyList()
        // Null or blank texts are dropped, so an empty TextView adds no line.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
