package com.pridetix.geocaching.intro.fragments.settings

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import java.util.Locale
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.state.ToggleableState
import app.prefs.HomeLocationPrefs
import app.prefs.UserPrefs
import app.state.CacheDownloader
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.network.api.profile.ProfileApi
import com.pridetix.geocaching.intro.network.api.settings.SettingsApi
import com.pridetix.geocaching.intro.network.geoClient
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.welcome.WelcomeActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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

// J7 settings: from the settings list a user opens a preferences screen by its row, and a switch there (or the
// appearance picked) is kept in the app's preferences; a home location saved there reaches the stand-in and is kept in the app's home location
// prefs (one the server didn't take is not); an email preference turned off, or a newsletter language picked, is sent
// to the stand-in when the user goes back, as is a message center option picked. The help row opens the help center in a browser,
// the legal screen's terms row opens the terms of use, and the account screen shows the signed-in account's (basic)
// membership. J5 sign out: the list's sign-out row, once confirmed, clears the user and
// its token and shows the welcome screen.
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
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED) // a static: the next test starts unset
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
    fun theAppearancePickedIsKept() {
        val settings = openSettings()
        clickText(settings, app.getString(R.string.appearance))
        // light, as the system is here: dark would recreate the activity, which Robolectric's controller can't take twice
        clickText(settings, app.getString(R.string.light_mode))

        assertEquals(DarkModeSetting.LIGHT, UserPrefs(app).appearanceMode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun aSavedHomeLocationIsKept() {
        CacheDownloader.selectedLatLng = LatLng(47.6205, -122.3493) // where the map was last centred
        val settings = openSettings()
        clickText(settings, app.getString(R.string.settings_home_location))
        clickText(settings, app.getString(R.string.use_current_location))
        clickText(settings, app.getString(R.string.save))
        val prefs = HomeLocationPrefs(app)
        idleUntil { prefs.getHomeLat() != null }

        assertEquals(47.6205, prefs.getHomeLat()!!, 1e-9)
        assertEquals(-122.3493, prefs.getHomeLng()!!, 1e-9)
        val home = runBlocking { (ProfileApi(geoClient).requestOwnProfile() as ApiResult.Success).value.profile.location!!.homeLocation!! }
        assertEquals(47.6205, home.latitude, 1e-9)
        assertEquals(-122.3493, home.longitude, 1e-9)
        assertEquals(R.id.settingsFragment, destination(settings))
    }

    @Test
    fun anEmailPreferenceTurnedOffIsSentOnGoingBack() {
        val settings = openSettings()
        clickText(settings, app.getString(R.string.settings_email_preferences))
        idleUntil { settle(); texts(settings.window.decorView).any { app.getString(R.string.settings_mentions) in it.second } }
        clickText(settings, app.getString(R.string.settings_mentions))
        val switch = within(settings.window.decorView).first { it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On }
        switch.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        settings.onBackPressedDispatcher.onBackPressed()
        idleUntil { !kept().emailPreferences.notificationLogMentions }

        assertEquals(false, kept().emailPreferences.notificationLogMentions)
    }

    @Test
    fun theNewsletterLanguagePickedIsSentOnGoingBack() {
        val settings = openSettings()
        clickText(settings, app.getString(R.string.settings_email_preferences))
        idleUntil { settle(); texts(settings.window.decorView).any { app.getString(R.string.settings_newsletter) in it.second } }
        clickText(settings, app.getString(R.string.settings_newsletter))
        clickText(settings, "Deutsch")
        settings.onBackPressedDispatcher.onBackPressed()
        idleUntil { kept().communication.newsletterLocale == "de-DE" }

        assertEquals("de-DE", kept().communication.newsletterLocale)
    }

    @Test
    fun aHomeLocationTheServerDidNotTakeIsNotKept() {
        val settings = openSettings()
        clickText(settings, app.getString(R.string.settings_home_location))
        clickText(settings, app.getString(R.string.use_current_location))
        standIn.stop()
        clickText(settings, app.getString(R.string.save))
        idleUntil { settle(); ShadowDialog.getLatestDialog() != null } // the failure is told, after the client's retries

        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(HomeLocationPrefs(app).getHomeLat())
        assertEquals(R.id.homeLocationFragment, destination(settings))
    }

    // A save the server didn't take can be tried again: once the failure is told, Save is enabled.
    @Test
    fun saveIsEnabledAgainWhenTheServerDidNotTakeTheHomeLocation() {
        val settings = openSettings()
        clickText(settings, app.getString(R.string.settings_home_location))
        clickText(settings, app.getString(R.string.use_current_location))
        standIn.stop()
        clickText(settings, app.getString(R.string.save))
        idleUntil { settle(); ShadowDialog.getLatestDialog() != null }

        var save: SemanticsNode? = texts(settings.window.decorView).first { it.second == app.getString(R.string.save) }.first
        while (save != null && SemanticsActions.OnClick !in save.config) save = save.parent
        assertFalse(SemanticsProperties.Disabled in save!!.config)
    }

    @Test
    fun theSignOutRowSignsOutToTheWelcomeScreen() {
        val settings = openSettings()
        clickText(settings, app.getString(R.string.sign_out))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }

        assertEquals(WelcomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertNull(app.user.username)
        assertNull(app.user.token)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun theMessageCenterOptionPickedIsSentOnGoingBack() {
        val settings = openSettings()
        clickText(settings, app.getString(R.string.settings_email_preferences))
        idleUntil { settle(); texts(settings.window.decorView).any { app.getString(R.string.settings_message_center) in it.second } }
        clickText(settings, app.getString(R.string.settings_message_center)) // the stand-in's account mails every message
        clickText(settings, app.getString(R.string.settings_message_center_never))
        settings.onBackPressedDispatcher.onBackPressed()
        idleUntil { !kept().emailPreferences.notificationMessageCenterPerMessage }

        assertEquals(MessageCenterOption.Never, toMessageCenterOption(kept().emailPreferences))
    }

    // Back from the error screen the message center screen has a new view: its buttons still start a save (the loader).
    @Test
    fun theMessageCenterButtonsStillSaveAfterTheErrorScreen() {
        val settings = openSettings()
        val nav = (settings.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        nav.navigate(R.id.messageCenterSettingsFragment)
        settle()
        nav.navigate(R.id.action_global_genericErrorFragment)
        settle()
        nav.popBackStack()
        settle()
        val host = settings.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val screen = host.childFragmentManager.primaryNavigationFragment as MessageCenterSettingsFragment
        screen.binding.alwaysButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))

        assertEquals(R.id.translucentLoader, nav.currentDestination?.id)
    }

    @Test
    fun theHelpRowOpensTheHelpCenter() {
        val helpCenter = Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.url_geocaching_help_center)))
        // a browser that takes it: the row starts only what some app resolves
        shadowOf(app.packageManager).addResolveInfoForIntent(helpCenter, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        val settings = openSettings()
        clickText(settings, app.getString(R.string.help_about))

        val started = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(app.getString(R.string.url_geocaching_help_center), started.dataString)
    }

    @Test
    fun theLegalScreenOpensTheTermsOfUse() {
        val settings = openSettings()
        clickText(settings, app.getString(R.string.legal))
        assertEquals(R.id.legalFragment, destination(settings))
        clickText(settings, app.getString(R.string.terms_of_use_no_links))

        val started = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(app.getString(R.string.legal_url_tos, Locale.getDefault().language), started.dataString)
    }

    @Test
    fun theAccountScreenShowsABasicMembership() {
        val settings = openSettings()
        clickText(settings, app.getString(R.string.account))
        assertEquals(R.id.accountFragment, destination(settings))

        val shown = texts(settings.window.decorView).map { it.second }
        assertTrue(shown.toString(), app.getString(R.string.membership_type_basic) in shown)
        assertTrue(shown.toString(), app.getString(R.string.upgrade_to_premium) in shown)
    }

    // The email and newsletter settings the stand-in keeps, read with the app's own settings call.
    private fun kept() = runBlocking { (SettingsApi(geoClient).getUserEmailAndCommunicationSettings() as ApiResult.Success).value }

    private fun within(view: View): List<SemanticsNode> = roots(view).flatMap { within(it.semanticsOwner.unmergedRootSemanticsNode) }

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
