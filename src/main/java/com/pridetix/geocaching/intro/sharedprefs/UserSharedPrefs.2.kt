/*
 * Reads and writes single user settings as key-value pairs through the getSharedPrefs and
 * editSharedPrefs helpers, and every getter falls back to a fixed default or null when its key is
 * absent. Most values live in the store named by sharedPrefsName. North-up, imperial units, the
 * filter tooltip, DNF help and the proximity alert use the separate UserSettings.NAME store
 * instead, so a getter and its setter must name the same store to see each other's writes. Lists
 * are flattened into one string with a separator (comma, semicolon, or a pipe layout for unlocked
 * caches) and split again on read. The rating prompt counter and the recent-query lists hold small
 * amounts of state that depend on the order of calls.
 */
package com.pridetix.geocaching.intro.sharedprefs

import com.welviro.api.geotours.GeotourService
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLog
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocache.model.SortingOption
import com.pridetix.geocaching.intro.loggeocache.DraftMode
import com.pridetix.geocaching.intro.network.api.geocaches.Range
import com.pridetix.geocaching.intro.network.api.geocaches.ServerUnlockedCache
import com.pridetix.geocaching.intro.search.SearchLocation
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs
import java.util.Locale

/**
 * The find counter that drives the rating prompt: 0 after a reset, -1 once disabled, otherwise
 * raised by one per find through incrementFindCountForRatingPrompt; a missing key reads as 0.
 */
fun UserSharedPrefs.getFindCountForRatingPrompt(): Int {
    return context.getSharedPrefs(sharedPrefsName) {
        getInt("UserPrefs.FIND_COUNT_FOR_RATING_PROMPT", 0)
    }
}

fun UserSharedPrefs.setFindCountForRatingPrompt(count: Int) {
    context.editSharedPrefs(sharedPrefsName) {
        putInt("UserPrefs.FIND_COUNT_FOR_RATING_PROMPT", count)
    }
}

fun UserSharedPrefs.resetRatingPromptCount() {
    setFindCountForRatingPrompt(0)
}

// A negative count turns the rating prompt off for good
fun UserSharedPrefs.disableRatingPrompt() {
    setFindCountForRatingPrompt(-1)
}

/**
 * True from the fourth counted find onward, e.g. a counter of 4 or 7 returns true and 3 returns
 * false; the disabled value -1 never passes.
 */
fun UserSharedPrefs.shouldShowRatingPrompt(): Boolean =
    getFindCountForRatingPrompt() >= 4

fun UserSharedPrefs.getDraftModeSharedPref(): DraftMode =
    context.getSharedPrefs(sharedPrefsName) {
        // A missing key yields POST_LOG; a stored name that matches no DraftMode constant makes
        // valueOf throw instead of falling back.
        getString("UserPrefs.KEY_DRAFT_MODE", null)
            ?.let { DraftMode.valueOf(it) }
            ?: DraftMode.POST_LOG
    }

fun UserSharedPrefs.setDraftModeSharedPref(mode: DraftMode) {
    context.editSharedPrefs(sharedPrefsName) {
        putString("UserPrefs.KEY_DRAFT_MODE", mode.name)
    }
}

fun UserSharedPrefs.getLastSearchedLocationSharedPref(): SearchLocation? =
    context.getSharedPrefs(sharedPrefsName) {
        // Stored as the SearchLocation's toString form and rebuilt by SearchLocation.parse, so
        // those two formats must stay in step; no stored value gives null.
        getString("UserPrefs.LAST_SEARCHED_LOCATION", null)
            ?.let { SearchLocation.parse(it) }
    }

fun UserSharedPrefs.setLastSearchedLocationSharedPref(searchLocation: SearchLocation?) {
    context.editSharedPrefs(sharedPrefsName) {
        putString("UserPrefs.LAST_SEARCHED_LOCATION", searchLocation?.toString())
    }
}

/**
 * Unlike most getters here, reads from the UserSettings.NAME store rather than sharedPrefsName;
 * setPreferNavNorthUp writes to that same store.
 */
fun UserSharedPrefs.getPreferNavNorthUp(): Boolean =
    getSharedPrefs(
        context, "com.pridetix.geocaching.intro.db.UserSettings.NAME"
    ) {
        getBoolean("com.pridetix.geocaching.intro.db.UserSettings.PREFER_NAV_NORTH_UP", false)
    }

fun UserSharedPrefs.setPreferNavNorthUp(enabled: Boolean) {
    context.editSharedPrefs("com.pridetix.geocaching.intro.db.UserSettings.NAME") {
        putBoolean("com.pridetix.geocaching.intro.db.UserSettings.PREFER_NAV_NORTH_UP", enabled)
    }
}

fun UserSharedPrefs.getHasSeenWelcome(): Boolean =
    context.getSharedPrefs(sharedPrefsName) {
        getBoolean("UserPrefs.HAS_SEEN_WELCOME", false)
    }

fun UserSharedPrefs.getHasSeenHealthWarning(): Boolean =
    context.getSharedPrefs(sharedPrefsName) {
        getBoolean("UserPrefs.HAS_SEEN_WARNING", false)
    }

fun UserSharedPrefs.setHasSeenHealthWarning(hasSeen: Boolean) {
    context.editSharedPrefs(sharedPrefsName) {
        putBoolean("UserPrefs.HAS_SEEN_WARNING", hasSeen)
    }
}

fun UserSharedPrefs.setHasSeenWelcome(hasSeen: Boolean) {
    context.editSharedPrefs(sharedPrefsName) {
        putBoolean("UserPrefs.HAS_SEEN_WELCOME", hasSeen)
    }
}

fun UserSharedPrefs.setFirstInstallSharedPref(firstInstall: Boolean) {
    context.editSharedPrefs(sharedPrefsName) {
        putBoolean("UserPrefs.FIRST_INSTALL", firstInstall)
    }
}

/**
 * The ETag string is kept under the HAS_PENDING_TOU key and is null until one is stored.
 */
fun UserSharedPrefs.getPendingETAGSharedPref(): String? =
    context.getSharedPrefs(sharedPrefsName) {
        getString("UserPrefs.HAS_PENDING_TOU", null)
    }

fun UserSharedPrefs.setPendingETAGSharedPref(eTag: String?) {
    context.editSharedPrefs(sharedPrefsName) {
        putString("UserPrefs.HAS_PENDING_TOU", eTag)
    }
}

fun UserSharedPrefs.getGeocacheSortSharedPref(): SortingOption =
    context.getSharedPrefs(sharedPrefsName) {
        // Falls back to DISTANCE when the key is absent or getString yields null; any other stored
        // text must be an exact SortingOption name.
        SortingOption.valueOf(getString("UserPrefs.GEOCACHE_SORT", "DISTANCE") ?: "DISTANCE")
    }

fun UserSharedPrefs.setGeocacheSortSharedPref(sort: SortingOption) {
    context.editSharedPrefs(sharedPrefsName) {
        putString("UserPrefs.GEOCACHE_SORT", sort.name)
    }
}

fun UserSharedPrefs.getHasSeenAdventureOnboarding(): Boolean {
    return context.getSharedPrefs(sharedPrefsName) {
        getBoolean("UserMapPrefs.ADVENTURE_HAS_SEEN_ONBOARDING", false)
    }
}

fun UserSharedPrefs.setHasSeenAdventureOnboarding(hasSeen: Boolean) {
    context.editSharedPrefs(sharedPrefsName) {
        putBoolean("UserMapPrefs.ADVENTURE_HAS_SEEN_ONBOARDING", hasSeen)
    }
}

/**
 * With no stored value the default is worked out from the device locale on every read: true for
 * Locale.US (en_US) and false for en_GB or de_DE. This holds until setUseImperial stores an
 * explicit value under the USE_METRIC key.
 */
fun UserSharedPrefs.getUseImperial(): Boolean = getSharedPrefs(
    context,
    "com.pridetix.geocaching.intro.db.UserSettings.NAME"
) {
    getBoolean(
        "com.pridetix.geocaching.intro.db.UserSettings.USE_METRIC",
        Locale.getDefault() == Locale.US
    )
}

fun UserSharedPrefs.setUseImperial(useImperial: Boolean) {
    editSharedPrefs(
        context,
        "com.pridetix.geocaching.intro.db.UserSettings.NAME"
    ) {
        putBoolean("com.pridetix.geocaching.intro.db.UserSettings.USE_METRIC", useImperial)
    }
}

/**
 * The key has the UserPrefs prefix but lives in the UserSettings.NAME store, so reading it through
 * sharedPrefsName would miss writes from setShowFilterToolTip; defaults to true.
 */
fun UserSharedPrefs.getShowFilterToolTip(): Boolean = getSharedPrefs(
    context,
    "com.pridetix.geocaching.intro.db.UserSettings.NAME"
) {
    getBoolean("UserPrefs.SHOW_FILTER_TOOLTIP", true)
}

fun UserSharedPrefs.setShowFilterToolTip(show: Boolean) {
    editSharedPrefs(
        context,
        "com.pridetix.geocaching.intro.db.UserSettings.NAME"
    ) {
        putBoolean(
            "UserPrefs.SHOW_FILTER_TOOLTIP", show
        )
    }
}

/**
 * Same store arrangement as the filter tooltip; reads true until set to false.
 */
fun UserSharedPrefs.getShowDnfAdditionalHelp(): Boolean = getSharedPrefs(
    context,
    "com.pridetix.geocaching.intro.db.UserSettings.NAME"
) {
    getBoolean("UserPrefs.SHOW_DNF_ADDITIONAL_HELP", true)
}

fun UserSharedPrefs.setShowDnfAdditionalHelp(show: Boolean) {
    editSharedPrefs(
        context,
        "com.pridetix.geocaching.intro.db.UserSettings.NAME"
    ) {
        putBoolean("UserPrefs.SHOW_DNF_ADDITIONAL_HELP", show)
    }
}

/**
 * Defaults to true, so the alert is on unless setShowProximityAlert has stored false.
 */
fun UserSharedPrefs.getShowProximityAlert(): Boolean {
    return getSharedPrefs(
        context, "com.pridetix.geocaching.intro.db.UserSettings.NAME"
    ) {
        getBoolean("com.pridetix.geocaching.intro.db.UserSettings.SHOW_PROXIMITY_ALERT", true)
    }
}

fun UserSharedPrefs.setShowProximityAlert(showProximityAlert: Boolean) {
    context.editSharedPrefs("com.pridetix.geocaching.intro.db.UserSettings.NAME") {
        putBoolean("com.pridetix.geocaching.intro.db.UserSettings.SHOW_PROXIMITY_ALERT", showProximityAlert)
    }
}

/**
 * Reads -1 when never written; the setter stores whatever int the caller passes, with no range
 * check.
 */
fun UserSharedPrefs.getShowMapPinDnfOnboarding(): Int =
    context.getSharedPrefs(sharedPrefsName) {
        getInt("UserPrefs.SHOW_PIN_DNF_ONBOARDING", -1)
    }

fun UserSharedPrefs.setShowMapPinDnfOnboarding(value: Int) {
    context.editSharedPrefs(sharedPrefsName) {
        putInt("UserPrefs.SHOW_PIN_DNF_ONBOARDING", value)
    }
}

fun UserSharedPrefs.getShowMapPinFindOnboarding(): Int =
    context.getSharedPrefs(sharedPrefsName) {
        getInt("UserPrefs.SHOW_PIN_FIND_ONBOARDING", -1)
    }

fun UserSharedPrefs.setShowMapPinFindOnboarding(value: Int) {
    context.editSharedPrefs(sharedPrefsName) {
        putInt("UserPrefs.SHOW_PIN_FIND_ONBOARDING", value)
    }
}

/**
 * A blank or missing value gives an empty list; otherwise the comma-joined string from
 * setThreeProfileSouvs is split back, e.g. "a,b,c" gives [a, b, c] and "a" gives [a].
 */
fun UserSharedPrefs.getThreeProfileSouvs(): List<String> =
    context.getSharedPrefs(sharedPrefsName) {
        val souvs = getString("UserPrefs.THREE_SOUVS", null)
        if (!souvs.isNullOrBlank()) {
            if (souvs.any { it == ',' }) souvs.split(',') else listOf(souvs)
        } else {
            emptyList()
        }
    }

fun UserSharedPrefs.setThreeProfileSouvs(souvs: List<String>) {
    context.editSharedPrefs(sharedPrefsName) {
        // Entries must not contain commas, since the getter would split such an entry into
        // several.
        putString("UserPrefs.THREE_SOUVS", souvs.joinToString(","))
    }
}

fun UserSharedPrefs.getGeotourSort(): GeotourService.Sort = context.getSharedPrefs(sharedPrefsName) {
    GeotourService.Sort.valueOf(getString("UserPrefs.GEOTOUR_SORT", "DISTANCE") ?: "DISTANCE")
}

fun UserSharedPrefs.setGeotourSort(sort: GeotourService.Sort) {
    context.editSharedPrefs(sharedPrefsName) {
        putString("UserPrefs.GEOTOUR_SORT", sort.name)
    }
}

/**
 * The stored string holds entries of the form "typeId|min-max|min-max" separated by ";"; blank
 * segments between separators are skipped.
 */
fun UserSharedPrefs.getServerUnlockedCachesList(): List<ServerUnlockedCache> {

    return context.getSharedPrefs(sharedPrefsName) {

        // DEFAULT: TRADITIONAL
        val defaultString = "${CacheType.TRADITIONAL.id}|0.0-2.0|0.0-2.0"
        val valueString: String = getString(
            "UserPrefs.UnlockSettings",
            defaultString
        ) ?: defaultString

        buildList {
            valueString.split(";").filter { it.isNotBlank() }.forEach {

                val parts = it.split("|")

                // Type
                val cacheTypeId = parts[0].toInt()

                // Splits only at a hyphen that follows a digit, so a leading minus sign survives:
                // "-1.5-2.0" gives ["-1.5", "2.0"] and "1.0--2.0" gives ["1.0", "-2.0"].
                val latParts = parts[1].split(Regex("(?<=\\d)-"))
                val latRange = Range(latParts[0].toFloat(), latParts[1].toFloat())

                val lonParts = parts[2].split(Regex("(?<=\\d)-"))
                val lonRange = Range(lonParts[0].toFloat(), lonParts[1].toFloat())

                // Keeps the id only if some CacheType has it, so ids missing from the enum are
                // logged below and dropped from the result.
                val freshCacheType = CacheType.values().firstOrNull { it.id == cacheTypeId }?.id

                if (freshCacheType != null) {
                    add(
                        ServerUnlockedCache(
                            freshCacheType,
                            latRange,
                            lonRange
                        )
                    )
                } else {
                    CrashlyticsLog.e("serverUnlockedCacheList get() - unknown cacheID: $cacheTypeId")
                }
            }
        }
    }
}

fun UserSharedPrefs.setServerUnlockedCachesList(serverUnlockedCacheList: List<ServerUnlockedCache>) {
    context.editSharedPrefs(sharedPrefsName) {
        // Each ServerUnlockedCache's string form has to match the layout the getter parses, or the
        // next read will not round-trip.
        putString("UserPrefs.UnlockSettings", serverUnlockedCacheList.joinToString(";"))
    }
}

fun UserSharedPrefs.incrementFindCountForRatingPrompt() {
    // A disabled counter (-1) is left untouched, so disableRatingPrompt holds until
    // resetRatingPromptCount sets it back to 0.
    if (getFindCountForRatingPrompt() >= 0) {
        setFindCountForRatingPrompt(
            getFindCountForRatingPrompt() + 1
        )
    }
}

/**
 * A semicolon-separated list written by appendRecentQuery, newest first, with at most three
 * entries; a missing key yields an empty list.
 */
fun UserSharedPrefs.getRecentGeocacheQueries(): List<String> {
    return context.getSharedPrefs(sharedPrefsName) {
        getString("UserPrefs.RECENT_SEARCH_QUERY_GEOCACHE", null)?.split(";") ?: emptyList()
    }
}

fun UserSharedPrefs.getRecentLocationQueries(): List<String> {
    return context.getSharedPrefs(sharedPrefsName) {
        getString("UserPrefs.RECENT_SEARCH_QUERY_LOCATION", null)?.split(";") ?: emptyList()
    }
}

fun UserSharedPrefs.getRecentGeotourQueries(): List<String> {
    return context.getSharedPrefs(sharedPrefsName) {
        getString("UserPrefs.RECENT_SEARCH_QUERY_GEOTOUR", null)?.split(";") ?: emptyList()
    }
}

fun UserSharedPrefs.getRecentTrackableQueries(): List<String> {
    return context.getSharedPrefs(sharedPrefsName) {
        getString("UserPrefs.RECENT_SEARCH_QUERY_TRACKABLE", null)?.split(";") ?: emptyList()
    }
}

/**
 * Geocache search history; the location, geotour and trackable variants below differ only in the
 * key they pass.
 */
fun UserSharedPrefs.appendRecentGeocacheQuery(newQuery: String) {
    appendRecentQuery(newQuery, "UserPrefs.RECENT_SEARCH_QUERY_GEOCACHE")
}

fun UserSharedPrefs.appendRecentLocationQuery(newQuery: String) {
    appendRecentQuery(newQuery, "UserPrefs.RECENT_SEARCH_QUERY_LOCATION")
}

fun UserSharedPrefs.appendRecentGeotourQuery(newQuery: String) {
    appendRecentQuery(newQuery, "UserPrefs.RECENT_SEARCH_QUERY_GEOTOUR")
}

fun UserSharedPrefs.appendRecentTrackableQuery(newQuery: String) {
    appendRecentQuery(newQuery, "UserPrefs.RECENT_SEARCH_QUERY_TRACKABLE")
}

/**
 * Shared by the four append functions. It adds a query at the front only if no stored entry has
 * the same text before " | ", then caps the list at three entries.
 */
private fun UserSharedPrefs.appendRecentQuery(newQuery: String, key: String) {
    // Get the current query list, and split on ";"
    val queryListString = context.getSharedPrefs(sharedPrefsName) { getString(key, null) }
    var queryList = queryListString?.split(";")?.toMutableList() ?: mutableListOf()

    // Only the part before " | " is compared when looking for an existing query
    val listWithoutDetails = queryList.map { it.split(" | ")[0] }.toMutableList()

    // If this is a new search query, just add it to the list
    if (!listWithoutDetails.contains(newQuery.split(" | ")[0])) {
        // Example: stored "a;b;c" with new "d | x" becomes "d | x;a;b". A new "b | y" matches the
        // existing "b", so the list stays "a;b;c" and the older entry keeps its place and its
        // details.
        queryList.add(0, newQuery)
    }

    // Trim down the list
    while (queryList.size > 3) {
        // Drops from the end, which holds the oldest entries because new ones go in at index 0.
        queryList.removeLast()
    }

    // Reassemble and store string
    context.editSharedPrefs(sharedPrefsName) {
        // A query that contains ";" will come back as separate entries on the next read.
        putString(key, queryList.joinToString(";"))
    }
}
