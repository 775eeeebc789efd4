/*
 * Names and clears the user preference files. getPrefs opens the private "UserPrefs.NAME" file,
 * whose name getPrefsName also returns. clearAll removes a fixed set of keys from that file and
 * from the UserSettings file through editSharedPrefs, and keys not in the lists stay.
 */
package com.pridetix.geocaching.intro.sharedprefs

import android.content.Context
import android.content.SharedPreferences
import com.pridetix.geocaching.intro.util.editSharedPrefs

class UserSharedPrefs(val context: Context) {

    /**
     * Must match the name used by getPrefs and clearAll, or callers would reach a different file.
     */
    fun getPrefsName(): String {
        return "UserPrefs.NAME"
    }

    companion object {
        fun getPrefs(context: Context): SharedPreferences {
            return context.getSharedPreferences("UserPrefs.NAME", Context.MODE_PRIVATE)
        }

        /**
         * Keys are matched by exact string, so the UserMapPrefs-prefixed key is still removed from
         * the "UserPrefs.NAME" file.
         */
        private val USER_PREF_KEYS = listOf(
            "UserPrefs.HAS_LOGGED_SINGLE_CACHE",
            "UserPrefs.HAS_SEEN_WARNING",
            "UserPrefs.DRAFT_MODE",
            "UserPrefs.KEY_DRAFT_MODE",
            "UserPrefs.RECENT_SEARCH_QUERY_LOCATION",
            "UserPrefs.RECENT_SEARCH_QUERY_GEOCACHE",
            "UserPrefs.RECENT_SEARCH_QUERY_GEOTOUR",
            "UserPrefs.RECENT_SEARCH_QUERY_TRACKABLE",
            "UserPrefs.GEOCACHE_SORT",
            "UserPrefs.GEOTOUR_SORT",
            "UserPrefs.SOUVENIR_SORT",
            "UserMapPrefs.ADVENTURE_HAS_SEEN_ONBOARDING",
            "UserPrefs.LAST_SEARCHED_LOCATION",
            "UserPrefs.HAS_PENDING_TOU",
            "UserPrefs.SHOULD_SEND_BUTTON_TAP",
            "UserPrefs.SHOULD_SEND_WECOME_VIEW",
            "UserPrefs.HIDES_SORT",
            "UserPrefs.FINDS_SORT"
        )

        /**
         * These keys are cleared from a separate "UserSettings.NAME" file, not the one getPrefs
         * opens.
         */
        private val USER_SETTINGS_KEYS = listOf(
            "com.pridetix.geocaching.intro.db.UserSettings.PREFER_NAV_NORTH_UP",
            "com.pridetix.geocaching.intro.db.UserSettings.USE_METRIC",
            "com.pridetix.geocaching.intro.db.UserSettings.SHOW_PROXIMITY_ALERT"
        )

        fun clearAll(context: Context) {
            context.editSharedPrefs("UserPrefs.NAME") {
                for (key in USER_PREF_KEYS) {
                    remove(key)
                }
                // The block hands its receiver back to editSharedPrefs as its result.
                this
            }
            context.editSharedPrefs("com.pridetix.geocaching.intro.db.UserSettings.NAME") {
                for (key in USER_SETTINGS_KEYS) {
                    remove(key)
                }
                this
            }
        }
    }
}
