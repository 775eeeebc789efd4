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
// can't be reached.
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
        nav.navController.navigate(ProfileDirections.toStatistics()) // the profile's statistics row (premium)
        host.resume().visible()
        val stats = nav.childFragmentManager.primaryNavigationFragment as StatisticsFragment
        val streak = stats.requireView().findViewById<StreakCounter>(R.id.stats_streak_counter).binding.streakNumberOfDays
        idleUntil { streak.text == "3" }
        assertEquals("3", streak.text)
        assertEquals("1.50", stats.requireView().findViewById<TextView>(R.id.avg_difficulty_numbers).text)

        standIn.stop() // no server: the kept statistics
        stats.viewModel.deliverUserStats()
        // the client retries a refused connection after growing delays, on the main looper's clock
        idleUntil { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); stats.viewModel.getStats().value !is StatsState.Loading }
        val kept = (stats.viewModel.getStats().value as StatsState.Loaded).stats
        assertEquals(3, kept.streakStatistics.current.count)
        assertEquals(11, kept.streakStatistics.longest.count)
        assertEquals(1.25f, kept.difficultyTerrainStatistics.averageTerrain)
    }
}
