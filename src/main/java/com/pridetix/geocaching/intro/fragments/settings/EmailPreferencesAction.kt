package com.pridetix.geocaching.intro.fragments.settings

/**
 * What the email preferences screen hands to its fragment: the settings events under the name
 * that screen uses.
 */
typealias EmailPreferencesAction = SettingsEvent
