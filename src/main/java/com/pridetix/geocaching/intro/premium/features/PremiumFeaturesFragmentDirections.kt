/*
 * Supplies the navigation action to the premium features screen, which holds only the
 * toPremiumFeaturesFrag id and no arguments.
 */
package com.pridetix.geocaching.intro.premium.features

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class PremiumFeaturesFragmentDirections private constructor() {
    companion object {
        fun actionToPremiumFeatures(): NavDirections =
            ActionOnlyNavDirections(R.id.toPremiumFeaturesFrag)
    }
}
