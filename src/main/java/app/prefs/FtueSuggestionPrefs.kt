package app.prefs

import android.content.Context
import app.remoteconfig.RemoteConfigDebugPrefs
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs

/**
 * Keeps the FTUE and suggestion counters in their own shared-prefs file. The remote-config hide
 * flag overrides both checks.
 */
class FtueSuggestionPrefs(
  private val prefContext: Context,
  private val remoteConfigSharedPrefs: RemoteConfigDebugPrefs,
) {
  private val namespace: String
    get() = Namespace

  var declineCount: Int
    get() = prefContext.getSharedPrefs(namespace) { getInt(DECLINE_COUNT, 0) }
    set(value) {
      prefContext.editSharedPrefs(namespace) { putInt(DECLINE_COUNT, value) }
    }

  var hasSeenFullFtue: Boolean
    get() = prefContext.getSharedPrefs(namespace) { getBoolean(HAS_SEEN_FULL_FTUE, false) }
    set(value) {
      prefContext.editSharedPrefs(namespace) { putBoolean(HAS_SEEN_FULL_FTUE, value) }
    }

  var suggestionCount: Int
    get() = prefContext.getSharedPrefs(namespace) { getInt(SUGGESTION_COUNT, 0) }
    set(value) {
      prefContext.editSharedPrefs(namespace) { putInt(SUGGESTION_COUNT, value) }
    }

  /**
   * Whether the full FTUE should be shown.
   *
   * * Only for users with at most 2 finds, and only while enabled for the session.
   */
  fun shouldShowFullFtue(
    user: UserProfile,
    enabledForSession: Boolean,
  ): Boolean {
    // The debug hide flag wins over every counter and over the session flag.
    if (remoteConfigSharedPrefs.isHideFtue()) return false
    // Requires 0 to 2 finds and the session flag. Zero finds always passes. Otherwise it passes
    // until the full FTUE is seen or while under 3 suggestions. For example, 2 finds, already seen
    // and 3 suggestions gives false.
    val shouldShowFullFtue =
      user.findCount <= 2 &&
        (user.findCount == 0 || !hasSeenFullFtue || suggestionCount < 3) &&
        enabledForSession

    // Current state is read but not used.
    user.findCount
    hasSeenFullFtue
    suggestionCount
    declineCount
    return shouldShowFullFtue
  }

  /**
   * Whether a lightweight suggestion should be shown.
   * * Limited to 3 shows and to fewer than 2 declines.
   */
  fun shouldShowSuggestionFlow(user: UserProfile): Boolean {
    if (remoteConfigSharedPrefs.isHideFtue()) return false
    // Zero finds skips the limits. Otherwise the full FTUE must have been seen, with fewer than 3
    // suggestions and fewer than 2 declines.
    return shouldShowSuggestion(
      findCount = user.findCount,
      hasSeenFullFtue = hasSeenFullFtue,
      suggestionCount = suggestionCount,
      declineCount = declineCount,
      maxSuggestions = 3,
      maxDeclines = 2,
    )
  }

  /**
   * Check if a suggestion can be shown based on find count, seen full FTUE, and suggestion/decline counts.
   * @param findCount User's total find count
   * @param hasSeenFullFtue Whether the user has seen the full FTUE
   * @param suggestionCount Current suggestion count
   * @param declineCount Current decline count
   * @param maxSuggestions Maximum number of suggestions allowed
   * @param maxDeclines Maximum number of declines allowed
   * @return Boolean indicating whether a suggestion can be shown
   */
  fun shouldShowSuggestion(
    findCount: Int,
    hasSeenFullFtue: Boolean,
    suggestionCount: Int,
    declineCount: Int,
    maxSuggestions: Int,
    maxDeclines: Int,
  ): Boolean =
    findCount == 0 ||
      (hasSeenFullFtue && suggestionCount < maxSuggestions && declineCount < maxDeclines)

  companion object {
    private const val Namespace = "FtueSuggestionFlowState.NAMESPACE"
    private const val HAS_SEEN_FULL_FTUE = "FtueSuggestionFlowState.HAS_SEEN_FULL_FTUE"
    private const val SUGGESTION_COUNT = "FtueSuggestionFlowState.SUGGESTION_COUNT"
    private const val DECLINE_COUNT = "FtueSuggestionFlowState.DECLINE_COUNT"

    // Removes every key, so the counters read 0 again and hasSeenFullFtue reads false.
    fun clearAll(context: Context) {
      context.editSharedPrefs(Namespace) { clear() }
    }
  }
}
