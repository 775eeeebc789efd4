package com.pridetix.geocaching.intro.debug

import android.view.View
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.remoteconfig.RemoteConfigDebugPrefs
import com.pridetix.geocaching.intro.ComposeSemantics
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.analytics.remoteconfig.RemoteConfigFlag
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// J29 debug: a remote-config override switched on in the remote-config debug screen is what the app's remote-config
// read (RemoteConfigDebugPrefs, which the map, More and profile screens read) returns afterwards.
@RunWith(RobolectricTestRunner::class)
class RemoteConfigDebugFragmentTest {

    @Test
    fun aSwitchedOverrideIsWhatTheAppReads() {
        val prefs = RemoteConfigDebugPrefs(GeoApplication.instance)
        assertFalse(prefs.isDowntimeBannerShown())
        val activity = Robolectric.buildActivity(DebugMenuActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, RemoteConfigDebugFragment()).commitNow()
        ComposeSemantics.settle()

        switchOf(activity.window.decorView, RemoteConfigFlag.SHOW_DOWNTIME_BANNER.key).let {
            it.config[SemanticsActions.OnClick].action!!.invoke()
        }
        ComposeSemantics.settle()

        assertTrue(prefs.isDowntimeBannerShown())
    }

    // The switch that follows the label of the flag's key (a row is no semantics node of its own).
    private fun switchOf(root: View, key: String): SemanticsNode {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        fun roots(v: View): List<RootForTest> = if (v is RootForTest) listOf(v) else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList()
        val label = roots(root).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
            .first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == key }
        val siblings = label.parent!!.children
        return siblings.dropWhile { it.id != label.id }.first { SemanticsActions.OnClick in it.config }
    }
}
