/*
 * Builds the argument-free NavDirections for the
 * action_settingsFragment_to_emailPreferencesFragment navigation action; the private constructor
 * leaves only the companion factory usable.
 */
package com.pridetix.geocaching.intro.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.pridetix.geocaching.intro.R

class EmailPreferencesDirections private constructor() {
    companion object {
        fun emailPreferencesAction(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_settingsFragment_to_emailPreferencesFragment)
        }
    }
}
