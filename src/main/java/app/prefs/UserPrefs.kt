/*
 * Stores the app's user preferences in two private SharedPreferences files, one named by NAME and
 * one by USER_SETTINGS_NAME. UserPrefs properties and setters route through getSharedPrefs and
 * editSharedPrefs, which always open the NAME file; the properties backed by USER_SETTINGS_NAME
 * call the Context helpers with that file name instead. Each value is mapped to its key by a pair
 * of private extension functions at the bottom: one on SharedPreferences that reads with a
 * default, and one on SharedPreferences.Editor that writes and returns the editor. Values are
 * encoded by hand: enums as ordinal or name, lists joined with "," or ";", and unlock settings as
 * "typeId|min-max|min-max" entries. The companion object's clearUserPrefs removes a fixed key list
 * from each file.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import com.welviro.api.geotours.GeotourService
import com.pridetix.geocaching.intro.analytics.crashlytics.e
import com.pridetix.geocaching.intro.fragments.settings.DarkModeSetting
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocache.model.SortingOption
import com.pridetix.geocaching.intro.loggeocache.DraftMode
import com.pridetix.geocaching.intro.network.api.geocaches.Range
import com.pridetix.geocaching.intro.network.api.geocaches.ServerUnlockedCache
import com.pridetix.geocaching.intro.search.SearchInfo
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs
import java.util.Locale

/**
 * Holds miscellaneous user preferences.
 */
class UserPrefs(private val prefContext: Context) {

    /**
     * Reads the ";"-joined list under key and puts query in front only if no stored entry has the
     * same term, then trims the list to three and writes it back. For example, with "a | x;b;c"
     * stored, adding "d" stores "d;a | x;b" and drops "c". Adding "a | y" instead leaves the list
     * unchanged, because its term "a" matches, and "a | x" is not moved to the front.
     */
    private fun addRecentQuery(query: String, key: String) {
        val queries = getSharedPrefs { getString(key, null) }
            ?.split(";")
            ?.toMutableList()
            ?: mutableListOf()

        // The term is the text before the first " | ", so two queries match when only their part
        // after the separator differs; a query without the separator is its own term.
        val newQueryTerm = query.split(" | ")[0]
        val queriesTerms = queries.map { it.split(" | ")[0] }
        if (!queriesTerms.contains(newQueryTerm)) {
            queries.add(0, query)
        }
        // Index 0 is the newest entry, so removing from lastIndex drops the oldest until at most
        // three remain.
        while (queries.size > 3) {
            queries.removeAt(queries.lastIndex)
        }
        queries.toString()
        // putQueryList joins with ";", the same separator the split above and the recent-query
        // getters use.
        editSharedPrefs { putQueryList(key, queries) }
    }

    /**
     * Read from one comma-joined string; an unset or blank value gives an empty list.
     */
    val threeSouvs: List<String>
        get() = getSharedPrefs { getThreeSouvs() }

    /**
     * Replaces the whole stored list in one write, joined with ",".
     */
    fun setThreeSouvs(souvs: List<String>) {
        editSharedPrefs { putThreeSouvs(souvs) }
    }

    val threeTreasures: List<String>
        get() = getSharedPrefs { getThreeTreasures() }

    fun setThreeTreasures(treasures: List<String>) {
        editSharedPrefs { putThreeTreasures(treasures) }
    }

    /**
     * Reads 0 when the key was never written.
     */
    var treasureCount: Int
        get() = getSharedPrefs { getTreasureCount() }
        set(value) = editSharedPrefs { putTreasureCount(value) }

    var collectionCount: Int
        get() = getSharedPrefs { getCollectionCount() }
        set(value) = editSharedPrefs { putCollectionCount(value) }

    /**
     * This and the next two setters each write an Int under its own key in the NAME file; this
     * class has no getter for them.
     */
    fun setCollectionTrackablesCount(count: Int) {
        editSharedPrefs { putCollectionTrackablesCount(count) }
    }

    fun setInventoryTrackablesCount(count: Int) {
        editSharedPrefs { putInventoryTrackablesCount(count) }
    }

    fun setOwnedTrackablesCount(count: Int) {
        editSharedPrefs { putOwnedTrackablesCount(count) }
    }

    fun setFirstInstall(firstInstall: Boolean) {
        editSharedPrefs { putFirstInstall(firstInstall) }
    }

    /**
     * Reads 0 when unset and -1 after clearFindCountForRatingPrompt.
     */
    val findCountForRatingPrompt: Int
        get() = getSharedPrefs { getFindCountForRatingPrompt() }

    fun setFindCountForRatingPrompt(findCount: Int) {
        editSharedPrefs { putFindCountForRatingPrompt(findCount) }
    }

    /**
     * True once the stored count reaches 4. For example, starting from 0, four calls to
     * incrementFindCountForRatingPrompt make it true. A cleared count of -1 never reaches the
     * threshold.
     */
    fun shouldShowRatingPrompt() = findCountForRatingPrompt >= FIND_COUNT_FOR_RATING_PROMPT_THRESHOLD

    /**
     * Negative counts are left as they are, so after clearFindCountForRatingPrompt the count stays
     * at -1 until resetFindCountForRatingPrompt sets it back to 0. The getter is read twice here,
     * and each read goes to SharedPreferences.
     */
    fun incrementFindCountForRatingPrompt() {
        if (findCountForRatingPrompt >= 0) {
            setFindCountForRatingPrompt(findCountForRatingPrompt + 1)
        }
    }

    /**
     * Sets the count to 0 so counting starts again, including from the cleared state.
     */
    fun resetFindCountForRatingPrompt() {
        setFindCountForRatingPrompt(0)
    }

    /**
     * -1 turns counting off: incrementFindCountForRatingPrompt skips negatives, so
     * shouldShowRatingPrompt stays false.
     */
    fun clearFindCountForRatingPrompt() {
        setFindCountForRatingPrompt(-1)
    }

    /**
     * Stored by enum name. It reads POST_LOG when unset.
     */
    var draftMode: DraftMode
        set(mode) = editSharedPrefs { putDraftMode(mode) }
        get() = getSharedPrefs { getDraftMode() }

    /**
     * Stored by enum name. It reads DISTANCE when unset.
     */
    var geocacheSort: SortingOption
        get() =
            getSharedPrefs { getGeocacheSort() }
        set(sort) = editSharedPrefs { putGeocacheSort(sort) }

    var geotourSort: GeotourService.Sort
        get() =
            getSharedPrefs { getGeotourSort() }
        set(sort) = editSharedPrefs { putGeotourSort(sort) }

    /**
     * Its key has the "UserMapPrefs." prefix, but it is still stored in the NAME file like the
     * other getSharedPrefs values.
     */
    var adventureHasSeenOnboarding: Boolean
        get() = getSharedPrefs { getAdventureHasSeenOnboarding() }
        set(value) = editSharedPrefs { putAdventureHasSeenOnboarding(value) }


    /**
     * Each of these flags reads false until it is first written.
     */
    var hasSeenWarning: Boolean
        get() = getSharedPrefs { getHasSeenWarning() }
        set(value) = editSharedPrefs { putHasSeenWarning(value) }

    var hasSeenNotificationEdu: Boolean
        get() = getSharedPrefs { getHasSeenNotificationEdu() }
        set(value) = editSharedPrefs { putHasSeenNotificationEdu(value) }

    var hasSeenWelcome: Boolean
        get() = getSharedPrefs { getHasSeenWelcome() }
        set(value) = editSharedPrefs { putHasSeenWelcome(value) }

    /**
     * Newest first, at most three entries after addGeocacheSearchQuery, and empty when nothing has
     * been stored.
     */
    val recentSearchQueryGeocache: List<String>
        get() = getSharedPrefs { getRecentSearchQueryGeocache() }

    fun addGeocacheSearchQuery(newQuery: String) {
        // This literal equals KEY_RECENT_SEARCH_QUERY_GEOCACHE, so the getter above reads what
        // this writes. The same pairing holds for the geotour, trackable and location keys below.
        addRecentQuery(newQuery, "UserPrefs.RECENT_SEARCH_QUERY_GEOCACHE")
    }

    val recentSearchQueryGeotour: List<String>
        get() = getSharedPrefs { getRecentSearchQueryGeotour() }

    fun addGeotourSearchQuery(newQuery: String) {
        addRecentQuery(newQuery, "UserPrefs.RECENT_SEARCH_QUERY_GEOTOUR")
    }

    val recentSearchQueryTrackable: List<String>
        get() = getSharedPrefs { getRecentSearchQueryTrackable() }

    fun addTrackableSearchQuery(newQuery: String) {
        addRecentQuery(newQuery, "UserPrefs.RECENT_SEARCH_QUERY_TRACKABLE")
    }

    /**
     * Stored as the value's toString() and read back through SearchInfo.parse. Setting null passes
     * null to putString, which Android treats as removing the key, so the getter then returns
     * null.
     */
    var lastSearchedLocation: SearchInfo?
        get() = getSharedPrefs { getLastSearchedLocation() }
        set(value) = editSharedPrefs { putLastSearchedLocation(value) }

    val recentSearchQueryLocation: List<String>
        get() = getSharedPrefs { getRecentSearchQueryLocation() }

    fun addLocationSearchQuery(newQuery: String) {
        addRecentQuery(newQuery, "UserPrefs.RECENT_SEARCH_QUERY_LOCATION")
    }

    /**
     * Holds a nullable String, not a Boolean. Setting null removes the key.
     */
    var hasPendingTou: String?
        get() = getSharedPrefs { getHasPendingTou() }
        set(value) = editSharedPrefs { putHasPendingTou(value) }

    /**
     * Writes the flag straight into the NAME file; this class has no getter for it.
     */
    fun setHasSeenNudges(hasSeen: Boolean) = editSharedPrefs { putBoolean(KEY_HAS_SEEN_NUDGES, hasSeen) }

    /**
     * True while a permission result is still to be recorded; markPermissionGranted / markPermissionDenied clear it.
     */
    fun hasPendingPermissionCheck(): Boolean = getSharedPrefs { getBoolean(KEY_PENDING_PERMISSION_CHECK, false) }

    /**
     * putPermissionResult stores the result and clears the pending flag in the same editor, so
     * both changes are applied together.
     */
    fun markPermissionGranted() = editSharedPrefs { putPermissionResult(true) }

    fun markPermissionDenied() = editSharedPrefs { putPermissionResult(false) }

    /**
     * Lives in the USER_SETTINGS_NAME file, so it goes through the Context helpers with that name
     * and not getSharedPrefs, which is fixed to NAME. It reads false when unset.
     */
    var preferNavNorthUp: Boolean
        get() = prefContext.getSharedPrefs(USER_SETTINGS_NAME) { getPreferNavNorthUp() }
        set(value) {
            prefContext.editSharedPrefs(USER_SETTINGS_NAME) { putPreferNavNorthUp(value) }
        }

    var recentFyPin: String?
        get() = getSharedPrefs { getRecentFyPin() }
        set(value) = editSharedPrefs { putRecentFyPin(value) }

    /**
     * The getter parses the stored string into ServerUnlockedCache entries, and the setter writes
     * the list joined with ";". See getUnlockSettings and putUnlockSettings for the format.
     */
    var unlockSettings: List<ServerUnlockedCache>
        get() = getSharedPrefs { getUnlockSettings() }
        set(serverUnlockedCacheList) = editSharedPrefs { putUnlockSettings(serverUnlockedCacheList) }

    /**
     * Stored in the USER_SETTINGS_NAME file, although its key uses the "UserPrefs." prefix. Its
     * key is not in userSettingKeys, so clearUserPrefs leaves it in place.
     */
    var showDnfAdditionalHelp: Boolean
        // show DNF additional help by default.
        get() = prefContext.getSharedPrefs(USER_SETTINGS_NAME) { getShowDnfAdditionalHelp() }
        set(value) {
            prefContext.editSharedPrefs(USER_SETTINGS_NAME) { putShowDnfAdditionalHelp(value) }
        }

    /**
     * When unset, this is false only if the default Locale equals Locale.US. For example, en_US
     * gives false, while en_GB or de_DE gives true.
     */
    var useMetric: Boolean
        get() = prefContext.getSharedPrefs(USER_SETTINGS_NAME) { getUseMetric() }
        set(value) {
            prefContext.editSharedPrefs(USER_SETTINGS_NAME) { putUseMetric(value) }
        }

    /**
     * Reads true until it is first written.
     */
    var showProximityAlert: Boolean
        get() = prefContext.getSharedPrefs(USER_SETTINGS_NAME) { getShowProximityAlert() }
        set(value) {
            prefContext.editSharedPrefs(USER_SETTINGS_NAME) { putShowProximityAlert(value) }
        }

    /**
     * Reads -1 while the key is unset; the same applies to showPinDnfOnboarding.
     */
    var showPinFindOnboarding: Int
        get() = getSharedPrefs { getShowPinFindOnboarding() }
        set(value) = editSharedPrefs { putShowPinFindOnboarding(value) }

    var showPinDnfOnboarding: Int
        get() = getSharedPrefs { getShowPinDnfOnboarding() }
        set(value) = editSharedPrefs { putShowPinDnfOnboarding(value) }

    /**
     * The getter only reads the stored ordinal. The setter also applies the matching night mode to
     * AppCompatDelegate before it persists the value.
     */
    var appearanceMode: DarkModeSetting
        get() = getSharedPrefs { getAppearanceMode() }
        set(value) {
            when(value) {
                DarkModeSetting.LIGHT -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                DarkModeSetting.DARK -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                DarkModeSetting.SYSTEM_DEFAULT -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
            // The night mode is applied first and the write follows with apply(), so the UI change
            // does not wait for storage.
            editSharedPrefs { putAppearanceMode(value) }
        }


    /**
     * Opens the NAME file in private mode on every call and runs block with the SharedPreferences
     * as receiver; block's result is returned as it is.
     */
    private fun <R> getSharedPrefs(block: SharedPreferences.() -> R): R {
        val prefs = prefContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)
        return block(prefs)
    }

    /**
     * The put block must return the editor, which is why the put* extensions return
     * SharedPreferences.Editor. apply() updates the in-memory values at once and writes to disk
     * asynchronously. Each call is a separate edit, so two setters called in a row are not
     * committed together.
     */
    fun editSharedPrefs(put: SharedPreferences.Editor.() -> SharedPreferences.Editor) {
        val prefs = prefContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)
        prefs.edit().put().apply()
    }


    companion object {
        const val PREF_VERSION = 8

        /**
         * Used by shouldShowRatingPrompt; the count must be at least this value.
         */
        private const val FIND_COUNT_FOR_RATING_PROMPT_THRESHOLD = 4

        /**
         * Returns the same NAME file that getSharedPrefs and editSharedPrefs use, for callers
         * without a UserPrefs instance.
         */
        fun getPrefs(context: Context): SharedPreferences =
            context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

        /**
         * Only these keys are removed from the NAME file by clearUserPrefs. Others, such as the
         * counts, appearance mode, unlock settings and the permission flags, are kept.
         */
        private val userPrefKeys = listOf(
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
         * Only these keys are removed from the USER_SETTINGS_NAME file by clearUserPrefs.
         */
        private val userSettingKeys = listOf(
            "com.pridetix.geocaching.intro.db.UserSettings.PREFER_NAV_NORTH_UP",
            "com.pridetix.geocaching.intro.db.UserSettings.USE_METRIC",
            "com.pridetix.geocaching.intro.db.UserSettings.SHOW_PROXIMITY_ALERT"
        )

        /**
         * Runs two separate edits, one for each file, so the files are not cleared together as one
         * step.
         */
        fun clearUserPrefs(context: Context) {
            context.editSharedPrefs(NAME) {
                userPrefKeys.forEach { key ->
                    remove(key)
                }
                // The helper's block must return the editor, so `this` is returned after the
                // remove calls.
                this
            }
            context.editSharedPrefs(USER_SETTINGS_NAME) {
                userSettingKeys.forEach { key ->
                    remove(key)
                }
                this
            }
        }
    }
}

/**
 * These two values are SharedPreferences file names, not keys inside a file.
 */
private const val NAME = "UserPrefs.NAME"
private const val USER_SETTINGS_NAME = "com.pridetix.geocaching.intro.db.UserSettings.NAME"

private const val KEY_APPEARANCE_MODE = "UserPrefs.APPEARANCE_MODE"
/**
 * Stored as an ordinal, so reordering DarkModeSetting entries changes what saved values mean. A
 * stored index outside entries throws IndexOutOfBoundsException.
 */
private fun SharedPreferences.getAppearanceMode(): DarkModeSetting {
    // Unset reads SYSTEM_DEFAULT.ordinal, so the default mode follows the system.
    val index = getInt(KEY_APPEARANCE_MODE, DarkModeSetting.SYSTEM_DEFAULT.ordinal)
    return DarkModeSetting.entries[index]
}

private fun SharedPreferences.Editor.putAppearanceMode(setting: DarkModeSetting) =
    putInt(KEY_APPEARANCE_MODE, setting.ordinal)

/**
 * Backs collectionCount, which reads 0 when unset.
 */
private const val KEY_COLLECTION_COUNT = "UserPrefs.COLLECTION_COUNT"

private fun SharedPreferences.getCollectionCount(): Int =
    getInt(KEY_COLLECTION_COUNT, 0)

private fun SharedPreferences.Editor.putCollectionCount(count: Int) =
    putInt(KEY_COLLECTION_COUNT, count)

private const val KEY_COLLECTION_TRACKABLES_COUNT = "UserPrefs.COLLECTION_TRACKABLES_COUNT"
private fun SharedPreferences.Editor.putCollectionTrackablesCount(count: Int) =
    putInt(KEY_COLLECTION_TRACKABLES_COUNT, count)

/**
 * userPrefKeys lists both "UserPrefs.DRAFT_MODE" and this key, so clearUserPrefs removes either
 * one.
 */
private const val KEY_DRAFT_MODE = "UserPrefs.KEY_DRAFT_MODE"

/**
 * No stored string gives POST_LOG.
 */
private fun SharedPreferences.getDraftMode(): DraftMode {
    val draftModeString = getString(KEY_DRAFT_MODE, null)
    return if(draftModeString == null) {
        DraftMode.POST_LOG
    } else {
        // valueOf throws IllegalArgumentException for a name that is no longer in DraftMode.
        DraftMode.valueOf(draftModeString)
    }
}

private fun SharedPreferences.Editor.putDraftMode(mode: DraftMode) =
    putString(KEY_DRAFT_MODE, mode.name)

private const val KEY_THREE_SOUVS = "UserPrefs.THREE_SOUVS"

/**
 * Null or blank gives an empty list. Otherwise split keeps empty pieces, so "a,,b" gives three
 * entries: "a", "" and "b".
 */
private fun SharedPreferences.getThreeSouvs(): List<String> {
    val threeSouvsString = getString(KEY_THREE_SOUVS, null)
    return if (threeSouvsString.isNullOrBlank()) {
        emptyList()
    } else if (threeSouvsString.contains(',')) {
        threeSouvsString.split(',')
    } else {
        listOf(threeSouvsString)
    }
}

/**
 * An empty list is written as "", which the getter treats as blank and reads back as an empty
 * list.
 */
private fun SharedPreferences.Editor.putThreeSouvs(souvs: List<String>) =
    putString(KEY_THREE_SOUVS, souvs.joinToString(","))

private const val KEY_THREE_TREASURES = "UserPrefs.THREE_TREASURES"

/**
 * Parsed the same way as getThreeSouvs: null or blank gives an empty list, and otherwise the
 * string is split on ",".
 */
private fun SharedPreferences.getThreeTreasures(): List<String> {
    val threeTreasuresString = getString(KEY_THREE_TREASURES, null)
    return if (threeTreasuresString.isNullOrBlank()) {
        emptyList()
    } else if (threeTreasuresString.contains(',')) {
        threeTreasuresString.split(',')
    } else {
        listOf(threeTreasuresString)
    }
}

/**
 * An empty list is written as "", which getThreeTreasures reads back as an empty list.
 */
private fun SharedPreferences.Editor.putThreeTreasures(treasures: List<String>) =
    putString(KEY_THREE_TREASURES, treasures.joinToString(","))

private const val KEY_TREASURE_COUNT = "UserPrefs.TREASURE_COUNT"

/**
 * Reads 0 when unset.
 */
private fun SharedPreferences.getTreasureCount() =
    getInt(KEY_TREASURE_COUNT, 0)

private fun SharedPreferences.Editor.putTreasureCount(count: Int) =
    putInt(KEY_TREASURE_COUNT, count)

private const val KEY_FIND_COUNT_FOR_RATING_PROMPT = "UserPrefs.FIND_COUNT_FOR_RATING_PROMPT"

/**
 * Reads 0 when unset, which lets the rating-prompt counter start from zero.
 */
private fun SharedPreferences.getFindCountForRatingPrompt(): Int =
    getInt(KEY_FIND_COUNT_FOR_RATING_PROMPT, 0)

private fun SharedPreferences.Editor.putFindCountForRatingPrompt(findCount: Int) =
    putInt(KEY_FIND_COUNT_FOR_RATING_PROMPT, findCount)

private const val KEY_GEOCACHE_SORT = "UserPrefs.GEOCACHE_SORT"

/**
 * getString returns String?, so the elvis applies DISTANCE a second time to get a non-null name.
 * valueOf throws for a name that SortingOption no longer has.
 */
private fun SharedPreferences.getGeocacheSort(): SortingOption {
        val sort = getString(
            KEY_GEOCACHE_SORT,
            SortingOption.DISTANCE.name
        )
        return SortingOption.valueOf(sort ?: SortingOption.DISTANCE.name)
    }

private fun SharedPreferences.Editor.putGeocacheSort(option: SortingOption) =
    putString(KEY_GEOCACHE_SORT, option.name)

private const val KEY_GEOTOUR_SORT = "UserPrefs.GEOTOUR_SORT"

/**
 * Same pattern as getGeocacheSort: DISTANCE when unset, and valueOf throws for an unknown name.
 */
private fun SharedPreferences.getGeotourSort() =
    GeotourService.Sort.valueOf(
        getString(KEY_GEOTOUR_SORT, GeotourService.Sort.DISTANCE.name)
        ?: GeotourService.Sort.DISTANCE.name
    )

private fun SharedPreferences.Editor.putGeotourSort(sort: GeotourService.Sort) =
    putString(KEY_GEOTOUR_SORT, sort.name)

/**
 * Matches the "UserMapPrefs." entry in userPrefKeys, so clearUserPrefs removes it.
 */
private const val KEY_ADVENTURE_HAS_SEEN_ONBOARDING = "UserMapPrefs.ADVENTURE_HAS_SEEN_ONBOARDING"

private fun SharedPreferences.getAdventureHasSeenOnboarding(): Boolean = getBoolean(KEY_ADVENTURE_HAS_SEEN_ONBOARDING, false)

private fun SharedPreferences.Editor.putAdventureHasSeenOnboarding(value: Boolean) = putBoolean(KEY_ADVENTURE_HAS_SEEN_ONBOARDING, value)

private const val KEY_HAS_SEEN_WARNING = "UserPrefs.HAS_SEEN_WARNING"
private fun SharedPreferences.getHasSeenWarning(): Boolean = getBoolean(KEY_HAS_SEEN_WARNING, false)

private fun SharedPreferences.Editor.putHasSeenWarning(value: Boolean) = putBoolean(KEY_HAS_SEEN_WARNING, value)

private const val KEY_HAS_SEEN_NOTIFICATION_EDU = "UserPrefs.HAS_SEEN_NOTIFICATION_EDU"
private fun SharedPreferences.getHasSeenNotificationEdu(): Boolean = getBoolean(KEY_HAS_SEEN_NOTIFICATION_EDU, false)

private fun SharedPreferences.Editor.putHasSeenNotificationEdu(value: Boolean) = putBoolean(KEY_HAS_SEEN_NOTIFICATION_EDU, value)

private const val KEY_HAS_SEEN_NUDGES = "UserPrefs.HAS_SEEN_NUDGES"
private const val KEY_PENDING_PERMISSION_CHECK = "UserPrefs.PENDING_PERMISSION_CHECK"
private const val KEY_PERMISSION_GRANTED = "UserPrefs.PERMISSION_GRANTED"

/**
 * Writes the granted result and sets the pending flag to false on one editor, so one apply()
 * covers both changes.
 */
private fun SharedPreferences.Editor.putPermissionResult(granted: Boolean) =
    putBoolean(KEY_PERMISSION_GRANTED, granted).putBoolean(KEY_PENDING_PERMISSION_CHECK, false)

private const val KEY_HAS_SEEN_WELCOME = "UserPrefs.HAS_SEEN_WELCOME"
private fun SharedPreferences.getHasSeenWelcome(): Boolean {
    return getBoolean(KEY_HAS_SEEN_WELCOME, false)
}

private fun SharedPreferences.Editor.putHasSeenWelcome(value: Boolean) = putBoolean(KEY_HAS_SEEN_WELCOME, value)

private const val KEY_INVENTORY_TRACKABLES_COUNT = "UserPrefs.INVENTORY_TRACKABLES_COUNT"

private fun SharedPreferences.Editor.putInventoryTrackablesCount(count: Int) =
    putInt(KEY_INVENTORY_TRACKABLES_COUNT, count)

private const val KEY_OWNED_TRACKABLES_COUNT = "UserPrefs.OWNED_TRACKABLES_COUNT"

private fun SharedPreferences.Editor.putOwnedTrackablesCount(count: Int) =
    putInt(KEY_OWNED_TRACKABLES_COUNT, count)

private const val KEY_RECENT_SEARCH_QUERY_GEOCACHE = "UserPrefs.RECENT_SEARCH_QUERY_GEOCACHE"

/**
 * An unset key gives an empty list; each stored entry is the text between ";" separators.
 */
private fun SharedPreferences.getRecentSearchQueryGeocache(): List<String> {
    val searchQueryGeocache = getString(KEY_RECENT_SEARCH_QUERY_GEOCACHE, null)
    return searchQueryGeocache?.split(";") ?: emptyList()
}

private const val KEY_RECENT_SEARCH_QUERY_GEOTOUR = "UserPrefs.RECENT_SEARCH_QUERY_GEOTOUR"

private fun SharedPreferences.getRecentSearchQueryGeotour(): List<String> {
    val searchQueryGeotour = getString(KEY_RECENT_SEARCH_QUERY_GEOTOUR, null)
    return searchQueryGeotour?.split(";") ?: emptyList()
}

private const val KEY_RECENT_SEARCH_QUERY_TRACKABLE = "UserPrefs.RECENT_SEARCH_QUERY_TRACKABLE"

private fun SharedPreferences.getRecentSearchQueryTrackable(): List<String> {
    val recentSearchQueryTrackable = getString(
        KEY_RECENT_SEARCH_QUERY_TRACKABLE, null
    )
    return recentSearchQueryTrackable?.split(";") ?: emptyList()
}

private const val KEY_RECENT_SEARCH_QUERY_LOCATION = "UserPrefs.RECENT_SEARCH_QUERY_LOCATION"

private fun SharedPreferences.getRecentSearchQueryLocation(): List<String> {
    val searchQueryLocation = getString(KEY_RECENT_SEARCH_QUERY_LOCATION, null)
    return searchQueryLocation?.split(";") ?: emptyList()
}

/**
 * Used by addRecentQuery for all four recent-query keys; the getters split on the same ";".
 */
private fun SharedPreferences.Editor.putQueryList(
    key: String,
    queries: List<String>
): SharedPreferences.Editor {
    val queryString = queries.joinToString(";")
    return putString(key, queryString)
}

private const val KEY_FIRST_INSTALL = "UserPrefs.FIRST_INSTALL"
private fun SharedPreferences.Editor.putFirstInstall(firstInstall: Boolean): SharedPreferences.Editor {
    return putBoolean(KEY_FIRST_INSTALL, firstInstall)
}

private const val KEY_LAST_SEARCHED_LOCATION = "UserPrefs.LAST_SEARCHED_LOCATION"

/**
 * The stored string is whatever SearchInfo.toString produced, and reading it back depends on
 * SearchInfo.parse accepting that form.
 */
private fun SharedPreferences.getLastSearchedLocation(): SearchInfo? {
    val lastSearchedLocation = getString(KEY_LAST_SEARCHED_LOCATION, null)
    return lastSearchedLocation?.let { SearchInfo.parse(it) }
}

/**
 * A null value removes the key, because Android treats putString with null as a remove.
 */
private fun SharedPreferences.Editor.putLastSearchedLocation(value: SearchInfo?) =
    putString(KEY_LAST_SEARCHED_LOCATION, value?.toString())

private const val KEY_HAS_PENDING_TOU = "UserPrefs.HAS_PENDING_TOU"

private fun SharedPreferences.getHasPendingTou(): String? {
    return getString(KEY_HAS_PENDING_TOU, null)
}

private fun SharedPreferences.Editor.putHasPendingTou(value: String?): SharedPreferences.Editor {
    return putString(KEY_HAS_PENDING_TOU, value)
}

/**
 * Read and written only in the USER_SETTINGS_NAME file; it is listed in userSettingKeys.
 */
private const val KEY_PREFER_NAV_NORTH_UP = "com.pridetix.geocaching.intro.db.UserSettings.PREFER_NAV_NORTH_UP"
private fun SharedPreferences.getPreferNavNorthUp(): Boolean {
    return getBoolean(KEY_PREFER_NAV_NORTH_UP, false)
}

private fun SharedPreferences.Editor.putPreferNavNorthUp(value: Boolean) =
    putBoolean(KEY_PREFER_NAV_NORTH_UP, value)

private const val KEY_RECENT_FY_PIN = "UserPrefs.RECENT_FY_PIN"

/**
 * Returns null when unset, and setting null removes the key.
 */
private fun SharedPreferences.getRecentFyPin(): String? {
    return getString(KEY_RECENT_FY_PIN, null)
}

private fun SharedPreferences.Editor.putRecentFyPin(value: String?): SharedPreferences.Editor {
    return putString(KEY_RECENT_FY_PIN, value)
}

private const val KEY_UNLOCK_SETTINGS = "UserPrefs.UnlockSettings"

/**
 * Entries are separated by ";" and fields by "|". For example, "7|0.5-1.5|1.0-3.0" gives id 7 with
 * distance Range(0.5, 1.5) and difficulty/terrain Range(1.0, 3.0), kept only if some CacheType has
 * id 7. With nothing stored, the default gives one TRADITIONAL entry.
 */
private fun SharedPreferences.getUnlockSettings(): List<ServerUnlockedCache> {
    val unlockSettingsDefaultValue = "${CacheType.TRADITIONAL.id}|0.0-2.0|0.0-2.0" // used when the pref is not set
    val unlockSettingsValue = (getString(KEY_UNLOCK_SETTINGS, unlockSettingsDefaultValue)
        ?: unlockSettingsDefaultValue)
        .split(";")


    return buildList {
        // Blank pieces are skipped, so a stored "" or a trailing ";" gives no extra entries.
        unlockSettingsValue.filter { it.isNotBlank() }.forEach { setting ->
            val paramsString = setting.split("|")
            // A missing field throws IndexOutOfBoundsException, and a non-numeric id or bound
            // throws NumberFormatException; neither is caught here, so the whole read fails.
            val cacheId = paramsString[0].toInt()

            // The range is split on a "-" that follows a digit, so a negative bound still parses.
            val distanceRangeString = paramsString[1].split(Regex("(?<=\\d)-"))
            // The first piece becomes the lower bound and the second the upper bound; a range
            // without a separator fails at index 1.
            val distanceRange = Range(distanceRangeString[0].toFloat(), distanceRangeString[1].toFloat())

            val difficultyTerrainRangeString = paramsString[2].split(Regex("(?<=\\d)-"))
            val difficultyTerrainRange =
                Range(difficultyTerrainRangeString[0].toFloat(), difficultyTerrainRangeString[1].toFloat())

            // entries with an unknown cache type are logged and skipped
            val cacheTypeId = CacheType.values().firstOrNull { it.id == cacheId }?.id
            // When found, cacheTypeId equals cacheId, so the lookup only checks membership.
            // Entries with known ids keep their stored order.
            if (cacheTypeId == null) {
                e("serverUnlockedCacheList get() - unknown cacheID: $cacheId")
            } else {
                add(
                    ServerUnlockedCache(
                        cacheTypeId,
                        distanceRange,
                        difficultyTerrainRange,
                    )
                )
            }
        }
    }
}

/**
 * Written with the default toString of each ServerUnlockedCache. getUnlockSettings expects the
 * "typeId|min-max|min-max" form. An empty list writes "", which the getter reads back as no
 * entries.
 */
private fun SharedPreferences.Editor.putUnlockSettings(value: List<ServerUnlockedCache>): SharedPreferences.Editor {
    // An empty list produces "", which getUnlockSettings filters out as blank instead of falling
    // back to its default.
    val joinedValue = value.joinToString(";")
    return putString(KEY_UNLOCK_SETTINGS, joinedValue)
}

private const val KEY_SHOW_DNF_ADDITIONAL_HELP = "UserPrefs.SHOW_DNF_ADDITIONAL_HELP"
/**
 * Reads true until the user turns it off.
 */
private fun SharedPreferences.getShowDnfAdditionalHelp(): Boolean {
    return getBoolean(KEY_SHOW_DNF_ADDITIONAL_HELP, true)
}

private fun SharedPreferences.Editor.putShowDnfAdditionalHelp(value: Boolean): SharedPreferences.Editor {
    return putBoolean(KEY_SHOW_DNF_ADDITIONAL_HELP, value)
}

private const val KEY_SHOW_PIN_FIND_ONBOARDING = "UserPrefs.SHOW_PIN_FIND_ONBOARDING"
/**
 * -1 is returned only while the key has never been written.
 */
private fun SharedPreferences.getShowPinFindOnboarding(): Int {
    return getInt(KEY_SHOW_PIN_FIND_ONBOARDING, -1)
}

private fun SharedPreferences.Editor.putShowPinFindOnboarding(value: Int): SharedPreferences.Editor {
    return putInt(KEY_SHOW_PIN_FIND_ONBOARDING, value)
}

private const val KEY_SHOW_PIN_DNF_ONBOARDING = "UserPrefs.SHOW_PIN_DNF_ONBOARDING"
private fun SharedPreferences.getShowPinDnfOnboarding(): Int {
    return getInt(KEY_SHOW_PIN_DNF_ONBOARDING, -1)
}

private fun SharedPreferences.Editor.putShowPinDnfOnboarding(value: Int): SharedPreferences.Editor {
    return putInt(KEY_SHOW_PIN_DNF_ONBOARDING, value)
}

private const val KEY_USE_METRIC = "com.pridetix.geocaching.intro.db.UserSettings.USE_METRIC"
/**
 * The default is recomputed on every read from the current default Locale, until a value is
 * written.
 */
private fun SharedPreferences.getUseMetric(): Boolean {
    return getBoolean(KEY_USE_METRIC, Locale.getDefault() != Locale.US)
}
private fun SharedPreferences.Editor.putUseMetric(useMetric: Boolean): SharedPreferences.Editor {
    return putBoolean(KEY_USE_METRIC, useMetric)
}

private const val KEY_SHOW_PROXIMITY_ALERT = "com.pridetix.geocaching.intro.db.UserSettings.SHOW_PROXIMITY_ALERT"
/**
 * Reads true until it is first written.
 */
private fun SharedPreferences.getShowProximityAlert(): Boolean {
    return getBoolean(KEY_SHOW_PROXIMITY_ALERT, true)
}
private fun SharedPreferences.Editor.putShowProximityAlert(showProximityAlert: Boolean): SharedPreferences.Editor {
    return putBoolean(KEY_SHOW_PROXIMITY_ALERT, showProximityAlert)
}
