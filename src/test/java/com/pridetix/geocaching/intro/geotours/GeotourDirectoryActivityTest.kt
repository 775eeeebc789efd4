package com.pridetix.geocaching.intro.geotours

import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.ComposeSemantics.settle
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.views.GeotourListItemView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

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
}
