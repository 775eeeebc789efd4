/*
 * Keeps suggestion state for FtueSuggestionFlowState in the shared preferences named by prefsName,
 * and combines it with a user's find count to decide whether a suggestion applies. Every property
 * read and write goes straight to those preferences with no cached copy. A missing key reads as 0
 * or false.
 */
package com.pridetix.geocaching.intro.sharedprefs

import com.pridetix.geocaching.intro.model.User
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs

private const val KEY_DECLINE_COUNT = "FtueSuggestionFlowState.DECLINE_COUNT"
private const val KEY_HAS_SEEN_FULL_FTUE = "FtueSuggestionFlowState.HAS_SEEN_FULL_FTUE"
private const val KEY_SUGGESTION_COUNT = "FtueSuggestionFlowState.SUGGESTION_COUNT"

/**
 * isSuggestionEligible allows a suggestion for a user with finds only while this is below 2.
 */
var FtueSuggestionFlowState.declineCount: Int
    get() = context.getSharedPrefs(prefsName) {
        getInt(KEY_DECLINE_COUNT, 0)
    }
    set(value) {
        context.editSharedPrefs(prefsName) {
            putInt(KEY_DECLINE_COUNT, value)
        }
    }

var FtueSuggestionFlowState.hasSeenFullFtue: Boolean
    get() = context.getSharedPrefs(prefsName) {
        getBoolean(KEY_HAS_SEEN_FULL_FTUE, false)
    }
    set(value) {
        context.editSharedPrefs(prefsName) {
            putBoolean(KEY_HAS_SEEN_FULL_FTUE, value)
        }
    }

/**
 * For a user with at least one find, a value of 3 or more makes isSuggestionEligible false.
 */
var FtueSuggestionFlowState.suggestionCount: Int
    get() = context.getSharedPrefs(prefsName) {
        getInt(KEY_SUGGESTION_COUNT, 0)
    }
    set(value) {
        context.editSharedPrefs(prefsName) {
            putInt(KEY_SUGGESTION_COUNT, value)
        }
    }

fun FtueSuggestionFlowState.shouldOfferSuggestion(user: User, isEnabled: Boolean): Boolean {
    // Users with more than two finds never qualify. Example: findCount 1, hasSeenFullFtue true,
    // suggestionCount 3 gives false. The same user with hasSeenFullFtue false gives true when
    // isEnabled.
    return user.findCount <= 2 &&
            (user.findCount == 0 || !hasSeenFullFtue || suggestionCount < 3) &&
            isEnabled
}

fun FtueSuggestionFlowState.isSuggestionEligible(user: User): Boolean {
    // Diagnostic text is built but not emitted
    "User find found is zero: ${user.findCount == 0}, OR hasSeenFullFtue: $hasSeenFullFtue" +
            ", suggestion count: $suggestionCount" +
            ", declineCount: $declineCount"
    // && binds tighter than ||, so a user with zero finds is always eligible; otherwise all three
    // conditions must hold. Example: findCount 5, hasSeenFullFtue true, suggestionCount 2,
    // declineCount 1 gives true, while declineCount 2 gives false. Unlike shouldOfferSuggestion,
    // there is no find-count cap and hasSeenFullFtue must be true.
    return user.findCount == 0 ||
            hasSeenFullFtue && suggestionCount < 3 && declineCount < 2
}
