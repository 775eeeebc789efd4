package com.pridetix.geocaching.intro.profile.souvenirs

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.database.profile.souvenirs.Souvenir2
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.profile.ProfileDirections
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.services.SouvenirSyncJobService
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

// J24 souvenirs: the souvenir sync job that the app schedules at start fetches the user's souvenirs from the API
// into the souvenir notification store, and the souvenirs list, opened from the profile, lists them.
@RunWith(RobolectricTestRunner::class)
class SouvenirsTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun syncJobStoresTheSouvenirs() {
        signInAna()
        SouvenirSyncJobService.schedule(app)
        ShadowLooper.idleMainLooper() // the job dispatcher starts the job's service
        val start = generateSequence { shadowOf(app).nextStartedService }
            .last { it.component?.className == SouvenirSyncJobService::class.java.name }
        Robolectric.buildService(SouvenirSyncJobService::class.java, start).create().startCommand(0, 1)
        idleUntil { stored().isNotEmpty() }
        assertEquals(listOf("Pier Explorer"), stored())
    }

    @Test
    fun listShowsTheSouvenirs() {
        val ana = signInAna()
        val intent = Intent(app, UserProfileNavHost::class.java).putExtra("username", "ana").putExtra("guid", ana.publicGuid)
        val host = Robolectric.buildActivity(UserProfileNavHost::class.java, intent).create().start().get()
        val nav = host.supportFragmentManager.findFragmentById(R.id.user_profile_nav_host_fragment) as NavHostFragment
        nav.navController.navigate(ProfileDirections.toSouvenirsList()) // the profile's souvenirs row
        ShadowLooper.idleMainLooper()
        val list = nav.childFragmentManager.primaryNavigationFragment as SouvenirsListFragment
        val viewModel = ViewModelProvider(list, list.viewModelFactory)[SouvenirsViewModel::class.java]

        // The list's pages, read as the screen's lazy list reads them (the screen isn't shown: its pull-to-refresh
        // indicator needs Compose Material M2 members that the M2 stand-in lacks).
        val presenter = object : PagingDataPresenter<Souvenir2>(Dispatchers.Main) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<Souvenir2>) {}
        }
        val scope = MainScope()
        scope.launch { viewModel.pagedSouvenirs.collectLatest { presenter.collectFrom(it) } }
        idleUntil { presenter.snapshot().isNotEmpty() }
        scope.cancel()
        assertEquals(listOf("Pier Explorer"), presenter.snapshot().items.map { it.title })
    }

    private fun stored(): List<String> =
        app.databaseHelper.readableDatabase.rawQuery("SELECT Title FROM SouvenirNotifications", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }
}
