package com.pridetix.geocaching.intro.geocachefilter

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.map.pins.MapItem
import app.prefs.FilterPreferences
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.ComposeSemantics
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocachefilter.digitaltreasures.DigitalTreasureFilterDialogFragment
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.mainmap.map.SharedMapViewModel
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.api.profile.ProfileApi
import com.pridetix.geocaching.intro.network.api.profile.UserLoginRequestBody
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

// J11 filter caches: a premium member picks a cache size in the filters' size dialog and applies the filters; the
// choice is kept in the app's filter preferences and the main map's next search sends it (the stand-in filters by it).
// A cache type picked in the type dialog is kept likewise: the filters opened again show it on their type row, and the
// map's next search sends it.
@RunWith(RobolectricTestRunner::class)
class FilterTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    // Filters are for premium members: the stand-in's "cy" is one (signed in as SignIn.kt's signInAna signs "ana" in).
    private fun signInCy() = runBlocking {
        val client = GeoClient.create(app, app.environment, app.user.token)
        val response = (ProfileApi(client).logUserIn(UserLoginRequestBody("cy", "fern-pass-3")) as ApiResult.Success).value
        app.user.copyFrom(UserProfile.fromLoginResponse(response))
        client.setAccessToken(app.user.token)
    }

    private fun hasText(view: View, text: String) =
        ArrayList<View>().also { view.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    private fun openFilters(): Pair<NavHostFragment, FilterFragment> {
        val activity = Robolectric.buildActivity(FilterNavHostActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.filters_nav_host_fragment) as NavHostFragment
        val filters = host.childFragmentManager.primaryNavigationFragment as FilterFragment
        idleUntil { rows(filters).isNotEmpty() }
        return host to filters
    }

    private fun rows(filters: FilterFragment) =
        filters.requireView().findViewById<RecyclerView>(R.id.recycler_view).let { r -> (0 until r.childCount).map { r.getChildAt(it) } }

    @Test
    fun aSizeAppliedOnTheFiltersIsKeptAndSearchedFor() {
        signInCy()
        val activity = Robolectric.buildActivity(FilterNavHostActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.filters_nav_host_fragment) as NavHostFragment
        val filters = host.childFragmentManager.primaryNavigationFragment as FilterFragment
        val rows = filters.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { rows.childCount > 0 }
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { hasText(it, "Size") }.performClick()
        ShadowLooper.idleMainLooper()
        val sizes = (host.childFragmentManager.fragments.last() as DialogFragment).dialog!!.window!!.decorView
        ComposeSemantics.settle()
        ComposeSemantics.clickText(sizes, "Regular")
        ComposeSemantics.clickText(sizes, "Apply")
        filters.requireView().findViewById<View>(R.id.button).performClick()
        ShadowLooper.idleMainLooper()

        val kept = FilterPreferences(GeoDatabase.getInstance(), app, app.user).cacheSizes
        assertEquals(listOf(CacheSize.REGULAR), kept.filter { it.enabled }.map { it.value })
        // The map's search around Seattle: of the stand-in's three caches there only the regular-sized one.
        val map = filters.viewModelFactory.create(SharedMapViewModel::class.java)
        map.trySearching(CameraPosition.fromLatLngZoom(LatLng(47.608, -122.341), 14f), true)
        idleUntil { map.mapItems.value.isNotEmpty() }
        assertEquals(listOf("Hilltop Multi"), map.mapItems.value.map { (it as MapItem.Cache).data.liteGeocache.name })
    }

    // A basic member's filters opened with a cache type passed in (as a link into the filters passes it) show their rows,
    // the Type row with the type passed.
    @Test
    fun aBasicMembersFiltersOpenedWithATypeShowTheirRows() {
        signInAna()
        val intent = Intent(app, FilterNavHostActivity::class.java).putExtra("cacheTypes", "2")
        val activity = Robolectric.buildActivity(FilterNavHostActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.filters_nav_host_fragment) as NavHostFragment
        val filters = host.childFragmentManager.primaryNavigationFragment as FilterFragment
        idleUntil { rows(filters).isNotEmpty() }
        assertTrue(hasText(rows(filters).first { hasText(it, "Type") }, app.getString(R.string.cache_type_traditional)))
    }

    // A size picked in the size dialog leaves the Size row usable: tapping it again opens the size dialog, not the upsell.
    @Test
    fun theSizeRowOpensItsDialogAgainAfterASizeIsPicked() {
        signInCy()
        val (host, filters) = openFilters()
        rows(filters).first { hasText(it, "Size") }.performClick()
        ShadowLooper.idleMainLooper()
        val sizes = (host.childFragmentManager.fragments.last() as DialogFragment).dialog!!.window!!.decorView
        ComposeSemantics.settle()
        ComposeSemantics.clickText(sizes, "Regular")
        ComposeSemantics.clickText(sizes, "Apply")
        idleUntil { hasText(rows(filters).first { hasText(it, "Size") }, "Regular") }
        rows(filters).first { hasText(it, "Size") }.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(host.childFragmentManager.fragments.any { it is NewCacheSizeScreen && it.dialog?.isShowing == true })
    }

    // A checkbox row drawn for a checked setting reports no change; a tap on it still does.
    @Test
    fun aCheckedRowDrawnReportsNoChangeUntilTapped() {
        signInCy()
        val (_, filters) = openFilters()
        val reported = mutableListOf<GeocacheFilterItem.FilterSetting>()
        val adapter = FilterAdapter { reported += it }
        val holder = adapter.onCreateViewHolder(filters.requireView().findViewById(R.id.recycler_view), R.layout.filter_checkbox_holder)
        holder.bind(GeocacheFilterItem.FilterSetting.HideFindsFilter(isEnabled = true, isDefault = false, isChecked = true), true)
        assertEquals(emptyList<Any>(), reported)
        holder.itemView.findViewById<View>(R.id.checkbox).performClick()
        assertEquals(listOf(false), reported.map { (it as GeocacheFilterItem.FilterSetting.HideFindsFilter).isChecked })
    }

    // OK on the treasure filter tapped while its treasures still load does nothing: the dialog stays open.
    @Test
    fun theTreasureFiltersOkTappedWhileLoadingLeavesItOpen() {
        signInCy()
        val (_, filters) = openFilters()
        val treasures = DigitalTreasureFilterDialogFragment().apply { arguments = Bundle().apply { putInt("id", 1) } }
        treasures.showNow(filters.childFragmentManager, null)
        val ok = treasures.requireView().findViewById<View>(R.id.ok_button)
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) ok.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1f, 1f, 0))
        ShadowLooper.idleMainLooper()
        assertTrue(treasures.isAdded)
    }

    @Test
    fun aTypeAppliedIsKeptShownAgainAndSearchedFor() {
        signInCy()
        val (host, filters) = openFilters()
        rows(filters).first { hasText(it, "Type") }.performClick()
        ShadowLooper.idleMainLooper()
        val types = (host.childFragmentManager.fragments.last() as DialogFragment).dialog!!.window!!.decorView
        ComposeSemantics.settle()
        ComposeSemantics.clickText(types, app.getString(R.string.cache_type_traditional))
        ComposeSemantics.clickText(types, "Apply")
        filters.requireView().findViewById<View>(R.id.button).performClick()
        ShadowLooper.idleMainLooper()

        val (_, again) = openFilters()
        assertTrue(hasText(rows(again).first { hasText(it, "Type") }, app.getString(R.string.cache_type_traditional)))
        // Of the stand-in's three caches around Seattle only Market Micro is a traditional.
        val map = again.viewModelFactory.create(SharedMapViewModel::class.java)
        map.trySearching(CameraPosition.fromLatLngZoom(LatLng(47.608, -122.341), 14f), true)
        idleUntil { map.mapItems.value.isNotEmpty() }
        assertEquals(listOf("Market Micro"), map.mapItems.value.map { (it as MapItem.Cache).data.liteGeocache.name })
    }
}
