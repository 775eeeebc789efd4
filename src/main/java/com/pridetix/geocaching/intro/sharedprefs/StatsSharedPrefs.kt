/*
 * Persists a user's find statistics in one private preferences namespace: averages, two UserStreak
 * values, a list of integers, a daily flag, a timestamp and a monthly count. Every property access
 * goes straight to getSharedPrefs or editSharedPrefs, so the object caches nothing and separate
 * instances see the same data. Most nullable getters map an unset key to null, and clearAll wipes
 * the whole namespace.
 */
package com.pridetix.geocaching.intro.sharedprefs

import android.content.Context
import com.pridetix.geocaching.intro.statistics.UserStreak
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs

private const val AVG_DIFFICULTY_KEY = "AVG_DIFFICULTY"
private const val AVG_TERRAIN_KEY = "AVG_TERRAIN"
private const val DT_GRID_FINDS_LIST = "DT_GRID_FINDS_LIST"
private const val CURRENT_STREAK = "CURRENT_STREAK"
private const val LONGEST_STREAK = "LONGEST_STREAK"
private const val HAS_FOUND_CACHE_TODAY = "HAS_FOUND_CACHE_TODAY"
private const val LAST_UPDATED_ON = "LAST_UPDATED_ON"
private const val MONTHLY_FINDS_COUNT = "MONTHLY_FINDS_COUNT"

class StatsSharedPrefs(private val prefContext: Context) {
    companion object {
        private const val NAMESPACE = "com.welviro.intro.sharedprefs.stats"
        /**
         * Removes every key in the namespace; apply changes memory at once and writes to disk in
         * the background.
         */
        fun clearAll(context: Context) {
            context.getSharedPreferences(NAMESPACE, Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .apply()
        }
    }

    /**
     * 0f doubles as the unset marker, so a stored 0f reads back as null; assigning null throws
     * IllegalArgumentException from requireNotNull.
     */
    var averageDifficulty: Float?
        get() = prefContext.getSharedPrefs(NAMESPACE) {
            val value = getFloat(AVG_DIFFICULTY_KEY, 0f)
            if (value == 0f) null else value
        }
        set(value) {
            prefContext.editSharedPrefs(NAMESPACE) {
                putFloat(AVG_DIFFICULTY_KEY, requireNotNull(value))
            }
        }

    /**
     * Same rules as averageDifficulty: 0f reads as null, and assigning null throws.
     */
    var averageTerrain: Float?
        get() = prefContext.getSharedPrefs(NAMESPACE) {
            val value = getFloat(AVG_TERRAIN_KEY, 0f)
            if (value == 0f) null else value
        }
        set(value) {
            prefContext.editSharedPrefs(NAMESPACE) {
                putFloat(AVG_TERRAIN_KEY, requireNotNull(value))
            }
        }


    /**
     * Assigning null leaves the stored streak untouched, because the editor block returns the
     * editor without a put; it never removes the key.
     */
    var currentStreak: UserStreak?
        get() = prefContext.getSharedPrefs(NAMESPACE) {
            val string = getString(CURRENT_STREAK, "")
            string?.let {
                UserStreak.deserialize(it)
            }
        }
        set(value) {
            prefContext.editSharedPrefs(NAMESPACE) {
                if (value != null) {
                    putString(CURRENT_STREAK, UserStreak.serialize(value))
                } else this
            }
        }

    /**
     * Stored as comma-joined integers, e.g. [3, 0, 12] becomes "3,0,12" and splits back to the
     * same list. A blank string, including the missing-key default, reads as null, so storing an
     * empty list also reads back as null; any non-integer entry makes toInt throw
     * NumberFormatException.
     */
    var melsaLiaFindsList: List<Int>?
        get() = prefContext.getSharedPrefs(NAMESPACE) {
            return@getSharedPrefs getString(DT_GRID_FINDS_LIST, "")!!
                    .run {
                        if (isBlank()) null
                        else {
                            this.split(",").map {
                                it.toInt()
                            }
                        }
                    }
        }
        set(value) {
            val data = requireNotNull(value)
            prefContext.editSharedPrefs(NAMESPACE) {
                putString(DT_GRID_FINDS_LIST, data.joinToString(","))
            }
        }

    var longestStreak: UserStreak?
        get() = prefContext.getSharedPrefs(NAMESPACE) {
            val string = getString(LONGEST_STREAK, "")
            string?.let {
                UserStreak.deserialize(it)
            }
        }
        set(value) {
            prefContext.editSharedPrefs(NAMESPACE) {
                if (value != null) {
                    putString(LONGEST_STREAK, UserStreak.serialize(value))
                } else this
            }
        }

    /**
     * contains tells an unset key (null) apart from a stored false, which getBoolean alone could
     * not.
     */
    var hasFoundCacheToday: Boolean?
        get() = prefContext.getSharedPrefs(NAMESPACE) {
            if (contains(HAS_FOUND_CACHE_TODAY)) {
                getBoolean(HAS_FOUND_CACHE_TODAY, false)
            } else null
        }
        set(value) {
            prefContext.editSharedPrefs(NAMESPACE) {
                putBoolean(HAS_FOUND_CACHE_TODAY, requireNotNull(value))
            }
        }

    /**
     * Reads 0 when nothing was ever stored.
     */
    var lastUpdatedOnSharedPref: Long
        get() = prefContext.getSharedPrefs(NAMESPACE) {
            getLong(LAST_UPDATED_ON, 0)
        }
        set(value) {
            prefContext.editSharedPrefs(NAMESPACE) {
                putLong(LAST_UPDATED_ON, value)
            }
        }

    /**
     * Never yields null despite its type: an unset key reads as 0. Assigning null throws from
     * requireNotNull.
     */
    var monthlyFindsCount: Int?
        get() = prefContext.getSharedPrefs(NAMESPACE) {
            getInt(MONTHLY_FINDS_COUNT, 0)
        }
        set(value) {
            val count = requireNotNull(value)
            prefContext.editSharedPrefs(NAMESPACE) {
                putInt(MONTHLY_FINDS_COUNT, count)
            }
        }
}
