/*
 * Shows the discounted premium upsell screen as an activity whose layout holds a navigation host.
 * onCreate inflates the data-bound layout and tags the screen context, then onStart passes the
 * intent extras to the navigation graph once per instance. Finishing slides the screen down, and a
 * back press also opens the main activity.
 */
package com.pridetix.geocaching.intro.premium.discounts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.navigation.Navigation
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.souvenirs.ScreenContext

class DiscountPremiumUpsellActivity : Activity() {

    companion object {
        /**
         * The returned intent has no extras, so onStart sets no graph unless the caller adds
         * "DiscountAmount".
         */
        fun createIntent(context: Context) = Intent(context, DiscountPremiumUpsellActivity::class.java)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so it applies to this exit; the zero means no enter animation
        // for the screen being revealed.
        overridePendingTransition(0, R.anim.slide_out_to_bottom)
    }

    override fun onBackPressed() {
        super.onBackPressed()

        startActivity(Intent(this, MainActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_go_premium_discount)

        setScreenContext(false, ScreenContext.PMO_UPSELL)
    }

    /**
     * Lives only as long as this instance, so a recreated activity starts at false and sets the
     * graph again.
     */
    private var graphSet = false

    override fun onStart() {
        super.onStart()

        // The graph is set once per instance, and only when the intent carries "DiscountAmount". The extras become the
        // start destination's arguments, which DiscountFragment reads as discountAmount.
        val discount = intent.extras
        discount?.takeIf { !graphSet && it.containsKey("DiscountAmount") }?.also {
            graphSet = true
            Navigation.findNavController(this, R.id.discount_nav_host_frag).setGraph(
                R.navigation.discount_navgraph,
                it
            )
        }
    }
}
