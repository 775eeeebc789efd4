package com.pridetix.geocaching.intro.profile.friends

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import com.pridetix.geocaching.intro.ComposeSemantics
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.api.friends.FriendsApi
import com.pridetix.geocaching.intro.network.api.profile.ProfileApi
import com.pridetix.geocaching.intro.network.api.profile.UserLoginRequestBody
import com.pridetix.geocaching.intro.network.geoClient
import com.pridetix.geocaching.intro.profile.ProfileDirections
import com.pridetix.geocaching.intro.profile.ProfileFragment
import com.pridetix.geocaching.intro.profile.ProfileState
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

// J21 friends: the profile's friends row opens the friends screen; the friend request another user (cy) sent shows on
// its requests tab and is accepted there; cy is then listed among the friends, her row opens her own profile (not the
// signed-in user's), and the row's menu removes her.
@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class FriendsTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true) // frames only as the clock is advanced: the bottom sheet's animation
    }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun requestAcceptedThenFriendOpenedAndRemoved() {
        val ana = signInAna()
        val appClient = geoClient
        runBlocking { // cy asks ana to be friends (her own client; the app's stays ana's)
            val cy = GeoClient.create(app, app.environment, null)
            val login = (ProfileApi(cy).logUserIn(UserLoginRequestBody("cy", "fern-pass-3")) as ApiResult.Success).value
            cy.setAccessToken(login.accessToken)
            FriendsApi(cy).sendFriendRequest(ana.referenceCode)
        }
        geoClient = appClient

        val intent = Intent(app, UserProfileNavHost::class.java).putExtra("username", "ana").putExtra("guid", ana.publicGuid)
        val host = Robolectric.buildActivity(UserProfileNavHost::class.java, intent).create().start()
        val nav = host.get().supportFragmentManager.findFragmentById(R.id.user_profile_nav_host_fragment) as NavHostFragment
        nav.navController.navigate(ProfileDirections.toFriends()) // the profile's friends row
        host.resume().visible()
        val root = host.get().window.decorView

        idleUntil { ComposeSemantics.settle(); shown(root).contains(app.getString(R.string.requests_with_count, 1)) }
        ComposeSemantics.clickText(root, app.getString(R.string.requests_with_count, 1))
        idleUntil { ComposeSemantics.settle(); shown(root).contains("cy") }
        ComposeSemantics.clickText(root, app.getString(R.string.accept))
        idleUntil { ComposeSemantics.settle(); shown(root).contains(app.getString(R.string.request_accepted)) }

        ComposeSemantics.clickText(root, app.getString(R.string.friends))
        idleUntil { ComposeSemantics.settle(); shown(root).contains("cy") }
        ComposeSemantics.clickText(root, "cy") // her row opens her profile
        val started = shadowOf(host.get()).nextStartedActivity
        assertEquals("c3c3c3c3-0000-4000-8000-000000003003", started.getStringExtra("guid"))
        val other = Robolectric.buildActivity(UserProfileNavHost::class.java, started).setup().get()
        val profile = (other.supportFragmentManager.findFragmentById(R.id.user_profile_nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as ProfileFragment
        idleUntil { profile.viewModel.profileState.value is ProfileState.Other }
        assertEquals("cy", (profile.viewModel.profileState.value as ProfileState.Other).data.header.headerContent.userName)

        // her row's menu (a bottom sheet in its own window): remove friend
        click(listOf(root), app.getString(R.string.friends_list_actions))
        click(windows(), app.getString(R.string.remove_friend))
        // The list is hidden at once while the removal runs in the background; the stand-in then has none left.
        idleUntil { ComposeSemantics.settle(); !shown(root).contains("cy") && friendsLeft(appClient) == 0 }
        assertFalse(shown(root).contains("cy"))
        assertEquals(0, friendsLeft(appClient))
    }

    // The menu (its bottom sheet) closes once "remove friend" is tapped: it no longer offers to remove the friend
    // just removed.
    @Test
    fun menuClosesOnceTheFriendIsRemoved() {
        val ana = signInAna()
        val appClient = geoClient
        runBlocking { // cy asks ana to be friends (her own client) and ana accepts
            val cy = GeoClient.create(app, app.environment, null)
            val login = (ProfileApi(cy).logUserIn(UserLoginRequestBody("cy", "fern-pass-3")) as ApiResult.Success).value
            cy.setAccessToken(login.accessToken)
            FriendsApi(cy).sendFriendRequest(ana.referenceCode)
            val request = (FriendsApi(appClient).loadFriendRequestsFromNetwork(0, 10) as ApiResult.Success).value.data.single()
            FriendsApi(appClient).acceptRequest(request.id)
        }
        geoClient = appClient

        val intent = Intent(app, UserProfileNavHost::class.java).putExtra("username", "ana").putExtra("guid", ana.publicGuid)
        val host = Robolectric.buildActivity(UserProfileNavHost::class.java, intent).create().start()
        val nav = host.get().supportFragmentManager.findFragmentById(R.id.user_profile_nav_host_fragment) as NavHostFragment
        nav.navController.navigate(ProfileDirections.toFriends()) // the profile's friends row
        host.resume().visible()
        val root = host.get().window.decorView
        idleUntil { ComposeSemantics.settle(); shown(root).contains("cy") }

        click(listOf(root), app.getString(R.string.friends_list_actions))
        click(windows(), app.getString(R.string.remove_friend))
        idleUntil { ComposeSemantics.settle(); friendsLeft(appClient) == 0 }
        assertFalse(windows().any { shown(it).contains(app.getString(R.string.remove_friend)) })
    }

    // A removal the server refuses (cy has already left ana's friends) shows the list again, not a spinner for good.
    @Test
    fun refusedRemovalShowsTheListAgain() {
        val ana = signInAna()
        val appClient = geoClient
        val cy = GeoClient.create(app, app.environment, null)
        runBlocking { // cy asks ana to be friends (her own client) and ana accepts
            val login = (ProfileApi(cy).logUserIn(UserLoginRequestBody("cy", "fern-pass-3")) as ApiResult.Success).value
            cy.setAccessToken(login.accessToken)
            FriendsApi(cy).sendFriendRequest(ana.referenceCode)
            val request = (FriendsApi(appClient).loadFriendRequestsFromNetwork(0, 10) as ApiResult.Success).value.data.single()
            FriendsApi(appClient).acceptRequest(request.id)
        }
        geoClient = appClient

        val intent = Intent(app, UserProfileNavHost::class.java).putExtra("username", "ana").putExtra("guid", ana.publicGuid)
        val host = Robolectric.buildActivity(UserProfileNavHost::class.java, intent).create().start()
        val nav = host.get().supportFragmentManager.findFragmentById(R.id.user_profile_nav_host_fragment) as NavHostFragment
        nav.navController.navigate(ProfileDirections.toFriends()) // the profile's friends row
        host.resume().visible()
        val root = host.get().window.decorView
        idleUntil { ComposeSemantics.settle(); shown(root).contains("cy") }

        runBlocking { FriendsApi(cy).deleteFriend(ana.referenceCode) } // cy leaves first: ana's removal gets a 404
        geoClient = appClient
        click(listOf(root), app.getString(R.string.friends_list_actions))
        click(windows(), app.getString(R.string.remove_friend))
        idleUntil { ComposeSemantics.settle(); shown(root).contains("cy") }
        assertTrue(shown(root).contains("cy"))
    }

    private fun friendsLeft(client: GeoClient) =
        (runBlocking { FriendsApi(client).loadFriendsFromNetwork(0, 10) } as? ApiResult.Success)?.value?.total

    private fun shown(root: View): List<String> {
        layout(root)
        return ComposeSemantics.texts(root)
    }

    // Compose lays out new rows when its view draws, which a Robolectric window never does (see AppStartTest).
    private fun layout(view: View) {
        if (view is RootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) (0 until view.childCount).forEach { layout(view.getChildAt(it)) }
    }

    // Clicks the innermost clickable node around the node with this text or content description.
    private fun click(roots: List<View>, label: String) {
        roots.forEach { layout(it) }
        ComposeSemantics.settle()
        val node = roots.flatMap { composeRoots(it) }.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }.last { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
                n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(label)
        }
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        ComposeSemantics.settle()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun composeRoots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    // Every window's root view (the bottom sheet opens in a window of its own).
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }
}
