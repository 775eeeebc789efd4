/*
 * Builds the navigation request that carries a screenSource string along the toPremiumSuccessFrag
 * action, and callers reach it only through the companion factory.
 */
package com.pridetix.geocaching.intro.premium.discounts

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

/**
 * Navigation directions from the discount screen, identified by the
 * 'toPremiumSuccessFrag' action
 */
class DiscountFragmentDirections private constructor() {
    private data class ToPremiumSuccessFrag(
        private val screenSource: String,
    ) : NavDirections {
        /**
         * A new Bundle is built on each read with the value under the key "screenSource", so the
         * receiving side must look it up by that exact key.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("screenSource", this.screenSource)
            return result
        }

        override val actionId: Int get() = R.id.toPremiumSuccessFrag
    }

    companion object {
        fun toPremiumSuccessFrag(screenSource: String): NavDirections =
            ToPremiumSuccessFrag(screenSource)
    }
}
