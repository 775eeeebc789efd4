/*
 * Keeps the user's language, message center and e-mail opt-in choices in shared preferences
 * through PreferenceStore extensions, and sends them to the server. buildEmailPreference merges
 * the one toggled preference with the stored values of the others into an EmailPreference holding
 * all five flags. The two update functions launch their request in the caller's scope, keep a
 * status string that starts as "error", and pass it to the callback one second after the request
 * job completes.
 */
package com.pridetix.geocaching.intro.util

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.api.settings.EmailPreference
import com.pridetix.geocaching.intro.network.api.settings.NewsletterLocale
import com.pridetix.geocaching.intro.network.api.settings.PreferenceType
import com.pridetix.geocaching.intro.network.api.settings.updateEmailPreferences
import com.pridetix.geocaching.intro.network.api.settings.updateLanguagePreference
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shared-preference keys; each getter below returns its default (false, or the English button id
 * for language) when its key was never written.
 */
private const val MESSAGE_CENTER = "com.pridetix.geocaching.intro.db.UserSettings.MESSAGE_CENTER"
private const val ED_AND_PROMO = "com.pridetix.geocaching.intro.db.UserSettings.ED_AND_PROMO"
private const val NEWSLETTER = "com.pridetix.geocaching.intro.db.UserSettings.NEWSLETTER"
private const val MENTIONS = "com.pridetix.geocaching.intro.db.UserSettings.MENTIONS"
private const val LANGUAGE = "com.pridetix.geocaching.intro.db.UserSettings.LANGUAGE"

fun PreferenceStore.getLanguage(): Int {
    return sharedPreferences().getInt(LANGUAGE, R.id.englishButton)
}

fun PreferenceStore.setLanguage(value: Int) {
    return sharedPreferences().edit().putInt(LANGUAGE, value).apply()
}

// The message center buttons in the order their choice is stored: a view id can change with an app
// update, a place in this list doesn't.
private val MESSAGE_CENTER_BUTTONS = listOf(R.id.neverButton, R.id.thirtyButton, R.id.alwaysButton)

fun PreferenceStore.getMessageCenter(): Int {
    // -1 marks "never chosen" and matches none of the message center button ids. A value stored as
    // the id itself is read as it is.
    val stored = sharedPreferences().getInt(MESSAGE_CENTER, -1)
    // Stored indexes 0 to 2 map to a button id; anything else, such as the -1 default or an id
    // saved directly, comes back unchanged. Example: stored 1 gives R.id.thirtyButton.
    return MESSAGE_CENTER_BUTTONS.getOrElse(stored) { stored }
}

fun PreferenceStore.setMessageCenter(value: Int) {
    // indexOf gives -1 for an id not in the list, so such a value reads back later as -1, which
    // decodeMessageCenterChoice treats like never.
    return sharedPreferences().edit().putInt(MESSAGE_CENTER, MESSAGE_CENTER_BUTTONS.indexOf(value)).apply()
}

fun PreferenceStore.getEdAndPromo(): Boolean {
    return sharedPreferences().getBoolean(ED_AND_PROMO, false)
}

fun PreferenceStore.setEdAndPromo(value: Boolean) {
    return sharedPreferences().edit().putBoolean(ED_AND_PROMO, value).apply()
}

fun PreferenceStore.getNewsletter(): Boolean {
    return sharedPreferences().getBoolean(NEWSLETTER, false)
}

fun PreferenceStore.setNewsletter(value: Boolean) {
    return sharedPreferences().edit().putBoolean(NEWSLETTER, value).apply()
}

fun PreferenceStore.getMentions(): Boolean {
    return sharedPreferences().getBoolean(MENTIONS, false)
}

fun PreferenceStore.setMentions(value: Boolean) {
    return sharedPreferences().edit().putBoolean(MENTIONS, value).apply()
}


/**
 * Turns a message center button id into the pair (thirty, always) used by the e-mail flags; never
 * and any unknown id both give (false, false).
 */
fun PreferenceStore.decodeMessageCenterChoice(choice: Int): Pair<Boolean, Boolean> {
    return when (choice) {
        R.id.thirtyButton -> Pair(true, false)
        R.id.neverButton -> Pair(false, false)
        R.id.alwaysButton -> Pair(false, true)
        else -> Pair(false, false)
    }
}


//params:
//PreferenceType you're toggling, if not at all, null
//value you're toggling to
fun PreferenceStore.buildEmailPreference(type: PreferenceType?, enabled: Boolean): EmailPreference {
    Log.i("appendingThings", "Preference type to update: $type")

    // Every flag starts false, so each getValue below finds its key.
    val list = mutableMapOf(
            PreferenceType.MESSAGE_CENTER_THIRTY to false,
            PreferenceType.ED_AND_PROMO to false,
            PreferenceType.MESSAGE_CENTER_ALWAYS to false,
            PreferenceType.NEWSLETTER to false,
            PreferenceType.MENTIONS to false
    )
    if (type == null) {
        list[PreferenceType.MESSAGE_CENTER_ALWAYS] = false
        list[PreferenceType.MESSAGE_CENTER_THIRTY] = false
    } else if (type == PreferenceType.MESSAGE_CENTER_ALWAYS ||
            type == PreferenceType.MESSAGE_CENTER_THIRTY) {
        // Choosing one message center option clears the other; the enabled argument is not used on
        // this path.
        list[PreferenceType.MESSAGE_CENTER_ALWAYS] = type == PreferenceType.MESSAGE_CENTER_ALWAYS
        list[PreferenceType.MESSAGE_CENTER_THIRTY] = type == PreferenceType.MESSAGE_CENTER_THIRTY
    } else {
        //if type isn't one of the MCs we need to get them from settings data store first before overriding the preference type value
        list[PreferenceType.MESSAGE_CENTER_THIRTY] = decodeMessageCenterChoice(this.getMessageCenter()).first
        list[PreferenceType.MESSAGE_CENTER_ALWAYS] = decodeMessageCenterChoice(this.getMessageCenter()).second
        list[type] = enabled
    }

    // Fills the three opt-in flags from storage except the one being toggled, so only the type
    // passed in takes the new value. With type NEWSLETTER and enabled true, newsletter stays true
    // while mentions and ed-and-promo come from their stored values.
    for (preference in PreferenceType.values()) {
        if (type != preference) {
            if (preference == PreferenceType.NEWSLETTER) {
                list[PreferenceType.NEWSLETTER] = this.getNewsletter()
            } else if (preference == PreferenceType.MENTIONS) {
                list[PreferenceType.MENTIONS] = this.getMentions()
            } else if (preference == PreferenceType.ED_AND_PROMO) {
                list[PreferenceType.ED_AND_PROMO] = this.getEdAndPromo()
            }
        }
    }

    Log.i("AppendingThings", "list?: $list")
    return EmailPreference(list.getValue(PreferenceType.MESSAGE_CENTER_THIRTY),
            list.getValue(PreferenceType.ED_AND_PROMO),
            list.getValue(PreferenceType.MESSAGE_CENTER_ALWAYS),
            list.getValue(PreferenceType.NEWSLETTER),
            list.getValue(PreferenceType.MENTIONS))
}

//reports the endpoint result status as a String to onSuccessCallback
fun PreferenceStore.updateEmailPreferencesOnServer(
        scope: CoroutineScope,
        type: PreferenceType?,
        enabled: Boolean,
        onSuccessCallback: (String) -> Unit) {

    // Written by the launched coroutine and read by the completion handler; stays "error" unless
    // the result is a success or a no-connection failure.
    var status = "error"

    val request = scope.launch {
        val body = this@updateEmailPreferencesOnServer.buildEmailPreference(type, enabled)
        val result = body.updateEmailPreferences()

        if (result is ApiResult.Success) {
            status = "success"
        } else if (result is ApiResult.Error) {
            if (result.error is NetworkFailure.NoConnection) {
                status = "offline"
            }
        }
    }

    // invokeOnCompletion runs when the request job finishes or is cancelled, then a new coroutine
    // in the same scope waits one second before passing the status to the callback.
    request.invokeOnCompletion { scope.launch { delay(1000); onSuccessCallback(status) } }
}

/**
 * Same flow as updateEmailPreferencesOnServer, but sends only the chosen newsletter locale; it
 * neither reads nor writes the stored language.
 */
fun PreferenceStore.updateLanguagePreferenceOnServer(
        selectedLanguage: NewsletterLocale,
        scope: CoroutineScope,
        onSuccessCallback: (String) -> Unit) {

    var status = "error"

    val request = scope.launch {
        val result = selectedLanguage.updateLanguagePreference()

        if (result is ApiResult.Success) {
            status = "success"
        } else if (result is ApiResult.Error) {
            if (result.error is NetworkFailure.NoConnection) {
                status = "offline"
            }
        }
    }

    request.invokeOnCompletion { scope.launch { delay(1000); onSuccessCallback(status) } }
}
