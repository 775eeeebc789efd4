/*
 * Wraps four navigation action ids as argument-free NavDirections that callers pass to a
 * NavController.
 */
package com.pridetix.geocaching.intro.fragments.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pridetix.geocaching.intro.R

/**
 * The private constructor prevents instances, so callers use only the companion functions.
 */
class EmailPreferencesDirections private constructor() {
    companion object {
        /**
         * Each call builds a new ActionOnlyNavDirections with empty arguments, and its action id
         * must be valid from the current destination when navigated.
         */
        fun toEdAndPromoSettings(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_emailPreferencesFragment_to_edAndPromoSettingsFragment)
        }

        fun toMentionsSettings(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_emailPreferencesFragment_to_mentionsSettingsFragment)
        }

        fun toMessageCenterSettings(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_emailPreferencesFragment_to_messageCenterSettingsFragment)
        }

        fun toNewsletterSettings(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_emailPreferencesFragment_to_newsletterSettingsFragment)
        }
    }
}
