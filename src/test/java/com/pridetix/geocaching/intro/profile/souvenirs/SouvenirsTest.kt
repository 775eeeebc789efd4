package com.pridetix.geocaching.intro.profile.souvenirs

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import com.pridetix.geocaching.intro.ComposeSemantics
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.database.profile.souvenirs.Souvenir2
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.profile.ProfileDirections
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.services.SouvenirSyncJobService
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.souvenirs.SouvenirDetailsActivity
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
import java.util.concurrent.TimeUnit

// J24 souvenirs: the souvenir sync job that the app schedules at start fetches the user's souvenirs from the API
// into the souvenir notification store and runs again, delayed, until its fifth run; the souvenirs list, opened
// from the profile, lists them, and a souvenir tapped there opens its details.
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
        signInAna() // before the job that GeoApplication.onCreate scheduled starts (on the main looper)
        val runs = mutableListOf<Int>()
        while (true) {
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS) // the job dispatcher starts the job's service
            val start = generateSequence { shadowOf(app).nextStartedService }
                .lastOrNull { it.component?.className == SouvenirSyncJobService::class.java.name } ?: break
            runs += start.getBundleExtra("com.firebase.jobdispatcher.EXTRAS")!!.getInt("${SouvenirSyncJobService::class.java.name}.IS_INITIAL")
            val service = Robolectric.buildService(SouvenirSyncJobService::class.java, start).create().startCommand(0, 1).get()
            idleUntil { stored().isNotEmpty() && shadowOf(service).isStoppedBySelf }
        }
        assertEquals(listOf(1, 2, 3, 4, 5), runs)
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

    @Test
    fun souvenirTappedInTheListOpensItsDetails() {
        val ana = signInAna()
        val intent = Intent(app, UserProfileNavHost::class.java).putExtra("username", "ana").putExtra("guid", ana.publicGuid)
        val host = Robolectric.buildActivity(UserProfileNavHost::class.java, intent).create().start()
        val nav = host.get().supportFragmentManager.findFragmentById(R.id.user_profile_nav_host_fragment) as NavHostFragment
        nav.navController.navigate(ProfileDirections.toSouvenirsList()) // the profile's souvenirs row
        host.resume().visible()
        val root = host.get().window.decorView
        idleUntil { ComposeSemantics.settle(); layout(root); "Pier Explorer" in ComposeSemantics.texts(root) }
        ComposeSemantics.clickText(root, "Pier Explorer")

        val details = Robolectric.buildActivity(SouvenirDetailsActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup().get()
        idleUntil { details.title == "Pier Explorer" }
        assertEquals("Found a cache on a pier.", details.findViewById<TextView>(R.id.souvenir_description).text.toString())
    }

    // Compose lays out new rows when its view draws, which a Robolectric window never does (see AppStartTest).
    @OptIn(ExperimentalComposeUiApi::class)
    private fun layout(view: View) {
        if (view is RootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) (0 until view.childCount).forEach { layout(view.getChildAt(it)) }
    }

    private fun stored(): List<String> =
        app.databaseHelper.readableDatabase.rawQuery("SELECT Title FROM SouvenirNotifications", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }
}
