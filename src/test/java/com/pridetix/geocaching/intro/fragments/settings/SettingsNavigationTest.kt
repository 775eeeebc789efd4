package com.pridetix.geocaching.intro.fragments.settings

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.prefs.UserPrefs
import com.google.android.material.switchmaterial.SwitchMaterial
import com.pridetix.geocaching.intro.ComposeSemantics.settle
import com.pridetix.geocaching.intro.ComposeSemantics.tagged
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.SettingsActivity
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper

// J7 settings: from the settings list a user opens a preferences screen by its row, and a switch there is kept in
// the app's preferences; each row of the list opens its own screen.
@RunWith(RobolectricTestRunner::class)
class SettingsNavigationTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true) // the list's loading placeholder shimmers while the subscription loads
        signInAna()
    }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun navigationPreferenceIsKept() {
        val settings = openSettings()
        clickText(settings, app.getString(R.string.settings_section_header_navigation))
        assertEquals(R.id.navigationPreferencesFragment, destination(settings))

        val prefs = UserPrefs(app)
        val northUp = prefs.preferNavNorthUp
        // distance units, vibrate close to a cache, keep the map north up
        val switches = switches(settings.window.decorView)
        assertEquals(3, switches.size)
        switches[2].performClick()
        idleUntil { prefs.preferNavNorthUp != northUp }
        assertEquals(!northUp, prefs.preferNavNorthUp)
    }

    @Test
    fun homeLocationRowOpensHomeLocation() {
        val settings = openSettings()
        clickText(settings, app.getString(R.string.settings_home_location))
        assertEquals(R.id.homeLocationFragment, destination(settings))
    }

    // The list shows its rows once the subscription info has loaded (or failed: the stand-in doesn't serve it). The
    // screen is shown once its view model (the settings graph's) has the answer, so that its first composition
    // has the rows: a later recomposition may never come in a JVM where an earlier test (SignInTest) ended with a
    // Compose frame still pending.
    private fun openSettings(): SettingsActivity {
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).create()
        ShadowLooper.idleMainLooper()
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val list = host.childFragmentManager.primaryNavigationFragment as SettingsFragment
        val viewModel = ViewModelProvider(host.navController.getBackStackEntry(R.id.settings_nav_graph), list.vmFactory)[SettingsViewModel::class.java]
        idleUntil { viewModel.subscriptionInfoState.value.let { it !is ContentState.LoadingState && it !is ContentState.EmptyState } }
        controller.start().resume().visible()
        settle()
        return controller.get()
    }

    private fun destination(activity: SettingsActivity): Int? {
        settle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.navController.currentDestination?.id
    }

    // A settings row is a clickable row around its title's text.
    private fun clickText(activity: SettingsActivity, text: String) {
        var node: SemanticsNode? = texts(activity.window.decorView).first { text in it.second }.first
        while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    private fun texts(view: View): List<Pair<SemanticsNode, String>> =
        roots(view).flatMap { within(it.semanticsOwner.unmergedRootSemanticsNode) }.mapNotNull { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.let { node to it.joinToString { t -> t.text } }
        }

    private fun within(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { within(it) }

    private fun roots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun switches(view: View): List<SwitchMaterial> = when (view) {
        is SwitchMaterial -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { switches(view.getChildAt(it)) }
        else -> emptyList()
    }
}
