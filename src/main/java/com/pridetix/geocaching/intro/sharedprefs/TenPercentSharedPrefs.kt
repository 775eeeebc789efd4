package com.pridetix.geocaching.intro.sharedprefs

import android.content.Context
import android.content.SharedPreferences
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs

/**
 * Holds representation and access to all values in a [android.content.SharedPreferences]
 * file holding values exclusive to 10 percent builds of the app.
 */
private const val TEN_PERCENT_PREFS = "TenPercentSharedPrefs"

/**
 * Whether empty fizzies are shown.
 */
private const val SHOW_EMPTY_FIZZY = "$TEN_PERCENT_PREFS.SHOW_EMPTY_FIZZY"
/**
 * Whether friends are shown in the logs.
 */
private const val SHOW_FRIEND_LOGS = "$TEN_PERCENT_PREFS.SHOW_FRIEND_LOGS"

interface TenPercentSharedPrefs : SharedPrefsContextProvider {

    companion object {
        internal fun clearTenPercentPrefs(context: Context) {
            // apply() writes in the background, so a read straight after
            // may still see old values on disk.
            context.getSharedPreferences(TEN_PERCENT_PREFS, Context.MODE_PRIVATE).edit().clear().apply()
        }
    }
}

/**
 * An option reads as on only when its stored value and the SHOW_TEN_PERCENT_MENU flag are both
 * true. A key that was never written counts as true, so with the flag on every option starts
 * enabled.
 */
fun SharedPreferences.isTenPercentEnabled(key: String) =
    getBoolean(key, true) && LaunchDarkly.getBooleanFlag(LaunchDarklyFlag.SHOW_TEN_PERCENT_MENU)

var TenPercentSharedPrefs.showEmptyFizzy: Boolean
    get() = context.getSharedPrefs(TEN_PERCENT_PREFS) {
        isTenPercentEnabled(SHOW_EMPTY_FIZZY)
    }
    set(enabled) {
        context.editSharedPrefs(TEN_PERCENT_PREFS) {
            // Saves false whenever the flag is off, so a choice made then stays off after the flag
            // returns.
            putBoolean(
                SHOW_EMPTY_FIZZY,
                enabled && LaunchDarkly.getBooleanFlag(
                    LaunchDarklyFlag.SHOW_TEN_PERCENT_MENU
                )
            )
        }
    }

var TenPercentSharedPrefs.showFriendLogs: Boolean
    get() = context.getSharedPrefs(TEN_PERCENT_PREFS) {
        isTenPercentEnabled(SHOW_FRIEND_LOGS)
    }
    set(enabled) {
        context.editSharedPrefs(TEN_PERCENT_PREFS) {
            // Saving and reading are both gated on
            // SHOW_TEN_PERCENT_MENU.
            putBoolean(
                SHOW_FRIEND_LOGS,
                enabled && LaunchDarkly.getBooleanFlag(
                    LaunchDarklyFlag.SHOW_TEN_PERCENT_MENU
                )
            )
        }
    }
