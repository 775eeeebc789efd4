/*
 * Builds the navigation action that leads to the premium success screen and carries the screen
 * source as a "screenSource" argument; callers reach it only through createDestination, because
 * the outer class cannot be constructed.
 */
package com.pridetix.geocaching.intro.premium.upsell

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class PremiumSuccessDestinations private constructor() {
     companion object {
        fun createDestination(screenSource: String): NavDirections =
            ToPremiumSuccessFragDestination(screenSource)
    }

    private data class ToPremiumSuccessFragDestination(
        private val screenSource: String = "" ) : NavDirections {
        override val actionId: Int = R.id.toPremiumSuccessFrag

        /**
         * A new Bundle is built on every read, so no two callers ever share or change the same
         * argument instance.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("screenSource", this.screenSource)
                return result
            }

        override fun toString(): String = "ToPremiumSuccessFrag(screenSource=$screenSource)"
    }
}
