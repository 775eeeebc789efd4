/*
 * Supplies the argument-free navigation request for the toPremiumFeaturesFrag action, reachable
 * only through the companion factory because the constructor is private.
 */
package com.pridetix.geocaching.intro.premium.features

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class PremiumSuccessFragmentDirections private constructor() {
    companion object {
        fun toPremiumFeaturesFrag(): NavDirections = ActionOnlyNavDirections(R.id.toPremiumFeaturesFrag)
    }
}
