/*
 * Keeps FTUE suggestion state in one shared-preferences namespace and decides whether to prompt or
 * suggest. Each property reads or writes its own key on every access, defaulting to 0 or false.
 * The decision methods combine those stored values with a remote-config suggestion limit, so
 * values written earlier shape later checks. The companion's clear wipes the whole namespace.
 */
package com.pridetix.geocaching.intro.sharedprefs

import android.content.Context
import com.pridetix.geocaching.intro.analytics.remoteconfig.RemoteConfigSharedPrefs
import com.pridetix.geocaching.intro.model.User
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs

class FtueSuggestionFlowState(
    private val prefContext: Context,
    private val remoteConfigSharedPrefs: RemoteConfigSharedPrefs
) {

    private fun prefsNamespace() = NAMESPACE

    /**
     * Nothing caches this value, so each get reads the latest stored count, or 0 if none was ever
     * written.
     */
    var declineCount: Int
        get() = prefContext.getSharedPrefs(prefsNamespace()) {
            return@getSharedPrefs getInt(KEY_DECLINE_COUNT, 0)
        }
        set(count) {
            prefContext.editSharedPrefs(prefsNamespace()) {
                putInt(KEY_DECLINE_COUNT, count)
            }
        }

    var hasSeenFullFtue: Boolean
        get() = prefContext.getSharedPrefs(prefsNamespace()) {
            return@getSharedPrefs getBoolean(KEY_HAS_SEEN_FTUE, false)
        }
        set(hasSeen) {
            prefContext.editSharedPrefs(prefsNamespace()) {
                putBoolean(KEY_HAS_SEEN_FTUE, hasSeen)
            }
        }

    fun shouldShowSuggestion(
        userState: Int,
        hasSeenFullFtue: Boolean,
        suggestionCount: Int,
        declineCount: Int,
        maxSuggestions: Int,
        maxDeclines: Int
    ): Boolean {
        // A user whose state equals FTUE_NOT_STARTED passes whatever the counts are; otherwise all
        // three must hold, e.g. seen true, suggestions 2 of max 3, declines 1 of max 2 gives true,
        // while declines 2 of 2 gives false.
        return userState == FTUE_NOT_STARTED ||
                (hasSeenFullFtue &&
                        (suggestionCount < maxSuggestions) &&
                        (declineCount < maxDeclines))
    }

    var suggestionCount: Int
        get() = prefContext.getSharedPrefs(prefsNamespace()) {
            return@getSharedPrefs getInt(KEY_SUGGESTION_COUNT, 0)
        }
        set(count) {
            prefContext.editSharedPrefs(prefsNamespace()) {
                putInt(KEY_SUGGESTION_COUNT, count)
            }
        }

    fun shouldPromptFtue(user: User, ftuePromptAvailable: Boolean): Boolean {
        // States above 2 never prompt, and ftuePromptAvailable false always blocks; otherwise any
        // one of not started, full FTUE unseen, or suggestions below the remote-config count is
        // enough.
        return user.ftueState() <= 2 && (user.ftueState() == FTUE_NOT_STARTED || !hasSeenFullFtue || suggestionCount < remoteConfigSharedPrefs.getCacheSuggestionCount()) && ftuePromptAvailable
    }

    /**
     * The decline limit here is fixed at MAX_DECLINES, while the suggestion limit comes from
     * remote config.
     */
    fun isSuggestionEligible(user: User): Boolean = shouldShowSuggestion(
        user.ftueState(),
        hasSeenFullFtue,
        suggestionCount,
        declineCount,
        remoteConfigSharedPrefs.getCacheSuggestionCount(),
        MAX_DECLINES
    )

    companion object {
        private const val NAMESPACE = "FtueSuggestionFlowState.NAMESPACE"
        private const val KEY_DECLINE_COUNT = "FtueSuggestionFlowState.DECLINE_COUNT"
        private const val KEY_HAS_SEEN_FTUE = "FtueSuggestionFlowState.HAS_SEEN_FULL_FTUE"
        private const val KEY_SUGGESTION_COUNT = "FtueSuggestionFlowState.SUGGESTION_COUNT"
        private const val FTUE_NOT_STARTED = 0
        private const val MAX_DECLINES = 2

        // After this, every property reads back its default.
        fun clear(context: Context) {
            context.editSharedPrefs(NAMESPACE) {
                clear()
            }
        }
    }
}
