package com.pridetix.geocaching.intro.statistics

import android.content.Intent
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.profile.ProfileDirections
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogPostBody
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogsApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

// J23 statistics: the statistics screen, opened from the profile, shows the user's current find streak and
// difficulty/terrain averages from the API; once fetched, the statistics are kept and shown again when the API
// can't be reached; the milestones screen lists the finds that reached a milestone, from the server.
@RunWith(RobolectricTestRunner::class)
class StatisticsFragmentTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun streakAndAveragesAreShownAndKeptForOffline() {
        val ana = signInAna()
        val intent = Intent(app, UserProfileNavHost::class.java).putExtra("username", "ana").putExtra("guid", ana.publicGuid)
        val host = Robolectric.buildActivity(UserProfileNavHost::class.java, intent).create().start()
        val nav = host.get().supportFragmentManager.findFragmentById(R.id.user_profile_nav_host_fragment) as NavHostFragment
        // Navigation happens between start and resume, so the statistics fragment, not the
        // profile, is the primary navigation fragment read below.
        nav.navController.navigate(ProfileDirections.toStatistics()) // the profile's statistics row (premium)
        host.resume().visible()
        val stats = nav.childFragmentManager.primaryNavigationFragment as StatisticsFragment
        // The day count sits inside the StreakCounter's binding; it is read before loading ends
        // and polled until the server's value arrives.
        val streak = stats.requireView().findViewById<StreakCounter>(R.id.stats_streak_counter).binding.streakNumberOfDays
        idleUntil { streak.text == "3" }
        assertEquals("3", streak.text)
        // The difficulty average is shown with two decimals.
        assertEquals("1.50", stats.requireView().findViewById<TextView>(R.id.avg_difficulty_numbers).text)

        standIn.stop() // no server: the kept statistics
        // A new request on the same view model, so the next state comes from the failed call and
        // what it kept, not from the first load.
        stats.viewModel.deliverUserStats()
        // the client retries a refused connection after growing delays, on the main looper's clock
        idleUntil { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); stats.viewModel.getStats().value !is StatsState.Loading }
        // The cast fails the test unless the failed request still ends in Loaded, carrying the
        // earlier streaks (current 3, longest 11) and terrain average.
        val kept = (stats.viewModel.getStats().value as StatsState.Loaded).stats
        assertEquals(3, kept.streakStatistics.current.count)
        assertEquals(11, kept.streakStatistics.longest.count)
        assertEquals(1.25f, kept.difficultyTerrainStatistics.averageTerrain)
    }

    // Two finds posted (the later one first): the first milestone is the earlier find, three finds short of the next (5).
    @Test
    fun milestonesComeFromTheServersFinds() {
        val ana = signInAna()
        runBlocking {
            val logs = GeocacheLogsApi(GeoClient.create(app, app.environment, ana.token))
            // Posted newest first, yet the milestones must follow find dates, making the 1
            // December find at GC1001 rank 1.
            logs.postLog("GC1003", GeocacheLogPostBody("Up the hill", "2026-12-16T09:30:00", "m-2", 2))
            logs.postLog("GC1001", GeocacheLogPostBody("At the pier", "2026-12-01T12:00:00", "m-1", 2))
        }
        val intent = Intent(app, UserProfileNavHost::class.java).putExtra("username", "ana").putExtra("guid", ana.publicGuid)
        val host = Robolectric.buildActivity(UserProfileNavHost::class.java, intent).create().start()
        val nav = host.get().supportFragmentManager.findFragmentById(R.id.user_profile_nav_host_fragment) as NavHostFragment
        nav.navController.navigate(ProfileDirections.toMilestones()) // the profile's milestones row
        host.resume()
        val screen = nav.childFragmentManager.primaryNavigationFragment as MilestonesFragment
        idleUntil { screen.viewModel.milestones.value is MilestoneState.LoadedState }
        val loaded = screen.viewModel.milestones.value as MilestoneState.LoadedState
        // The name comes from the server's cache record, not from the log text.
        assertEquals(listOf(Triple(1, "Pier Puzzle", "GC1001")), loaded.milestones.map { Triple(it.rank, it.name, it.geocacheCode) })
        assertEquals(3, loaded.total)
    }

    // Offline, the milestones screen shows the milestones kept from the last fetch.
    @Test
    fun milestonesAreKeptForOffline() {
        val ana = signInAna()
        runBlocking {
            GeocacheLogsApi(GeoClient.create(app, app.environment, ana.token))
                .postLog("GC1001", GeocacheLogPostBody("At the pier", "2026-12-01T12:00:00", "m-1", 2))
        }
        // Each call builds a new activity and back stack, so the second call gets a new view model
        // that must load again instead of reusing the first one's state.
        fun openMilestones(): MilestonesViewModel {
            val intent = Intent(app, UserProfileNavHost::class.java).putExtra("username", "ana").putExtra("guid", ana.publicGuid)
            val host = Robolectric.buildActivity(UserProfileNavHost::class.java, intent).create().start()
            val nav = host.get().supportFragmentManager.findFragmentById(R.id.user_profile_nav_host_fragment) as NavHostFragment
            nav.navController.navigate(ProfileDirections.toMilestones())
            host.resume()
            return (nav.childFragmentManager.primaryNavigationFragment as MilestonesFragment).viewModel
        }
        val online = openMilestones()
        idleUntil { online.milestones.value is MilestoneState.LoadedState }
        // These codes are what the offline screen must reproduce.
        val fetched = (online.milestones.value as MilestoneState.LoadedState).milestones.map { it.geocacheCode }

        standIn.stop() // no server: the kept milestones
        val offline = openMilestones()
        // Either end state stops the wait; the main looper advances one second per pass so the
        // client's retry delays run out.
        idleUntil {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            offline.milestones.value.let { it is MilestoneState.LoadedState || it is MilestoneState.FailedState }
        }
        // The safe cast turns a FailedState into null, so the check fails on the comparison
        // instead of throwing.
        assertEquals(fetched, (offline.milestones.value as? MilestoneState.LoadedState)?.milestones?.map { it.geocacheCode })
    }
}
