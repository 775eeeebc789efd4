package com.pridetix.geocaching.intro.mainmap.listview

import android.Manifest
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.prefs.UserMapPrefs
import app.prefs.UserPrefs
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.SortingOption
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.mainmap.map.NewMapFragment
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.profile.ProfileApi
import com.pridetix.geocaching.intro.network.api.profile.UserLoginRequestBody
import com.pridetix.geocaching.intro.network.geoClient
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

// J10 the result list's sort: in the map's list view a premium member's sort header offers the sort choices (distance,
// name, favourite points and, with no cache type filtered out, average rating) with the current one checked; the one
// picked re-sorts the list and is kept. A basic member's header opens the premium upsell instead.
@RunWith(RobolectricTestRunner::class)
class GeocacheListSortTest {

    /**
     * The property is set as each test instance is built, before its body signs in; tearDown
     * undoes both the property and the server.
     */
    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    // The stand-in's "cy" is a premium member; signed in as SignIn.kt's signInAna signs "ana" in.
    private fun signInCy() = runBlocking {
        // The cast throws if the login doesn't succeed, so a failed sign-in ends the test at once.
        val response = (ProfileApi(geoClient).logUserIn(UserLoginRequestBody("cy", "fern-pass-3")) as ApiResult.Success).value
        app.user.copyFrom(UserProfile.fromLoginResponse(response))
        // Later calls through geoClient, such as the map search, go out with cy's token.
        geoClient.setAccessToken(app.user.token)
    }

    // The list view over the caches around Seattle, in name order; its recycler, header first.
    private fun openTheListView(): Pair<MainActivity, RecyclerView> {
        // Name order is set before MainActivity starts, so the list's first order is by name; the
        // two intro flags keep the first start from handing on to the intro pages.
        UserPrefs(app).apply { hasSeenWelcome = true; hasSeenWarning = true; geocacheSort = SortingOption.CACHE_NAME }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        UserMapPrefs(app).cameraPosition = CameraPosition.fromLatLngZoom(LatLng(47.608, -122.341), 14f)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The list view draws on the shared map items, so it is opened only once the map search
        // has filled them.
        idleUntil { (shown(main) as NewMapFragment).sharedMapViewModel.mapItems.value.isNotEmpty() }
        shadowOf(main).clickMenuItem(R.id.menu_item_list_view)
        ShadowLooper.idleMainLooper()
        val recycler = shown(main).requireView().findViewById<RecyclerView>(R.id.recycler)
        // More than one child means the header and at least one cache row are laid out.
        idleUntil { recycler.childCount > 1 }
        return main to recycler
    }

    /**
     * The nested host's primary fragment is the one on screen in the current tab: the map first,
     * then the list.
     */
    private fun shown(main: MainActivity): Fragment =
        main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * Every item after the header must be a cache row, or the cast throws.
     */
    private fun names(recycler: RecyclerView) =
        (recycler.adapter as GeocacheListAdapter).items.drop(1).map { (it as ListItem.GeocacheListItem).name }

    @Test
    fun aSortPickedFromTheHeaderResortsTheListAndIsKept() {
        signInCy()
        val (main, recycler) = openTheListView()
        assertEquals(listOf("Hilltop Multi", "Market Micro", "Pier Puzzle"), names(recycler))
        // Child 0 is the sort header.
        recycler.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        val sorts = ((shown(main).parentFragmentManager.findFragmentByTag("sortByDialog") as DialogFragment).dialog as AlertDialog).listView
        val offered = (0 until sorts.adapter.count).map { sorts.adapter.getItem(it) }
        assertEquals(listOf(R.string.distance_from_me, R.string.geocache_name, R.string.favorite_points, R.string.average_rating).map { app.getString(it) }, offered)
        // Position 1 is the cache name, the sort that openTheListView saved.
        assertEquals(1, sorts.checkedItemPosition)

        // The option is found by its label, not by a fixed position.
        shadowOf(sorts).performItemClick(offered.indexOf(app.getString(R.string.favorite_points)))
        ShadowLooper.idleMainLooper()
        // Most favourite points first: 30, 12, 4.
        idleUntil { names(recycler).first() == "Market Micro" }
        assertEquals(listOf("Market Micro", "Pier Puzzle", "Hilltop Multi"), names(recycler))
        // The choice is kept in UserPrefs, where the next list view reads it.
        assertEquals(SortingOption.FAVORITE_POINTS, UserPrefs(app).geocacheSort)
    }

    @Test
    fun aBasicMembersHeaderOpensTheUpsell() {
        signInAna()
        val (main, recycler) = openTheListView()
        recycler.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        // For a basic member no sort dialog is added to the fragment manager.
        assertNull(shown(main).parentFragmentManager.findFragmentByTag("sortByDialog"))
        assertEquals(PremiumUpsellActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }
}
