package com.pridetix.geocaching.intro.premium.discounts

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.debug.DebugMenuActivity
import com.pridetix.geocaching.intro.debug.DebugMenuFragment
import com.pridetix.geocaching.intro.idleUntil
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// J27 discount offers: the debug menu's "show discount screen" opens the discount upsell for a 25% offer; with no
// store behind the billing stand-in the offer can't be priced, the screen says Google Play can't be reached, tapping
// its buy button buys nothing and ana stays basic.
@RunWith(RobolectricTestRunner::class)
class DiscountOffersTest {

    /**
     * The API URL property points at this test's own stub server; tearDown clears it and stops the
     * server.
     */
    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun theDiscountOfferBuysNothingWithoutAStore() {
        val app = GeoApplication.instance
        signInAna()
        val menu = Robolectric.buildActivity(DebugMenuActivity::class.java).setup().get()
        val debugMenu = DebugMenuFragment()
        // commitNow attaches the fragment at once, so requireView works on the next line.
        menu.supportFragmentManager.beginTransaction().add(android.R.id.content, debugMenu).commitNow()
        debugMenu.requireView().findViewById<View>(R.id.dev_button_show_discount_screen).performClick()

        // Robolectric only records the started intent without launching it, so the upsell activity
        // is built from it by hand below.
        val intent = shadowOf(menu).nextStartedActivity
        assertEquals(DiscountPremiumUpsellActivity::class.java.name, intent.component!!.className)
        val discount = Robolectric.buildActivity(DiscountPremiumUpsellActivity::class.java, intent).setup().get()
        val host = discount.supportFragmentManager.findFragmentById(R.id.discount_nav_host_frag) as NavHostFragment
        assertEquals(R.id.discountFragment, host.navController.currentDestination!!.id)
        // The nav argument carries the discount amount as the string "25", not a number.
        assertEquals("25", DiscountFragmentArgs.fromBundle(host.childFragmentManager.primaryNavigationFragment!!.requireArguments()).discountAmount)

        val failure = discount.findViewById<TextView>(R.id.discountErrorView)
        idleUntil { failure.visibility == View.VISIBLE && failure.text.isNotEmpty() } // it shows, empty, until the billing answers
        assertEquals(app.getString(R.string.premium_could_not_connect_to_google_play), failure.text.toString())

        discount.findViewById<View>(R.id.buttonDiscount).performClick()
        // The condition never holds, which leaves time for any purchase result before the checks
        // below.
        idleUntil(2_000) { false }
        assertEquals(R.id.discountFragment, host.navController.currentDestination!!.id)
        assertFalse(discount.isFinishing)
        assertFalse(app.user.isPremiumMember)
    }
}
