/*
 * An EmailPreferencesAction carrying the newsletter flag and language together.
 */
package com.pridetix.geocaching.intro.fragments.settings

data class UpdateNewsletterPreferences(val newValue: Boolean, val newLanguage: String) : EmailPreferencesAction
