package com.pridetix.geocaching.intro.profile.hidesandfinds

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.pridetix.geocaching.intro.ComposeSemantics.settle
import com.pridetix.geocaching.intro.ComposeSemantics.texts
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity2
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.onValidatedNetwork
import com.pridetix.geocaching.intro.profile.ProfileDirections
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

// J22 hides list: the own profile's "Hides" opens the hides list, whose published tab lists the user's hides
// from the server.
@RunWith(RobolectricTestRunner::class)
class HidesListFragmentTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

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
    fun thePublishedTabListsTheUsersHides() {
        val user = signInAna()
        onValidatedNetwork(GeoApplication.instance)
        // The profile's hides row opens the list (ProfileDirections.toHidesList) in the profile host; the profile
        // screen itself can't compose here (see DraftsFragmentTest), so the list is opened before it shows.
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        UserProfileNavHost.startActivity(caller, user.username, user.publicGuid, user.publicGuid)
        val controller = Robolectric.buildActivity(UserProfileNavHost::class.java, shadowOf(caller).nextStartedActivity).create()
        val host = controller.get()
        Navigation.findNavController(host, R.id.user_profile_nav_host_fragment).navigate(ProfileDirections.toHidesList())
        controller.start().postCreate(null).resume().visible()
        settle()
        assertTrue(host.getString(R.string.published) in texts(host.window.decorView))

        // The published tab's pages, read as its lazy list reads them: the list isn't placed under Robolectric here
        // (the LazyColumn stays unmeasured, 0x0, beside the laid-out tabs).
        val list = host.supportFragmentManager.findFragmentById(R.id.user_profile_nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as HidesListFragment
        val viewModel = ViewModelProvider(list, list.viewModelFactory)[HidesViewModel::class.java]
        val presenter = object : PagingDataPresenter<HidesListItem>(Dispatchers.Main) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<HidesListItem>) {}
        }
        val scope = MainScope()
        scope.launch { viewModel.getPublishedHides().collectLatest { presenter.collectFrom(it) } }
        idleUntil { presenter.snapshot().isNotEmpty() }
        scope.cancel()
        assertEquals(listOf("GC1001" to "Pier Puzzle"), presenter.snapshot().items.map { (it as HidesListItem.CacheItem).let { c -> c.code to c.name } })

        // A hide's code tapped (the list's onCodeClick raises ToCache): the hide opens in the newer details screen.
        HidesListFragment::class.java.getDeclaredMethod("handleAction", FindsListInteraction::class.java)
            .apply { isAccessible = true }.invoke(list, FindsListInteraction.ToCache("GC1001"))
        val details = shadowOf(host).nextStartedActivity
        assertEquals(GeocacheDetailsActivity2::class.java.name, details.component?.className)
        assertEquals("GC1001", details.getStringExtra("geocacheRefCode"))
    }
}
