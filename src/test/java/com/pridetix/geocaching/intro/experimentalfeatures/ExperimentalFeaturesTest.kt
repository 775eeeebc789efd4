package com.pridetix.geocaching.intro.experimentalfeatures

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import app.prefs.ExperimentalFeaturePrefs
import com.google.android.material.switchmaterial.SwitchMaterial
import com.pridetix.geocaching.intro.ComposeSemantics.settle
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.SettingsActivity
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.profile.ProfileApi
import com.pridetix.geocaching.intro.network.api.profile.UserLoginRequestBody
import com.pridetix.geocaching.intro.network.api.settings.SettingsApi
import com.pridetix.geocaching.intro.network.geoClient
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

// J29 experimental features: a premium member (the stand-in's "cy") opens experimental features from settings; with
// the ten percent menu flag on (as a tester sets it in the debug menu's LaunchDarkly overrides) a feature switched on
// there is kept where the app reads it (the profile's activity feed) and sent to the stand-in's mobile experiments.
@RunWith(RobolectricTestRunner::class)
class ExperimentalFeaturesTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true) // the settings list's loading rows shimmer
        signInCy()
        LaunchDarkly.overrideBooleanFlag(LaunchDarklyFlag.SHOW_TEN_PERCENT_MENU, true)
    }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun aFeatureSwitchedOnIsKeptWhereTheAppReadsItAndSent() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idleUntil { settle(); texts(settings.window.decorView).any { it.second == app.getString(R.string.experimental_features) } }
        clickText(settings, app.getString(R.string.experimental_features))
        val host = settings.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.experimentalFragment, host.navController.currentDestination?.id)
        val prefs = ExperimentalFeaturePrefs(app) // what the profile's activity feed reads (ProfileViewModel.isActivityFeedEnabled)
        assertFalse(prefs.isShowActivityFeed)

        // the ten percent group: confetti, signatures, parking, omni search, latest activity, log translation
        val switches = switches(settings.window.decorView)
        assertEquals(6, switches.size)
        switches[4].performClick()
        idleUntil { settle(); mobileExperiments().latestActivity == true }

        assertTrue(prefs.isShowActivityFeed)
        assertEquals(true, mobileExperiments().latestActivity)
    }

    // J29 debug menu: its "show experimental features as empty" check box (the menu's settings row shows in beta
    // builds only: here the menu is opened as that row does) makes the experimental features screen show its empty
    // state instead of the flagged features.
    @Test
    fun theDebugMenusEmptyFeaturesBoxEmptiesTheScreen() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idleUntil { settle(); texts(settings.window.decorView).any { it.second == app.getString(R.string.experimental_features) } }
        val host = settings.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.toDebugMenu)
        settle()
        settings.findViewById<android.widget.CheckBox>(R.id.dev_empty_exp_features).performClick()
        host.navController.popBackStack()
        settle()

        clickText(settings, app.getString(R.string.experimental_features))
        assertEquals(R.id.experimentalFragment, host.navController.currentDestination?.id)
        assertTrue(texts(settings.window.decorView).any { it.second == app.getString(R.string.exp_features_cookin) })
        assertEquals(0, switches(settings.window.decorView).size)
    }

    private fun mobileExperiments() = runBlocking { (SettingsApi(geoClient).getMobileExperiments() as ApiResult.Success).value }

    // As signInAna (SignIn.kt) does, for the stand-in's premium account.
    private fun signInCy() = runBlocking {
        val response = (ProfileApi(geoClient).logUserIn(UserLoginRequestBody("cy", "fern-pass-3")) as ApiResult.Success).value
        app.user.copyFrom(UserProfile.fromLoginResponse(response))
        geoClient.setAccessToken(app.user.token)
    }

    // A settings row is a clickable row around its title's text.
    private fun clickText(activity: SettingsActivity, text: String) {
        var node: SemanticsNode? = texts(activity.window.decorView).first { text == it.second }.first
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
