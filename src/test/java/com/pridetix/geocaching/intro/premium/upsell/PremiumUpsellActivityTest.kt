package com.pridetix.geocaching.intro.premium.upsell

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import com.pridetix.geocaching.intro.ComposeSemantics
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// J27 premium upsell: the upsell a basic member reaches (as the Lists tab starts it) shows what premium gives; with no
// store behind the billing stand-in it offers nothing to buy, only the store's error and a retry, and ana stays basic.
@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class PremiumUpsellActivityTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun aBasicMemberSeesWhatPremiumGivesAndCanBuyNothingWithoutAStore() {
        val app = GeoApplication.instance
        signInAna()
        val intent = PremiumUpsellActivity.createIntent(app, source = "Lists")
        val upsell = Robolectric.buildActivity(PremiumUpsellActivity::class.java, intent).setup().get()
        val root = upsell.window.decorView
        fun shown(): List<String> = measureAndLayout(root).let { ComposeSemantics.settle(); ComposeSemantics.texts(root) }
        idleUntil { app.getString(R.string.upsell_google_play_error_message) in shown() }
        assertTrue(shown().toString(), shown().containsAll(listOf(app.getString(R.string.premium_upsell_access), app.getString(R.string.tap_to_retry))))
        assertFalse(upsell.isFinishing)
        assertFalse(app.user.isPremiumMember)
    }

    // Compose lays changed content out only when its view draws, which a Robolectric window never does.
    private fun measureAndLayout(view: View) {
        if (view is RootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) (0 until view.childCount).forEach { measureAndLayout(view.getChildAt(it)) }
    }
}
