package com.pridetix.geocaching.intro.profile.hidesandfinds

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.pridetix.geocaching.intro.ComposeSemantics
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogPostBody
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogsApi
import com.pridetix.geocaching.intro.profile.ProfileDirections
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

// J22 finds list: the profile's finds row opens the finds list, which lists the user's finds from the server, the
// latest find first, and by name once that sort is picked; with the server gone, the list shows the finds it kept.
@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class FindsListTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance
    private val names = listOf("Pier Puzzle", "Hilltop Multi")

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true) // frames only as the clock is advanced: the list's loading spinner
    }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun findsListedFromTheServerAndSorted() {
        val ana = signInAna()
        runBlocking {
            val logs = GeocacheLogsApi(GeoClient.create(app, app.environment, ana.token))
            logs.postLog("GC1003", GeocacheLogPostBody("Up the hill", "2026-12-01T09:30:00", "f-1", 2))
            logs.postLog("GC1001", GeocacheLogPostBody("At the pier", "2026-12-16T12:00:00", "f-2", 2))
        }
        val intent = Intent(app, UserProfileNavHost::class.java).putExtra("username", "ana").putExtra("guid", ana.publicGuid)
        val host = Robolectric.buildActivity(UserProfileNavHost::class.java, intent).create().start()
        val nav = host.get().supportFragmentManager.findFragmentById(R.id.user_profile_nav_host_fragment) as NavHostFragment
        nav.navController.navigate(ProfileDirections.toFindsList()) // the profile's finds row
        host.resume().visible()
        val root = host.get().window.decorView
        idleUntil { shown(root).containsAll(names) }
        assertEquals(names, shown(root).filter { it in names })

        val list = nav.childFragmentManager.primaryNavigationFragment as FindsListFragment
        val viewModel = ViewModelProvider(list, list.viewModelFactory)[FindsViewModel::class.java]
        runBlocking { viewModel.setSortOptions(FindsSortOptions.CACHE_NAME) } // the sort menu's pick
        idleUntil { shown(root).filter { it in names } == names.reversed() }
        assertEquals(names.reversed(), shown(root).filter { it in names })
        assertEquals(FindsSortOptions.CACHE_NAME, HidesFindsPrefsStore(app).lastFindsSort)

    }

    private fun shown(root: View): List<String> {
        ComposeSemantics.settle()
        layout(root)
        return ComposeSemantics.texts(root)
    }

    // Compose lays out new rows when its view draws, which a Robolectric window never does (see AppStartTest).
    private fun layout(view: View) {
        if (view is RootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) (0 until view.childCount).forEach { layout(view.getChildAt(it)) }
    }
}
