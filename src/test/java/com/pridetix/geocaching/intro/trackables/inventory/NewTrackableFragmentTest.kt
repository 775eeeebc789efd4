package com.pridetix.geocaching.intro.trackables.inventory

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import com.pridetix.geocaching.intro.ComposeSemantics
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// J20 trackables: the newer trackables screen (NewTrackableFragment, the profile's trackables with the
// trackable-screen flag on) pages the signed-in user's inventory from the API and shows it.
@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class NewTrackableFragmentTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun theInventoryTabShowsTheTrackablesAnaHolds() {
        signInAna()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = NewTrackableFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // What the screen shows: its Compose root laid out, as a window does when it draws.
        fun shown(): List<String> {
            generateSequence(listOf(fragment.requireView())) { level -> level.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } }.orEmpty() }.ifEmpty { null } }
                .flatten().filterIsInstance<RootForTest>().forEach { it.measureAndLayoutForTest() }
            ComposeSemantics.settle()
            return ComposeSemantics.texts(fragment.requireView())
        }
        idleUntil { "Pocket Compass" in shown() }
        println("SHOWN " + shown())
        assertTrue(shown().toString(), "Pocket Compass" in shown())
        assertTrue("Rubber Duck Racer" !in shown())
    }

    // The collection tab asks for the collected trackables only: Pocket Compass, which Ana holds outside her
    // collection, stays on the inventory tab.
    @Test
    fun theCollectionTabLeavesOutTheTrackablesAnaHoldsOutsideIt() {
        signInAna()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = NewTrackableFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fun shown(): List<String> {
            generateSequence(listOf(fragment.requireView())) { level -> level.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } }.orEmpty() }.ifEmpty { null } }
                .flatten().filterIsInstance<RootForTest>().forEach { it.measureAndLayoutForTest() }
            ComposeSemantics.settle()
            return ComposeSemantics.texts(fragment.requireView())
        }
        idleUntil { "Pocket Compass" in shown() }
        ComposeSemantics.clickText(fragment.requireView(), "Collection")
        idleUntil { "Collection trackables empty message" in shown() }
        assertTrue(shown().toString(), "Collection trackables empty message" in shown() && "Pocket Compass" !in shown())
    }
}
