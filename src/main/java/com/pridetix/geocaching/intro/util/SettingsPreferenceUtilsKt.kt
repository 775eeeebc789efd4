/*
 * Keeps the user's email and language settings in shared preferences and sends them to the server.
 * The getters and setters each read or write one key. The message center choice is stored as a
 * position in the button list and turned back into a button id when read.
 * appendAndFormatEmailPrefs builds the full preference list for a request from the stored values
 * plus the one being changed, and updateEmailPreferencesOnServer sends that list and reports a
 * status string after a one-second pause. The other helpers move the fragment's nav controller to
 * the loader and error screens.
 */
package com.pridetix.geocaching.intro.util

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.geo.client.GeoResult
import app.settings.EmailPreference
import app.settings.NewsletterLocale
import com.welviro.ktor.settings.PreferenceType
import com.welviro.ktor.settings.updateEmailPreferences
import com.welviro.ktor.settings.updateLanguagePreference
import com.pridetix.geocaching.intro.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Writes use apply(), so the value is committed in the background and the call returns at once.
 */
fun SettingsPreferenceInterface.setEdAndPromoSharedPreference(prefBool: Boolean) {
    this.sharedPreferences.edit().putBoolean("com.pridetix.geocaching.intro.db.UserSettings.ED_AND_PROMO", prefBool).apply()
}

fun SettingsPreferenceInterface.setMentionsSharedPreference(prefBool: Boolean) {
    this.sharedPreferences.edit().putBoolean("com.pridetix.geocaching.intro.db.UserSettings.MENTIONS", prefBool).apply()
}

fun SettingsPreferenceInterface.setNewsletterSharedPreference(prefBool: Boolean) {
    this.sharedPreferences.edit().putBoolean("com.pridetix.geocaching.intro.db.UserSettings.NEWSLETTER", prefBool).apply()
}

// The message center buttons in the order their choice is stored: a view id can change with an app
// update, a place in this list doesn't. A value stored as the id itself is read as it is.
private val MESSAGE_CENTER_BUTTONS = listOf(R.id.neverButton, R.id.thirtyButton, R.id.alwaysButton)

fun SettingsPreferenceInterface.getMessageCenterSharedPreference() : Int {
    // Gives -1 when nothing is stored, and getOrElse returns it unchanged because -1 isn't a valid
    // index, so callers get -1 rather than a button id. Example: a stored 2 reads back as
    // R.id.alwaysButton.
    val stored = this.sharedPreferences.getInt("com.pridetix.geocaching.intro.db.UserSettings.MESSAGE_CENTER", -1)
    return MESSAGE_CENTER_BUTTONS.getOrElse(stored) { stored }
}

fun SettingsPreferenceInterface.getNewsletterSharedPreference() : Boolean {
    return this.sharedPreferences.getBoolean("com.pridetix.geocaching.intro.db.UserSettings.NEWSLETTER", false)
}

fun SettingsPreferenceInterface.setLanguageSharedPreference(prefInt: Int) {
    this.sharedPreferences.edit().putInt("com.pridetix.geocaching.intro.db.UserSettings.LANGUAGE", prefInt).apply()
}

fun SettingsPreferenceInterface.setMessageCenterSharedPreference(buttonId: Int) {
    // indexOf gives -1 for an id not in the list, and the getter then returns that -1.
    this.sharedPreferences.edit().putInt("com.pridetix.geocaching.intro.db.UserSettings.MESSAGE_CENTER", MESSAGE_CENTER_BUTTONS.indexOf(buttonId)).apply()
}

fun SettingsPreferenceInterface.getMentionsSharedPreference() : Boolean {
    return this.sharedPreferences.getBoolean("com.pridetix.geocaching.intro.db.UserSettings.MENTIONS", false)
}

fun showOfflineError(fragment: Fragment) {
    NavHostFragment.findNavController(fragment).navigate(R.id.action_global_offlineErrorFragment)
}

fun SettingsPreferenceInterface.getEdAndPromoSharedPreference() : Boolean {
    return this.sharedPreferences.getBoolean("com.pridetix.geocaching.intro.db.UserSettings.ED_AND_PROMO", false)
}

fun SettingsPreferenceInterface.getLanguageSharedPreference(): Int {
    // Unlike the message center, the language is stored as the raw button id, with the English
    // button as the default.
    return this.sharedPreferences.getInt("com.pridetix.geocaching.intro.db.UserSettings.LANGUAGE", R.id.englishButton)
}

// Returns (thirty-day, always) flags for the selected message center button; unknown ids give both false.
fun convertMessageCenterSharedPrefIdToBools(preferenceButtonId: Int) : Pair<Boolean, Boolean> {
    // These defaults match the thirty-day button, which is why its branch is empty.
    var thirtyButtonPreference = true
    var alwaysButtonPreference = false
    when(preferenceButtonId) {
        R.id.alwaysButton -> { alwaysButtonPreference = true; thirtyButtonPreference = false }
        R.id.neverButton -> { alwaysButtonPreference = false; thirtyButtonPreference = false }
        R.id.thirtyButton -> {  }
        else -> { thirtyButtonPreference = false }
    }
    return thirtyButtonPreference to alwaysButtonPreference
}

fun showLoadScreen(fragment: Fragment) {
    NavHostFragment.findNavController(fragment).navigate(R.id.action_global_translucentLoader)
}

/**
 * Builds the full set of email preferences for a request, so each request carries the message
 * center pair and all three topic flags, not only the changed one. Nothing is written to shared
 * preferences here, so the stored values still hold the old state of the preference being changed.
 */
fun SettingsPreferenceInterface.appendAndFormatEmailPrefs(prefTypeToUpdate: PreferenceType?, prefState: Boolean) : List<EmailPreference> {
    Log.i("appendingThings", "Prefernece type to update: $prefTypeToUpdate")
    val list = mutableListOf<EmailPreference>()

    // A null type turns the message center off, so both entries are sent as false.
    if (prefTypeToUpdate == null) {
        list.add(EmailPreference(PreferenceType.MESSAGE_CENTER_ALWAYS.id, PreferenceType.MESSAGE_CENTER_ALWAYS.key, false))
        list.add(EmailPreference(PreferenceType.MESSAGE_CENTER_THIRTY.id, PreferenceType.MESSAGE_CENTER_THIRTY.key, false))
    } else if (prefTypeToUpdate == PreferenceType.MESSAGE_CENTER_ALWAYS || prefTypeToUpdate == PreferenceType.MESSAGE_CENTER_THIRTY) {
        // prefState is not read in this branch; the chosen type alone is sent as true and the
        // other as false.
        list.add(EmailPreference(PreferenceType.MESSAGE_CENTER_ALWAYS.id, PreferenceType.MESSAGE_CENTER_ALWAYS.key, prefTypeToUpdate == PreferenceType.MESSAGE_CENTER_ALWAYS))
        list.add(EmailPreference(PreferenceType.MESSAGE_CENTER_THIRTY.id, PreferenceType.MESSAGE_CENTER_THIRTY.key, prefTypeToUpdate == PreferenceType.MESSAGE_CENTER_THIRTY))
    } else {
        // For a topic change, the message center pair comes from the stored choice. Example:
        // MENTIONS with true and a stored thirty-day choice gives THIRTY true, ALWAYS false and
        // MENTIONS true, and the loop then adds NEWSLETTER and ED_AND_PROMO from their stored
        // flags.
        list.add(EmailPreference(PreferenceType.MESSAGE_CENTER_THIRTY.id, PreferenceType.MESSAGE_CENTER_THIRTY.key, convertMessageCenterSharedPrefIdToBools(getMessageCenterSharedPreference()).first))
        list.add(EmailPreference(PreferenceType.MESSAGE_CENTER_ALWAYS.id, PreferenceType.MESSAGE_CENTER_ALWAYS.key, convertMessageCenterSharedPrefIdToBools(getMessageCenterSharedPreference()).second))
        list.add(EmailPreference(prefTypeToUpdate.id, prefTypeToUpdate.key, prefState))
    }

    for (preferenceType in PreferenceType.values()) {
        // Skipping the type being updated keeps it from being added twice, once with the new state
        // and once with its stale stored one. Message center types fall to the empty branch
        // because they were added above.
        if (prefTypeToUpdate != preferenceType) {
            when (preferenceType) {
                PreferenceType.NEWSLETTER -> {
                    list.add(EmailPreference(PreferenceType.NEWSLETTER.id, PreferenceType.NEWSLETTER.key, this.getNewsletterSharedPreference()))
                }
                PreferenceType.MENTIONS -> {
                    list.add(EmailPreference(PreferenceType.MENTIONS.id, PreferenceType.MENTIONS.key, this.getMentionsSharedPreference()))
                }
                PreferenceType.ED_AND_PROMO -> {
                    list.add(EmailPreference(PreferenceType.ED_AND_PROMO.id, PreferenceType.ED_AND_PROMO.key, this.getEdAndPromoSharedPreference()))
                }
                else -> { }
            }
        }
    }
    Log.i("AppendingThings", "list?: $list")
    return list
}

/**
 * The callback receives "success", "offline" or "error"; any other result leaves the initial
 * "error".
 */
fun SettingsPreferenceInterface.updateEmailPreferencesOnServer(scope: CoroutineScope, prefToUpdate: PreferenceType?, prefState: Boolean, onSuccessCallback: (status: String) -> Unit) {
    var status = "error"

    val requestJob = scope.launch {
        val list = appendAndFormatEmailPrefs(prefToUpdate, prefState)
        when(updateEmailPreferences(list)) {
            is GeoResult.Success -> { status = "success" }
            is GeoResult.Failure.NoConnection -> { status = "offline" }
            else -> { }
        }
    }
    // invokeOnCompletion runs however the job ends, including by an exception or cancellation, so
    // the callback still gets a status. The one-second delay runs in a new coroutine on the same
    // scope, so if that scope is already cancelled the callback is not reached.
    requestJob.invokeOnCompletion {
        scope.launch {
            delay(1000)
            onSuccessCallback(status)
        }
    }
}

/**
 * Follows the same pattern as the email update: the request coroutine sets the status string, and
 * the callback gets it one second after the request completes.
 */
fun updateLanguagePreferenceOnServer(selectedLanguage: NewsletterLocale, scope: CoroutineScope, onSuccessCallback: (status: String) -> Unit) {
    var status = "error"

    val requestJob = scope.launch {
        when(updateLanguagePreference(selectedLanguage)) {
            is GeoResult.Success -> { status = "success" }
            is GeoResult.Failure.NoConnection -> { status = "offline" }
            else -> { }
        }
    }
    requestJob.invokeOnCompletion {
        scope.launch {
            delay(1000)
            onSuccessCallback(status)
        }
    }
}

/**
 * Like showOfflineError and showLoadScreen, this navigates by a global action, so the fragment's
 * current destination needs no action of its own to reach the error screen.
 */
fun showGenericError(fragment: Fragment) {
    NavHostFragment.findNavController(fragment).navigate(R.id.action_global_genericErrorFragment)
}
