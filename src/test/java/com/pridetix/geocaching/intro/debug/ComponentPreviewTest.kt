package com.pridetix.geocaching.intro.debug

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import com.pridetix.geocaching.intro.ComposeSemantics.settle
import com.pridetix.geocaching.intro.ComposeSemantics.texts
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.SettingsActivity
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

// J29 component preview: the debug menu's "Components" button (the menu's settings row shows in beta builds only:
// here the menu is opened as that row does) opens the row component preview; its options redraw the previewed row:
// switching the text body off takes the body line out of the row, switching the explanation on adds it below.
@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class ComponentPreviewTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
    private val app = GeoApplication.instance

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true) // the settings list's loading rows and the preview's video placeholder shimmer
        signInAna()
    }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun componentsOpensTheRowPreviewWhoseTogglesRedrawTheRow() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settle()
        val host = settings.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.toDebugMenu)
        settle()
        settings.findViewById<View>(R.id.dev_button_components).performClick()
        settle()
        assertEquals(R.id.rowComponentPreviewFragment, host.navController.currentDestination?.id)

        val root = settings.window.decorView
        measureAndLayout(root)
        val body = app.getString(R.string.sample_body)
        val explanation = app.getString(R.string.sample_expl)
        assertTrue(texts(root).contains(app.getString(R.string.sample_title_long)))
        assertTrue(texts(root).contains(body))
        assertFalse(texts(root).contains(explanation))

        toggle(root, app.getString(R.string.show_text_body))
        assertFalse(texts(root).contains(body))
        assertTrue(texts(root).contains(app.getString(R.string.sample_title_long)))

        toggle(root, app.getString(R.string.show_explanation))
        assertTrue(texts(root).contains(explanation))
    }

    // The check box that follows an option's label (an option row is no semantics node of its own).
    private fun toggle(root: View, label: String) {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        fun roots(v: View): List<RootForTest> = if (v is RootForTest) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList()
        val node = roots(root).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
            .first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString { t -> t.text } == label }
        node.parent!!.children.dropWhile { it.id != node.id }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        measureAndLayout(root)
    }

    // Compose lays changed content out only when its view draws, which a Robolectric window never does.
    private fun measureAndLayout(view: View) {
        if (view is RootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) (0 until view.childCount).forEach { measureAndLayout(view.getChildAt(it)) }
    }
}
