/*
 * Signs in as ana, opens SettingsActivity against an ApiStandIn server and waits for the list's
 * rows to be composed. It checks that the upgrade offer is shown and that the experimental
 * features row starts PremiumUpsellActivity, tagged with its source, instead of the feature.
 */
package com.pridetix.geocaching.intro.fragments.settings

import com.pridetix.geocaching.intro.ComposeSemantics.clickText
import com.pridetix.geocaching.intro.ComposeSemantics.settle
import com.pridetix.geocaching.intro.ComposeSemantics.texts
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.SettingsActivity
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

// J27 premium: a basic member (the stand-in's "ana") is offered the upgrade in settings, and a premium-only
// feature (experimental features) stays locked: its row opens the premium upsell, not the feature.
@RunWith(RobolectricTestRunner::class)
class SettingsPremiumGateTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true) // frames only as the clock is advanced: the loading rows shimmer
    }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun aBasicMemberIsOfferedTheUpgradeAndExperimentalFeaturesOpenTheUpsell() {
        // The premium gate only applies to a basic member, so the signed-in user's membership is
        // checked first.
        assertFalse(signInAna().isPremiumMember)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val root = settings.window.decorView
        // With frames paused, settle() has to run inside the wait so that Compose keeps composing
        // until the experimental features row appears.
        idleUntil { settle(); settings.getString(R.string.experimental_features) in texts(root) }
        assertTrue(settings.getString(R.string.upgrade_to_premium) in texts(root))

        clickText(root, settings.getString(R.string.experimental_features))
        // The row's click is seen as the next activity the settings screen started.
        val upsell = shadowOf(settings).nextStartedActivity
        assertEquals(PremiumUpsellActivity::class.java.name, upsell.component?.className)
        // The upsellSource extra names the feature that sent the user to the upsell.
        assertEquals("Experimental Features", upsell.getStringExtra("upsellSource"))
    }
}
