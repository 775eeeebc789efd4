/*
 * Supplies navigation directions from the email preferences screen to four settings screens, each
 * wrapping one fixed action id and carrying no arguments.
 */
package com.pridetix.geocaching.intro.fragments.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.pridetix.geocaching.intro.R

/**
 * The private constructor allows no instances, so callers reach these functions only through the
 * companion.
 */
public class EmailPreferencesFragmentDirections private constructor() {
  public companion object {
    /**
     * Each call builds a fresh directions object, so the result can be passed straight to
     * navigation without being cached.
     */
    public fun toMessageCenterSettings(): NavDirections =
        ActionOnlyNavDirections(R.id.action_emailPreferencesFragment_to_messageCenterSettingsFragment)

    public fun toNewsletterSettings(): NavDirections =
        ActionOnlyNavDirections(R.id.action_emailPreferencesFragment_to_newsletterSettingsFragment)

    public fun toMentionsSettings(): NavDirections =
        ActionOnlyNavDirections(R.id.action_emailPreferencesFragment_to_mentionsSettingsFragment)

    public fun toEdAndPromoSettings(): NavDirections =
        ActionOnlyNavDirections(R.id.action_emailPreferencesFragment_to_edAndPromoSettingsFragment)
  }
}
