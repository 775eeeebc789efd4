/*
 * Builds the navigation action to the premium success screen and carries the caller's screen
 * source with it. The discount view model passes "Discount Screen" here.
 */
package com.pridetix.geocaching.intro.premium.discounts

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class PremiumSuccessFragDirections private constructor() {
    companion object {
        fun actionToPremiumSuccess(
            screenSource: String
        ): NavDirections = ToPremiumSuccessFrag(screenSource)

        private data class ToPremiumSuccessFrag(val screenSource: String) : NavDirections {
            override val actionId: Int get() = R.id.toPremiumSuccessFrag

            override val arguments: Bundle get() = Bundle().also {
                // The Bundle key is the property name "screenSource", the same key
                // PremiumSuccessFragmentArgs.fromBundle reads.
                it.putString(this::screenSource.name, screenSource)
            }
        }
    }
}
