/*
 * Keeps the user's notification and newsletter settings in the private "SETTINGS" shared
 * preferences and sends them to the server through SettingsApi. Each property reads or writes one
 * key, and writes use apply. Before an email update, buildEmailPreference merges the one changed
 * setting with the stored values of the others into a full EmailPreference. Each server update
 * runs in the caller's scope. When it finishes, the callback receives "success", "offline" or
 * "error" after a one-second delay.
 */
package com.pridetix.geocaching.intro.util

import android.content.Context
import android.content.SharedPreferences
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.api.settings.EmailPreference
import com.pridetix.geocaching.intro.network.api.settings.NewsletterLocale
import com.pridetix.geocaching.intro.network.api.settings.PreferenceType
import com.pridetix.geocaching.intro.network.api.settings.SettingsApi
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingsSharedPrefs (
    context: Context,
    private val settingsApi: SettingsApi,

) {
    companion object

    private val prefs: SharedPreferences = context.getSharedPreferences(
        "SETTINGS",
        Context.MODE_PRIVATE
    )

    var mentionsEnabled: Boolean
        get() = prefs.getBoolean("com.pridetix.geocaching.intro.db.UserSettings.MENTIONS", false)
        set(value) {
            prefs.edit().putBoolean("com.pridetix.geocaching.intro.db.UserSettings.MENTIONS", value).apply()
        }

    var edAndPromoEnabled: Boolean
        get() = prefs.getBoolean("com.pridetix.geocaching.intro.db.UserSettings.ED_AND_PROMO", false)
        set(value) {
            prefs.edit().putBoolean("com.pridetix.geocaching.intro.db.UserSettings.ED_AND_PROMO", value).apply()
        }

    /**
     * The message center buttons in the order their choice is stored: a view id can change with an
     * app update, a place in this list doesn't.
     */
    private val messageCenterButtons = listOf(R.id.neverButton, R.id.thirtyButton, R.id.alwaysButton)

    /**
     * Holds the selected radio button id; -1 means none was chosen. It is stored as the button's
     * place in messageCenterButtons; a value stored as the id itself is read as it is.
     */
    var messageCenter: Int
        get() {
            // Worked example: setting thirtyButton stores index 1, and reading maps 1 back to
            // R.id.thirtyButton; a stored -1, or any value outside 0..2, is returned unchanged.
            val stored = prefs.getInt("com.pridetix.geocaching.intro.db.UserSettings.MESSAGE_CENTER", -1)
            return messageCenterButtons.getOrElse(stored) { stored }
        }
        set(value) {
            // A value not in messageCenterButtons, including -1, is stored as -1 and so reads back
            // as -1.
            prefs.edit().putInt("com.pridetix.geocaching.intro.db.UserSettings.MESSAGE_CENTER", messageCenterButtons.indexOf(value)).apply()
        }

    var newsletterEnabled: Boolean
        get() = prefs.getBoolean("com.pridetix.geocaching.intro.db.UserSettings.NEWSLETTER", false)
        set(value) {
            prefs.edit().putBoolean("com.pridetix.geocaching.intro.db.UserSettings.NEWSLETTER", value).apply()
        }

    var language: Int
        get() = prefs.getInt("com.pridetix.geocaching.intro.db.UserSettings.LANGUAGE", R.id.englishButton)
        set(value) {
            prefs.edit().putInt("com.pridetix.geocaching.intro.db.UserSettings.LANGUAGE", value).apply()
        }

    /**
     * Builds the full set the server receives: the changed type gets the given value and the other
     * settings come from storage, so a single toggle sends the rest along with it.
     */
    private fun buildEmailPreference(type: PreferenceType?, enabled: Boolean): EmailPreference {
        val entityMap = mutableMapOf(
            Pair(PreferenceType.MESSAGE_CENTER_THIRTY, false),
            Pair(PreferenceType.ED_AND_PROMO, false),
            Pair(PreferenceType.MESSAGE_CENTER_ALWAYS, false),
            Pair(PreferenceType.NEWSLETTER, false),
            Pair(PreferenceType.MENTIONS, false)
        )
        // For a message center type, the two flags depend only on which type it is, and enabled is
        // not used; for example, MESSAGE_CENTER_THIRTY gives thirty true and always false.
        when (type) {
            PreferenceType.MESSAGE_CENTER_THIRTY,
            PreferenceType.MESSAGE_CENTER_ALWAYS -> {
                entityMap[PreferenceType.MESSAGE_CENTER_ALWAYS] = type == PreferenceType.MESSAGE_CENTER_ALWAYS
                entityMap[PreferenceType.MESSAGE_CENTER_THIRTY] = type == PreferenceType.MESSAGE_CENTER_THIRTY
            }

            else -> {
                // A null type sends both message center flags as false, while the loop below still
                // fills the other three settings from storage.
                if (type == null) {
                    entityMap[PreferenceType.MESSAGE_CENTER_ALWAYS] = false
                    entityMap[PreferenceType.MESSAGE_CENTER_THIRTY] = false
                } else {
                    // For any other type, the message center flags come from the stored button,
                    // and the changed type takes enabled.
                    entityMap[PreferenceType.MESSAGE_CENTER_THIRTY] = messageCenter.toMessageCenterFlags().first
                    entityMap[PreferenceType.MESSAGE_CENTER_ALWAYS] = messageCenter.toMessageCenterFlags().second
                    entityMap[type] = enabled
                }
            }
        }

        // The type != existingPref check keeps the value set above for the changed type from being
        // replaced by its stored one; for example, type NEWSLETTER with enabled true sends true
        // even while newsletterEnabled is still false.
        PreferenceType.entries.forEach { existingPref ->
            if (type != existingPref) {
                when(existingPref) {
                    PreferenceType.NEWSLETTER -> {
                        entityMap[existingPref] = newsletterEnabled
                    }

                    PreferenceType.MENTIONS -> {
                        entityMap[existingPref] = mentionsEnabled
                    }

                    PreferenceType.ED_AND_PROMO -> {
                        entityMap[existingPref] = edAndPromoEnabled
                    }

                    else -> {}
                }
            }
        }

        // getValue finds every key because all five were put in the map when it was created.
        return EmailPreference(
            entityMap.getValue(PreferenceType.MESSAGE_CENTER_THIRTY),
            entityMap.getValue(PreferenceType.ED_AND_PROMO),
            entityMap.getValue(PreferenceType.MESSAGE_CENTER_ALWAYS),
            entityMap.getValue(PreferenceType.NEWSLETTER),
            entityMap.getValue(PreferenceType.MENTIONS),
        )
    }

    /**
     * Maps a stored button id to the (thirty, always) flags: thirtyButton gives (true, false),
     * alwaysButton gives (false, true), and neverButton or -1 gives (false, false).
     */
    fun Int.toMessageCenterFlags() = Pair(this == R.id.thirtyButton, this == R.id.alwaysButton)

    fun updateEmailPreferencesOnServer(scope: CoroutineScope, type: PreferenceType?, enabled: Boolean, onSuccessCallback:(String) -> Unit) {
        // Starts as "error", so a failure other than NoConnection, or an exception before any
        // result, reports "error".
        var analyticsResult: String = "error"
        scope.launch {
            val emailPreference = buildEmailPreference(type, enabled)
            when (val result = settingsApi.updateEmailPreferences(emailPreference)) {
                is ApiResult.Success -> analyticsResult = "success"

                is ApiResult.Failure -> {
                    if (result.error is NetworkFailure.NoConnection) {
                        analyticsResult = "offline"
                    }
                }
            }
        }.invokeOnCompletion {
            // Reports the result to the callback one second after the request finishes
            handleEmailUpdateError(scope, onSuccessCallback, analyticsResult, it)
        }
    }

    private fun handleEmailUpdateError(
        scope: CoroutineScope,
        onSuccessCallback: (String) -> Unit,
        analyticsResult: String,
        throwable: Throwable?
    ) {
        // Runs as a new coroutine in the same scope, so the one-second wait starts after the
        // request's coroutine has completed; throwable is not read, and the value passed is
        // analyticsResult as it stood then.
        scope.launch {
            delay(1000)
            onSuccessCallback(analyticsResult)
        }
    }

    fun updateLanguagePreferenceOnServer(selectedLanguage: NewsletterLocale, scope: CoroutineScope, onSuccessCallback: (String) -> Unit) {
        // Same flow as the email update: "error" unless the call succeeds ("success") or fails
        // with NoConnection ("offline").
        var analyticsResult: String = "error"
        scope.launch {
            when (val result = settingsApi.updateLanguagePreference(selectedLanguage)) {
                is ApiResult.Success -> analyticsResult = "success"

                is ApiResult.Failure -> {
                    if (result.error is NetworkFailure.NoConnection) {
                        analyticsResult = "offline"
                    }
                }
            }
        }.invokeOnCompletion {
            // Like the email path, waits one second in a new coroutine of scope, then passes
            // analyticsResult to onSuccessCallback.
            handleLanguageUpdateError(scope, onSuccessCallback, analyticsResult, it)
        }
    }

    private fun handleLanguageUpdateError(
        scope: CoroutineScope,
        onSuccessCallback: (String) -> Unit,
        analyticsResult: String,
        throwable: Throwable?
    ) {
        scope.launch {
            delay(1000)
            onSuccessCallback(analyticsResult)
        }
    }
}
