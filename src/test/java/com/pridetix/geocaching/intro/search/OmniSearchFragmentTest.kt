package com.pridetix.geocaching.intro.search

import androidx.compose.ui.semantics.SemanticsActions
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import com.pridetix.geocaching.intro.ComposeSemantics.settle
import com.pridetix.geocaching.intro.ComposeSemantics.tagged
import com.pridetix.geocaching.intro.ComposeSemantics.texts
import com.pridetix.geocaching.intro.ComposeSemantics.type
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.SettingsActivity
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

// J10 search caches by keyword: a keyword typed into omni search and submitted lists the API's caches whose names
// hold it, nearest to the map centre first (the order the API gives for the centre the screen sends).
@RunWith(RobolectricTestRunner::class)
class OmniSearchFragmentTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true) // frames only as the clock is advanced: the list's loading footer spins
    }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    // The map tab that opens omni search (MapNavDirections.toOmniSearch) is out of the build; the settings host
    // holds the same destination in its graph.
    @Test
    fun aKeywordSearchListsTheMatchingCachesNearestFirst() {
        signInAna()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.omniSearchFragment, bundleOf("locationOnly" to false))
        settle()
        val root = activity.window.decorView
        type(root, "TextEntryField", "i")
        val field = tagged(root, "TextEntryField")
        (listOf(field) + field.children).first { SemanticsActions.OnImeAction in it.config }.config[SemanticsActions.OnImeAction].action!!()

        // Map centre 47.68, -122.341 (none known yet): Hilltop 5.9 km, Market 7.9 km, Pier 8.1 km, Far Away (in
        // Denver, below the screen's first rows) last; by name Far Away would come first.
        val names = listOf("Far Away Traditional", "Hilltop Multi", "Market Micro", "Pier Puzzle")
        idleUntil { settle(); texts(root).containsAll(names.drop(1)) }
        assertEquals(names.drop(1), texts(root).filter { it in names }.take(3))
    }
}
