package com.pridetix.geocaching.intro.geotours

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.prefs.UserPrefs
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.ComposeSemantics.settle
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.views.GeotourListItemView
import com.welviro.api.geotours.GeotourService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// J13 GeoTours: the GeoTour directory lists the API's GeoTours in its sort (nearest first by default; with no
// location known, from 0, 0), and a GeoTour's row opens its info screen.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp") // room for the three rows
class GeotourDirectoryActivityTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun theDirectoryListsTheGeotoursNearestFirstAndOpensOne() {
        signInAna()
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        GeotourDirectoryActivity.start(caller, "Search")
        val directory = Robolectric.buildActivity(GeotourDirectoryActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val recycler = directory.findViewById<RecyclerView>(R.id.recycler)
        fun rows() = (0 until recycler.childCount).mapNotNull { recycler.getChildAt(it) as? GeotourListItemView }
        idleUntil { settle(); rows().size == 3 } // settle: frames lay the rows out

        // Cape Town, Bern, Seattle (by name Alpine would lead).
        assertEquals(listOf("Coastal Capes Tour", "Alpine Trails Tour", "Harbor Lights Tour"), rows().map { it.binding.title.text.toString() })
        rows()[1].performClick()
        val info = shadowOf(directory).nextStartedActivity
        assertEquals(GeotourInfoActivity::class.java.name, info.component?.className)
    }

    // The sort dialog, recreated by a rotation, still shows the sort and the one picked is kept.
    @Test
    fun theSortDialogStillSortsAfterARotation() {
        signInAna()
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        GeotourDirectoryActivity.start(caller, "Search")
        val controller = Robolectric.buildActivity(GeotourDirectoryActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
        controller.get().showSortOptions(GeotourService.Sort.DISTANCE)
        controller.get().supportFragmentManager.executePendingTransactions()
        val directory = controller.recreate().get()
        ShadowLooper.idleMainLooper()
        val sorts = ((directory.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment).dialog as AlertDialog).listView
        assertEquals(0, sorts.checkedItemPosition)

        shadowOf(sorts).performItemClick(1)
        assertEquals(GeotourService.Sort.NAME, UserPrefs(GeoApplication.instance).geotourSort)
    }
}
