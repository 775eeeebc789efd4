/*
 * Builds navigation directions from the account screen. One action carries the upsell source and
 * comparison flag as bundle arguments; the other goes to the membership fragment with no
 * arguments.
 */
package com.pridetix.geocaching.intro.fragments

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class PremiumUpsellDirections private constructor() {
    private data class AccountFragmentToPremiumUpsellActivity(
        private val upsellSource: String,
        private val isComparisonUpsell: Boolean
    ) : NavDirections {
        /**
         * Being a data class, two directions with the same source and flag compare equal.
         */
        override val actionId = R.id.accountFragment_toPremiumUpsellActivity

        /**
         * A new Bundle is built on each read, keyed by the argument names the destination must
         * read.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("isComparisonUpsell", isComparisonUpsell)
                result.putString("upsellSource", upsellSource)
                return result
            }
    }

    companion object {
        public fun actionToPremiumUpsell(
            upsellSource: String,
            isComparisonUpsell: Boolean
        ): NavDirections = AccountFragmentToPremiumUpsellActivity(upsellSource, isComparisonUpsell)

        public fun actionToMembershipFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.toMembershipFragment)
    }
}
