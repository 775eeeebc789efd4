/*
 * Runs the add-to-list flow against ApiStandIn, with member cy signed in for most tests and basic
 * member ana for the upsell test. AddGeocacheToListActivity is opened either from
 * GeocacheDetailsActivity's "Add to list" menu item or from an intent carrying the map's
 * navigation arguments. A list row is found by laying out the picker's RecyclerView at a fixed
 * 1080 × 1920, matching a ListInfoItemView's text, and clicking it. Results are checked on both
 * sides: through the picker's listService against the server and through its dbHelper against the
 * local database. Success ends with the picker finishing; failures show a MessageDialogFragment
 * tagged "dialog" and leave the picker open.
 */
package com.pridetix.geocaching.intro.activities

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.dialogs.MessageDialogFragment
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.mainmap.map.MapFragmentDirections
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.profile.ProfileApi
import com.pridetix.geocaching.intro.network.api.profile.UserLoginRequestBody
import com.pridetix.geocaching.intro.network.geoClient
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.views.ListInfoItemView
import kotlinx.coroutines.runBlocking
import rx.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

// J12 add a cache to a list: the cache details' "Add to list" opens the list picker; a list tapped there gets the
// cache on the server and in the app's database; "create a list" from the picker makes the list named as typed and
// puts the cache in it.
@RunWith(RobolectricTestRunner::class)
class AddGeocacheToListActivityTest {

    /**
     * Each test instance starts its own ApiStandIn, and geo.api.url is set before any activity
     * below is built, so the URL is in place before anything reads it.
     */
    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    /**
     * A ShadowApplication: its nextStartedActivity reads activities started from any of the app's
     * contexts, which openPickerFromDetails and the upsell test both rely on.
     */
    private val app = shadowOf(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    // Lists are for premium members: the stand-in's "cy" is one (as signInAna signs "ana" in).
    private fun signInCy() = runBlocking {
        // The same steps as signInAna but with cy's account. A failed login makes the cast to
        // ApiResult.Success throw ClassCastException.
        val response = (ProfileApi(geoClient).logUserIn(UserLoginRequestBody("cy", "fern-pass-3")) as ApiResult.Success).value
        GeoApplication.instance.user.also {
            it.copyFrom(UserProfile.fromLoginResponse(response))
            geoClient.setAccessToken(it.token)
        }
    }

    // The details screen of the cache, loaded, and its "Add to list" menu item: the picker it opens.
    private fun openPickerFromDetails(code: String): AddGeocacheToListActivity {
        val details = Robolectric.buildActivity(GeocacheDetailsActivity::class.java,
            GeocacheDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), code, "GeocacheSearch")).create().start().resume().get()
        val adapter = details.findViewById<RecyclerView>(R.id.recycler).adapter!!
        // Five items means the details are loaded, so the menu item below acts on a loaded cache.
        idleUntil { adapter.itemCount == 5 }
        // Selected directly through onOptionsItemSelected with a RoboMenuItem, so the menu is
        // never inflated or shown.
        details.onOptionsItemSelected(RoboMenuItem(R.id.menu_item_add_selected))
        // The picker's intent is taken from the application shadow's queue and checked by class
        // before the picker is built from it.
        val next = app.nextStartedActivity
        assertEquals(AddGeocacheToListActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(AddGeocacheToListActivity::class.java, next).setup().get()
    }

    private fun rowNamed(picker: AddGeocacheToListActivity, name: String): View? {
        val recycler = picker.binding.recycler
        // Measured and laid out by hand at an exact 1080 × 1920 on every call, so childCount
        // matches the adapter's current items each time rowNamed is polled. Only rows that fit in
        // that height are searched.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        // Returns null rather than throwing when no child matches, which lets idleUntil keep
        // polling.
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .firstOrNull { it is ListInfoItemView && texts(it).contains(name) }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Blocks on the first emission of the list service's contents call and gives the cache codes
     * in the order the server returns them; the asserts compare that order as is.
     */
    private fun onServer(picker: AddGeocacheToListActivity, listCode: String) =
        picker.listService.getListContents(listCode, 0, 100, "name", 0.0, 0.0).toBlocking().first().data.map { it.referenceCode }

    /**
     * Subscribed on Schedulers.io and then blocked on for its first emission, so the query runs
     * off the test thread; gives the codes the local database holds for the list.
     */
    private fun inDatabase(picker: AddGeocacheToListActivity, listCode: String) =
        picker.dbHelper.observeGeocaches(listCode, false, false).subscribeOn(Schedulers.io()).toBlocking().first().map { it.code }

    @Test
    fun aListTappedInThePickerGetsTheCache() {
        signInCy()
        val picker = openPickerFromDetails("GC1003")
        var row: View? = null
        // row is assigned inside the condition, so the lookup that finally succeeds is the one
        // kept for the click.
        idleUntil { row = rowNamed(picker, "Favorites to revisit"); row != null }
        row!!.performClick()
        idleUntil { picker.isFinishing }
        assertTrue(picker.isFinishing)
        // BM3001 already holds GC1002 and GC2001 on the server, as the already-in-list test shows,
        // so GC1003 is appended to them; the database records only the cache this picker added.
        assertEquals(listOf("GC1002", "GC2001", "GC1003"), onServer(picker, "BM3001"))
        assertEquals(listOf("GC1003"), inDatabase(picker, "BM3001"))
    }

    @Test
    fun aListCreatedFromThePickerIsNamedAsTypedAndGetsTheCache() {
        signInCy()
        val picker = openPickerFromDetails("GC1003")
        // Opens CreateListActivity for a result; the request is kept so its result can be handed
        // back to the picker below.
        picker.onOptionsItemSelected(RoboMenuItem(R.id.menu_item_add))
        val request = shadowOf(picker).nextStartedActivityForResult
        assertEquals(CreateListActivity::class.java.name, request.intent.component?.className)

        val create = Robolectric.buildActivity(CreateListActivity::class.java, request.intent).setup().get()
        // The name is typed by setting the field's text directly, then the add button is clicked
        // as a user would.
        create.findViewById<TextView>(R.id.edit_name).text = "Rainy day caches"
        create.findViewById<View>(R.id.button_add).performClick()
        idleUntil { create.isFinishing }
        val result = shadowOf(create)
        assertEquals(RESULT_OK, result.resultCode)

        // Delivers CreateListActivity's result to the picker as its activity result; after this
        // the picker is expected to add the cache to the new list and finish.
        shadowOf(picker).receiveResult(request.intent, RESULT_OK, result.resultIntent)
        idleUntil { picker.isFinishing }
        // single() fails if no bookmark list, or more than one, carries this name, so the name
        // must be unique among the lists the server returns.
        val lists = picker.listService.lists(0, 100, com.welviro.api.list.ListService.ListSortType.SORT_UPDATED,
            com.welviro.api.list.ListService.ListType.BOOKMARK).toBlocking().first().data
        val created = lists.single { it.name == "Rainy day caches" }
        // The result intent carries the new list's code under this extra key, and it must equal
        // the server's reference code for that list.
        assertEquals(created.referenceCode, result.resultIntent.getStringExtra("com.pridetix.geocaching.intro.activities.CreateListActivity.LIST_CODE"))
        assertEquals(listOf("GC1003"), onServer(picker, created.referenceCode))
        assertEquals(listOf("GC1003"), inDatabase(picker, created.referenceCode))
    }

    // The map's "add all to list": the caches in view go into the list tapped, in one request.
    @Test
    fun theCachesInViewOnTheMapAllGoIntoTheListTapped() {
        signInCy()
        // The map passes its caches as one comma-separated string in the navigation arguments; the
        // intent reuses those arguments, so the picker reads them exactly as the map would pass
        // them.
        val directions = MapFragmentDirections.toAddGeocacheToListActivityWithCacheList("Map", "GC1001, GC1003")
        val intent = Intent(RuntimeEnvironment.getApplication(), AddGeocacheToListActivity::class.java).putExtras(directions.arguments)
        val picker = Robolectric.buildActivity(AddGeocacheToListActivity::class.java, intent).setup().get()
        var row: View? = null
        idleUntil { row = rowNamed(picker, "Favorites to revisit"); row != null }
        row!!.performClick()
        idleUntil { picker.isFinishing }
        // Worked count: the two codes in "GC1001, GC1003" give 2 in the toast.
        assertEquals(picker.getString(R.string.added_d_geocaches_to_s, 2, "Favorites to revisit"), ShadowToast.getTextOfLatestToast())
        // On the server both caches are appended after the list's existing GC1002 and GC2001. The
        // database order is not asserted, so it is sorted before comparing.
        assertEquals(listOf("GC1002", "GC2001", "GC1001", "GC1003"), onServer(picker, "BM3001"))
        assertEquals(listOf("GC1001", "GC1003"), inDatabase(picker, "BM3001").sorted())
    }

    // A bulk add the server takes only in part: the caches it added are the ones recorded in the list.
    @Test
    fun aPartialBulkAddRecordsTheCachesTheServerAdded() {
        signInCy()
        // Of the two caches sent, the server adds only GC1001, so GC9999 must not be recorded.
        val directions = MapFragmentDirections.toAddGeocacheToListActivityWithCacheList("Map", "GC9999, GC1001")
        val intent = Intent(RuntimeEnvironment.getApplication(), AddGeocacheToListActivity::class.java).putExtras(directions.arguments)
        val picker = Robolectric.buildActivity(AddGeocacheToListActivity::class.java, intent).setup().get()
        var row: View? = null
        idleUntil { row = rowNamed(picker, "Favorites to revisit"); row != null }
        row!!.performClick()
        idleUntil { picker.isFinishing }
        assertEquals(listOf("GC1001"), inDatabase(picker, "BM3001"))
    }

    // The server failing the addition: the picker tells it, stays open and records nothing.
    @Test
    fun aFailedAdditionIsToldAndNotRecorded() {
        signInCy()
        val picker = openPickerFromDetails("GC1003")
        var row: View? = null
        idleUntil { row = rowNamed(picker, "Favorites to revisit"); row != null }
        // ApiStandIn is stopped after the rows have loaded but before the click, so only the
        // addition request fails, not the loading of the lists.
        standIn.stop()
        row!!.performClick()
        idleUntil { picker.supportFragmentManager.findFragmentByTag("dialog") is MessageDialogFragment }
        val dialog = picker.supportFragmentManager.findFragmentByTag("dialog") as MessageDialogFragment
        // The dialog's message is read from its arguments under "extra_text" rather than from its
        // view.
        assertEquals(picker.getString(R.string.error_performing_action), dialog.requireArguments().getString("extra_text"))
        assertFalse(picker.isFinishing)
        assertEquals(emptyList<String>(), inDatabase(picker, "BM3001"))
    }

    // A cache already in the list is told as such, and not counted in again.
    @Test
    fun aCacheAlreadyInTheListIsToldAndNotAddedAgain() {
        signInCy()
        // GC1002 is already in BM3001 on the server, so this addition is refused.
        val picker = openPickerFromDetails("GC1002")
        var row: View? = null
        idleUntil { row = rowNamed(picker, "Favorites to revisit"); row != null }
        row!!.performClick()
        idleUntil { picker.supportFragmentManager.findFragmentByTag("dialog") is MessageDialogFragment }
        val dialog = picker.supportFragmentManager.findFragmentByTag("dialog") as MessageDialogFragment
        assertEquals(picker.getString(R.string.geocache_already_in_list), dialog.requireArguments().getString("extra_text"))
        assertFalse(picker.isFinishing)
        // The server list is left unchanged, and the local database records nothing for the list.
        assertEquals(listOf("GC1002", "GC2001"), onServer(picker, "BM3001"))
        assertEquals(emptyList<String>(), inDatabase(picker, "BM3001"))
    }

    // Lists stay a premium feature: a basic member opening the picker is sent to the upsell.
    @Test
    fun aBasicMemberIsSentToTheUpsell() {
        signInAna()
        // Built directly with the geoRefCode extra, and the started activity is read right after
        // setup() with no idleUntil, so the redirect to the upsell has to happen while the picker
        // is being set up.
        val intent = Intent(RuntimeEnvironment.getApplication(), AddGeocacheToListActivity::class.java).putExtra("geoRefCode", "GC1003")
        Robolectric.buildActivity(AddGeocacheToListActivity::class.java, intent).setup()
        assertEquals(PremiumUpsellActivity::class.java.name, app.nextStartedActivity?.component?.className)
    }
}
