/*
 * An EmailPreferencesAction carrying the newly chosen message center option.
 */
package com.pridetix.geocaching.intro.fragments.settings

data class UpdateMessageCenterPreferences(val newValue: MessageCenterOption) : EmailPreferencesAction
