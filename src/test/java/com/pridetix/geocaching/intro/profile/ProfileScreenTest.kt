package com.pridetix.geocaching.intro.profile

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.navigation.fragment.NavHostFragment
import com.pridetix.geocaching.intro.ComposeSemantics
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.DeepLinkState
import com.pridetix.geocaching.intro.activities.SettingsActivity
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.geocacheactivity.LatestActivityFragment
import com.pridetix.geocaching.intro.geocacheactivity.RecentActivityUiState
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogPostBody
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogsApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// J21 profiles: the profile screen, opened as the app opens a user's profile (UserProfileNavHost with the user's
// name and public guid), loads the signed-in user's own profile from the API with her name and counts, and
// another user's (a friend's) profile as that user's, and shows them, also when a log opens it by reference code;
// her activity feed (the profile's latest activity) lists her logs.
@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun ownProfileComesFromTheServer() {
        val ana = signInAna()
        val profile = open("ana", ana.publicGuid)
        // the stored profile first (stale), then the server's profile view
        idleUntil { (profile.viewModel.profileState.value as? ProfileState.Own)?.isStale == false }
        val own = (profile.viewModel.profileState.value as ProfileState.Own).data
        assertEquals("ana", own.header.headerContent.userName)
        assertEquals(42, own.finds.count)
        assertEquals(3, own.hides.count)
        assertEquals(1, own.stats.monthlyCacheCount)
        assertTrue(shown(profile).containsAll(listOf("ana", "42", "3")))
    }

    // The downtime banner names the status page's address, not a resource number.
    @Test
    fun downtimeBannerShowsTheStatusLink() {
        val ana = signInAna()
        val profile = open("ana", ana.publicGuid)
        idleUntil { profile.viewModel.profileState.value is ProfileState.Own }
        profile.viewModel.downtimeBannerVisible.value = true
        val link = app.getString(R.string.url_twitter_geocaching)
        assertTrue(shown(profile).any { it.endsWith(link) })
    }

    @Test
    fun friendsProfileIsTheirs() {
        signInAna()
        val profile = open("cy", "c3c3c3c3-0000-4000-8000-000000003003")
        idleUntil { profile.viewModel.profileState.value is ProfileState.Other }
        val other = (profile.viewModel.profileState.value as ProfileState.Other).data
        assertEquals("cy", other.header.headerContent.userName)
        assertEquals(310, other.finds.count)
        assertEquals(RelationshipType.FRIENDS, other.relationshipType)
        assertTrue(shown(profile).containsAll(listOf("cy", "310")))
    }

    // An email-preferences link goes on from the profile to the settings, and there to the email preferences.
    @Test
    fun emailPrefsLinkOpensTheEmailPreferences() {
        val ana = signInAna()
        DeepLinkState.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.geocaching.com/account/settings/emailprefs")))
        DeepLinkState.consumePendingIntent() // as MainActivity takes the link
        val host = open("ana", ana.publicGuid).requireActivity()
        val started = generateSequence { shadowOf(host).nextStartedActivity }.firstOrNull { it.component?.className == SettingsActivity::class.java.name }
        assertNotNull(started)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, started).setup().get()
        val nav = settings.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        idleUntil { nav.navController.currentDestination?.id == R.id.emailPreferencesFragment }
        assertEquals(R.id.emailPreferencesFragment, nav.navController.currentDestination?.id)
    }

    // A log's avatar (a cache's latest activity) opens its owner's profile by name and reference code, without a guid.
    @Test
    fun profileOpenedFromALogIsTheOwners() {
        signInAna()
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        UserProfileNavHost.startActivity(caller, "cy", "", "", "PR3003") // as LatestActivityFragment opens it
        val host = Robolectric.buildActivity(UserProfileNavHost::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val profile = (host.supportFragmentManager.findFragmentById(R.id.user_profile_nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as ProfileFragment
        idleUntil { profile.viewModel.profileState.value is ProfileState.Other }
        assertEquals(310, (profile.viewModel.profileState.value as ProfileState.Other).data.finds.count)
    }

    // Two logs posted: the activity feed lists them newest first, each with its cache.
    @Test
    fun activityFeedListsOwnLogsNewestFirst() {
        val ana = signInAna()
        runBlocking {
            val logs = GeocacheLogsApi(GeoClient.create(app, app.environment, ana.token))
            logs.postLog("GC1003", GeocacheLogPostBody("Up the hill", "2026-12-16T09:30:00", "a-2", 2))
            logs.postLog("GC1001", GeocacheLogPostBody("No luck at the pier", "2026-12-01T12:00:00", "a-1", 3))
        }
        val intent = Intent(app, UserProfileNavHost::class.java).putExtra("username", "ana").putExtra("guid", ana.publicGuid)
        val host = Robolectric.buildActivity(UserProfileNavHost::class.java, intent).create().start()
        val nav = host.get().supportFragmentManager.findFragmentById(R.id.user_profile_nav_host_fragment) as NavHostFragment
        nav.navController.navigate(ProfileDirections.toActivityFeed()) // the profile's latest activity
        host.resume()
        val feed = nav.childFragmentManager.primaryNavigationFragment as LatestActivityFragment
        idleUntil { feed.viewModel.uiState.value is RecentActivityUiState.Success }
        val page = (feed.viewModel.uiState.value as RecentActivityUiState.Success).page
        assertEquals(listOf("Hilltop Multi" to "Up the hill", "Pier Puzzle" to "No luck at the pier"), page.data!!.map { it.parentName to it.text })
    }

    // What the screen shows: its Compose root laid out, as a window does when it draws.
    private fun shown(profile: ProfileFragment): List<String> {
        (profile.requireView() as? RootForTest ?: (profile.requireView() as ViewGroup).getChildAt(0) as RootForTest).measureAndLayoutForTest()
        ComposeSemantics.settle()
        return ComposeSemantics.texts(profile.requireView())
    }

    private fun open(username: String, guid: String): ProfileFragment {
        val intent = Intent(app, UserProfileNavHost::class.java).putExtra("username", username).putExtra("guid", guid)
        val host = Robolectric.buildActivity(UserProfileNavHost::class.java, intent).setup().get()
        val nav = host.supportFragmentManager.findFragmentById(R.id.user_profile_nav_host_fragment) as NavHostFragment
        return nav.childFragmentManager.primaryNavigationFragment as ProfileFragment
    }
}
