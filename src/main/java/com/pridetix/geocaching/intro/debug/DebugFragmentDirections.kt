/*
 * Builds the navigation requests for the debug screen. Each companion factory returns a
 * NavDirections that carries one destination id from R. Only the premium upsell action carries
 * arguments, which a private data class packs into a Bundle; every other action is an
 * ActionOnlyNavDirections with no arguments. The private constructor leaves the companion
 * functions as the only entry point.
 */
package com.pridetix.geocaching.intro.debug

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class DebugFragmentDirections private constructor() {
    private data class ToPremiumUpsellActivity(
        val upsellSource: String,
        val isComparisonUpsell: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.toPremiumUpsellActivity
        /**
         * The Bundle is rebuilt on each read, so every caller gets a new one. The two string keys
         * are the names the receiving destination must use to read the values back.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("upsellSource", this.upsellSource)
                result.putBoolean("isComparisonUpsell", this.isComparisonUpsell)
                return result
            }
    }

    companion object {
        fun toPremiumUpsellAction(
            upsellSource: String,
            isComparisonUpsell: Boolean
        ): NavDirections = ToPremiumUpsellActivity(upsellSource, isComparisonUpsell)
        /**
         * These actions carry only a destination id and an empty argument set.
         */
        fun promoMenuAction():
                NavDirections = ActionOnlyNavDirections(R.id.toPromoMenuActivity)
        fun campaignResponseAction(): NavDirections =
                ActionOnlyNavDirections(R.id.toGetCampaignResponseFrag)

        fun launchDarklyOverrideAction(): NavDirections =
                ActionOnlyNavDirections(R.id.toLaunchDarklyOverrideMenu)

        fun remoteConfigOverrideAction(): NavDirections =
            ActionOnlyNavDirections(R.id.toRemoteConfigOverrideMenu)

        fun textStylesXmlAction(): NavDirections =
            ActionOnlyNavDirections(R.id.toTextStylesFragmentXml)

        fun textStylesComposeAction(): NavDirections =
            ActionOnlyNavDirections(R.id.toTextStylesFragmentCompose)

        fun rowComponentTypesAction(): NavDirections =
            ActionOnlyNavDirections(R.id.toRowComponentTypesFragment)
    }
}
