/*
 * Decides whether the intro flow should make a suggestion or show the full FTUE, based on the
 * user's find count and counters kept across launches. The suggestion text and session flag live
 * only in memory. The FTUE flag and the two counts are written to private shared preferences each
 * time they are set.
 */
package com.pridetix.geocaching.intro.model

import android.content.Context

class SuggestionFlowState(private val context: Context, private val user: UserProfile) {
    var suggestionText: String? = null
    var shownThisSession: Boolean = false

    private val prefs by lazy { context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE) }

    /**
     * Reading this at construction opens the lazy prefs right away; each assignment saves with
     * apply, which writes asynchronously, and then updates the cached field.
     */
    var hasSeenFullFtue: Boolean = prefs.getBoolean(HAS_SEEN_FULL_FTUE, false)
        set(value) {
            val editor = prefs.edit()
            editor.putBoolean(HAS_SEEN_FULL_FTUE, value)
            editor.apply()
            field = value
        }

    var suggestionCount: Int = prefs.getInt(COUNT_SUGGESTIONS, 0)
        set(value) {
            val editor = prefs.edit()
            editor.putInt(COUNT_SUGGESTIONS, value)
            editor.apply()
            field = value
        }

    var declineCount: Int = prefs.getInt(COUNT_DECLINE, 0)
        set(value) {
            val editor = prefs.edit()
            editor.putInt(COUNT_DECLINE, value)
            editor.apply()
            field = value
        }

    /**
     * The setters store the defaults first, then the keys are removed, so a new instance reads
     * false and 0.
     */
    fun reset() {
        suggestionText = null
        shownThisSession = false

        hasSeenFullFtue = false
        suggestionCount = 0
        declineCount = 0
        val editor = prefs.edit()
        editor.remove(HAS_SEEN_FULL_FTUE)
        editor.remove(COUNT_SUGGESTIONS)
        editor.remove(COUNT_DECLINE)
        editor.apply()
    }

    fun clearSuggestionText() {
        suggestionText = null
    }

    fun hasSuggestionText(): Boolean {
        return !suggestionText.isNullOrEmpty()
    }

    /**
     * True only for find counts 0 to 2. With 1 or 2 finds it becomes false once the FTUE was seen
     * and three suggestions were made: findCount 1, seen, count 3 gives false.
     */
    fun shouldSuggest(): Boolean {
        return if (user.findCount <= 2 &&
            !(user.findCount != 0 && hasSeenFullFtue && suggestionCount >= 3)) {
            true
        } else {
            false
        }
    }

    fun shouldShowFullFtue(): Boolean {
        // Debug message is built but never logged
        "User find found is zero: ${user.findCount  == 0}, OR hasSeenFullFtue: $hasSeenFullFtue, suggestion count: $suggestionCount, declineCount: $declineCount"
        // With finds, being seen with 2 suggestions and 1 decline gives true; a second decline
        // makes it false.
        return user.findCount  == 0 || (hasSeenFullFtue && suggestionCount < 3 && declineCount < 2)
    }

    companion object {
        private const val HAS_SEEN_FULL_FTUE = "com.pridetix.geocaching.intro.model.SuggestionFlowState.HAS_SEEN_FULL_FTUE"
        private const val COUNT_SUGGESTIONS = "com.pridetix.geocaching.intro.model.SuggestionFlowState.COUNT_SUGGESTIONS"
        private const val COUNT_DECLINE = "com.pridetix.geocaching.intro.model.SuggestionFlowState.COUNT_DECLINE"
        private const val SHARED_PREFS = "com.pridetix.geocaching.intro.model.SuggestionFlowState.SHARED_PREFS"
    }
}
