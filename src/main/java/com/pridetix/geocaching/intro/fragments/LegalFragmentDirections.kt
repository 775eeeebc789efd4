/*
 * Gives the legal screen a single navigation action, with no arguments, that leads to the
 * attribution screen through its navigation graph id.
 */
package com.pridetix.geocaching.intro.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

class LegalFragmentDirections private constructor() {
    companion object {
        fun toAttributionFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_legalFragment_to_attributionFragment)
    }
}
