/*
 * Builds navigation directions to the premium upsell success screen, passing the screen source
 * string as an argument; callers get them only through the companion factory, since the outer
 * class has a private constructor.
 */
package com.pridetix.geocaching.intro.premium.upsell

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class PremiumUpsellDirections private constructor() {
    private data class ToPremiumUpsellSuccessFrag(
        val screenSource: String
    ) : NavDirections {
        override val actionId: Int get() = R.id.toPremiumUpsellSuccessFrag

        /**
         * Each read builds a new Bundle holding the screen source under the key screenSource.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("screenSource", this.screenSource)
            return result
        }
    }

    companion object {
        fun toPremiumUpsellSuccess(screenSource: String): NavDirections =
                ToPremiumUpsellSuccessFrag(screenSource)
    }
}
