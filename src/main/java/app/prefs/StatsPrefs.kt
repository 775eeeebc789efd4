/*
 * Persists a user's geocaching statistics in one private SharedPreferences namespace, one key per
 * field, through the getSharedPrefs and editSharedPrefs helpers on the given Context. A zero
 * average, a blank finds list or an absent found-today flag reads back as null. Most setters
 * reject null with requireNotNull, while the two streak setters ignore it. clearAll wipes every
 * key without needing an instance.
 */
package app.prefs

import android.content.Context
import com.pridetix.geocaching.intro.statistics.UserStreak
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs

class StatsPrefs(private val prefContext: Context) {

  var avgDifficulty: Float?
    get() = prefContext.getSharedPrefs(Namespace) {
      // A stored 0.0 reads as null, so an average of exactly zero cannot be told apart from one
      // never written.
      getFloat(AVG_DIFFICULTY, 0.0f).let { if (it == 0.0f) null else it }
    }
    set(value) {
      // Throws IllegalArgumentException on null before any edit is made.
      prefContext.editSharedPrefs(Namespace) { putFloat(AVG_DIFFICULTY, requireNotNull(value)) }
    }

  var avgTerrain: Float?
    get() = prefContext.getSharedPrefs(Namespace) {
      getFloat(AVG_TERRAIN, 0.0f).let { if (it == 0.0f) null else it }
    }
    set(value) {
      prefContext.editSharedPrefs(Namespace) { putFloat(AVG_TERRAIN, requireNotNull(value)) }
    }

  var currentStreak: UserStreak?
    get() = prefContext.getSharedPrefs(Namespace) {
      getString(CURRENT_STREAK, "")?.let { UserStreak.fromJson(it) }
    }
    set(value) {
      prefContext.editSharedPrefs(Namespace) {
        // Null leaves the stored streak unchanged, because the editor is handed back without any
        // put.
        if (value != null) putString(CURRENT_STREAK, UserStreak.toJson(value)) else this
      }
    }

  var melsaLiaFindsList: List<Int>?
    get() = prefContext.getSharedPrefs(Namespace) {
      // The list is kept as a comma-joined string: [3, 5] is saved as "3,5" and splits back to [3,
      // 5], while an empty list saves as an empty string and so reads back as null. A non-numeric
      // entry makes toInt throw.
      getString(DT_GRID_FINDS_LIST, "")!!.let { listStr ->
        if (listStr.isNotBlank()) listStr.split(",").map { it.toInt() } else null
      }
    }
    set(value) {
      requireNotNull(value)
      prefContext.editSharedPrefs(Namespace) {
        putString(DT_GRID_FINDS_LIST, value.joinToString(","))
      }
    }

  var hasFoundCacheToday: Boolean?
    get() = prefContext.getSharedPrefs(Namespace) {
      // Checking contains first lets a never-written flag return null rather than false.
      if (contains(HAS_FOUND_CACHE_TODAY)) {
        getBoolean(HAS_FOUND_CACHE_TODAY, false)
      } else {
        null
      }
    }
    set(value) {
      prefContext.editSharedPrefs(Namespace) {
        putBoolean(HAS_FOUND_CACHE_TODAY, requireNotNull(value))
      }
    }

  var lastUpdatedOn: Long
    get() = prefContext.getSharedPrefs(Namespace) { getLong(LAST_UPDATED_ON, 0) }
    set(value) {
      prefContext.editSharedPrefs(Namespace) { putLong(LAST_UPDATED_ON, value) }
    }

  var longestStreak: UserStreak?
    get() = prefContext.getSharedPrefs(Namespace) {
      getString(LONGEST_STREAK, "")?.let { UserStreak.fromJson(it) }
    }
    set(value) {
      prefContext.editSharedPrefs(Namespace) {
        if (value != null) putString(LONGEST_STREAK, UserStreak.toJson(value)) else this
      }
    }

  /**
   * Despite the nullable type, the getter never yields null; a missing count reads as 0.
   */
  var monthlyFindsCount: Int?
    get() = prefContext.getSharedPrefs(Namespace) { getInt(MONTHLY_FINDS_COUNT, 0) }
    set(value) {
      requireNotNull(value)
      prefContext.editSharedPrefs(Namespace) { putInt(MONTHLY_FINDS_COUNT, value) }
    }

  companion object {
    private const val Namespace = "com.welviro.intro.sharedprefs.stats"
    private const val AVG_DIFFICULTY = "AVG_DIFFICULTY"
    private const val AVG_TERRAIN = "AVG_TERRAIN"
    private const val CURRENT_STREAK = "CURRENT_STREAK"
    private const val DT_GRID_FINDS_LIST = "DT_GRID_FINDS_LIST"
    private const val HAS_FOUND_CACHE_TODAY = "HAS_FOUND_CACHE_TODAY"
    private const val LAST_UPDATED_ON = "LAST_UPDATED_ON"
    private const val LONGEST_STREAK = "LONGEST_STREAK"
    private const val MONTHLY_FINDS_COUNT = "MONTHLY_FINDS_COUNT"

    fun clearAll(context: Context) {
      // Opens the namespace directly in MODE_PRIVATE and applies the clear asynchronously.
      context.getSharedPreferences(Namespace, Context.MODE_PRIVATE).edit().clear().apply()
    }
  }
}
