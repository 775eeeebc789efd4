/*
 * Extension functions on FilterSharedPrefs read and write the user's geocache filter choices. Most
 * values live under keys in the "Filters.NAMESPACE" preference store, while campaign choices go
 * through the database's digitalTreasureDao. List filters are stored as id-keyed selections and
 * rebuilt against a full list of attributes, sizes or types, so any id with nothing stored takes a
 * default. Rating filters are stored as comma-joined floats, where an empty string means no
 * restriction. getUserFilterPrefs calls every getter to build one CacheFilter; two of its booleans
 * also depend on a flag in a separate experimental namespace.
 */
package com.pridetix.geocaching.intro.sharedprefs

import android.content.Context
import com.pridetix.geocaching.intro.campaigns.WowTreasureMapper
import com.pridetix.geocaching.intro.geocache.model.Attribute
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocache.model.getFilterAttributes
import com.pridetix.geocaching.intro.geocachefilter.FloatSelection
import com.pridetix.geocaching.intro.geocachefilter.RatingFilter
import com.pridetix.geocaching.intro.util.FlaggedValue
import com.pridetix.geocaching.intro.util.deserializeSelections
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getSharedPrefs
import com.pridetix.geocaching.intro.util.serializeToString
import digitaltreasure.Campaign

/**
 * Defaults to true when never written, so adventures show until the user turns them off.
 */
fun FilterSharedPrefs.getUserWantsAdventures(): Boolean {
    return prefContext.getSharedPrefs("Filters.NAMESPACE") {
        getBoolean("Filters.SHOW_ADVENTURES", true)
    }
}

fun FilterSharedPrefs.setUserWantsAdventures(value: Boolean) = prefContext.editSharedPrefs("Filters.NAMESPACE") {
    putBoolean("Filters.SHOW_ADVENTURES", value)
}

/**
 * Campaign selections go to the database rather than shared preferences; the function suspends
 * because the DAO upsert does.
 */
suspend fun FilterSharedPrefs.setDigitalTreasurePrefs(treasures: List<Campaign>) = database.digitalTreasureDao().upsert(treasures)

fun FilterSharedPrefs.getAttributeFilters(): List<FlaggedValue<Attribute>> {
    val userSelections = prefContext.getSharedPrefs("Filters.NAMESPACE") {
        getString("Filters.APPLIED_ATTRIBUTES", "").deserializeSelections()
    }
    // Every attribute from getFilterAttributes appears in the result, and one with no stored
    // selection defaults to unchecked, so attribute filtering starts off.
    return getFilterAttributes().map {
        FlaggedValue(it, userSelections.getOrDefault(it.id, false))
    }
}

/**
 * Keys each selection by the attribute id, the same key getAttributeFilters looks up.
 */
fun FilterSharedPrefs.setAttributeFilters(appliedAttributes: List<FlaggedValue<Attribute>>) = prefContext.editSharedPrefs("Filters.NAMESPACE") {
    putString("Filters.APPLIED_ATTRIBUTES", appliedAttributes.serializeToString { it.id })
}

fun FilterSharedPrefs.getCacheSizeFilters(): List<FlaggedValue<CacheSize>> {
    val userSelections = prefContext.getSharedPrefs("Filters.NAMESPACE") {
        getString("Filters.CACHE_SIZES", "").deserializeSelections()
    }
    // Unlike attributes, sizes with no stored selection default to checked, so before any save
    // every user-facing size is selected.
    return CacheSize.getUserFacingCacheSizes().map {
        FlaggedValue(it, userSelections.getOrDefault(it.id, true))
    }
}

fun FilterSharedPrefs.setCacheSizeFilters(cacheSizes: List<FlaggedValue<CacheSize>>) = prefContext.editSharedPrefs("Filters.NAMESPACE") {
    putString("Filters.CACHE_SIZES", cacheSizes.serializeToString { it.id })
}

fun FilterSharedPrefs.getCacheTypeFilters(): List<FlaggedValue<CacheType>> {
    val userSelections = prefContext.getSharedPrefs("Filters.NAMESPACE") {
        getString("Filters.CACHE_TYPES", "").deserializeSelections()
    }
    // Same default-to-checked rule, applied over CacheType.allTypes().
    return CacheType.allTypes().map {
        FlaggedValue(it, userSelections.getOrDefault(it.id, true))
    }
}

fun FilterSharedPrefs.setCacheTypeFilters(cacheTypes: List<FlaggedValue<CacheType>>) = prefContext.editSharedPrefs("Filters.NAMESPACE") {
    putString("Filters.CACHE_TYPES", cacheTypes.serializeToString { it.id })
}

/**
 * Parses comma-separated floats, so "1.5,2.0" becomes [1.5, 2.0]; a blank string gives an empty
 * list, the form setDifficultyFilter writes when every rating is selected.
 */
fun FilterSharedPrefs.getDifficultyFilter(): FloatSelection.DiscreteValues = prefContext.getSharedPrefs("Filters.NAMESPACE") {
    val diffValues = getString("Filters.DIFFICULTY_STRING", "")!!
    if (diffValues.isBlank()) {
        FloatSelection.DiscreteValues(emptyList())
    } else {
        FloatSelection.DiscreteValues(diffValues.split(",").map { it.toFloat() })
    }
}

fun FilterSharedPrefs.setDifficultyFilter(difficulty: FloatSelection.DiscreteValues) = prefContext.editSharedPrefs("Filters.NAMESPACE") {
    // A selection that contains all of RatingFilter.allValues() is stored as "", so reading it
    // back yields an empty list instead of the full list of values.
    val prefValue = if (difficulty.values.containsAll(RatingFilter.allValues())) {
        ""
    } else {
        difficulty.values.joinToString(",")
    }
    putString("Filters.DIFFICULTY_STRING", prefValue)
}

fun FilterSharedPrefs.getHideMyCaches(): Boolean = prefContext.getSharedPrefs("Filters.NAMESPACE") {
    getBoolean("Filters.HIDE_MY_CACHES", false)
}

fun FilterSharedPrefs.setHideMyCaches(hideMyCaches: Boolean) = prefContext.editSharedPrefs("Filters.NAMESPACE") { putBoolean("Filters.HIDE_MY_CACHES", hideMyCaches) }

fun FilterSharedPrefs.getHideMyFinds(): Boolean = prefContext.getSharedPrefs("Filters.NAMESPACE") {
    getBoolean("Filters.HIDE_MY_FINDS", false)
}

fun FilterSharedPrefs.setHideMyFinds(hideMyFinds: Boolean) = prefContext.editSharedPrefs("Filters.NAMESPACE") { putBoolean("Filters.HIDE_MY_FINDS", hideMyFinds) }

fun FilterSharedPrefs.getMinFavPoints(): Int = prefContext.getSharedPrefs("Filters.NAMESPACE") {
    getInt("Filters.MIN_FAV_POINTS", 0)
}

fun FilterSharedPrefs.setMinFavPoints(minFavPoints: Int) = prefContext.editSharedPrefs("Filters.NAMESPACE") { putInt("Filters.MIN_FAV_POINTS", minFavPoints) }

/**
 * The stored choice counts only when the experimental SHOW_EMPTY_FIZZY flag is also on; with that
 * flag off this returns false whatever was saved.
 */
fun FilterSharedPrefs.getShowEmptyGridsOnly(): Boolean {
    val enableSetting = prefContext.getSharedPrefs("ExperimentalSharedPrefs.NAME_SPACE") {
        getBoolean("ExperimentalSharedPrefs.SHOW_EMPTY_FIZZY", false)
    }
    return prefContext.getSharedPrefs("Filters.NAMESPACE") {
        getBoolean("Filters.SHOW_EMPTY_GRIDS_ONLY", false) && enableSetting
    }
}

fun FilterSharedPrefs.setShowEmptyGridsOnly(showEmptyGridsOnly: Boolean) = prefContext.editSharedPrefs("Filters.NAMESPACE") { putBoolean("Filters.SHOW_EMPTY_GRIDS_ONLY", showEmptyGridsOnly) }

/**
 * Gated the same way, by the experimental SHOW_TRACKABLES_ONLY flag.
 */
fun FilterSharedPrefs.getShowTrackableCachesOnly(): Boolean {
    val enableSetting = prefContext.getSharedPrefs("ExperimentalSharedPrefs.NAME_SPACE") {
        getBoolean("ExperimentalSharedPrefs.SHOW_TRACKABLES_ONLY", false)
    }
    return prefContext.getSharedPrefs("Filters.NAMESPACE") {
        getBoolean("Filters.SHOW_TRACKABLE_CACHES_ONLY", false) && enableSetting
    }
}

fun FilterSharedPrefs.setShowTrackableCachesOnly(showTrackablesOnly: Boolean) = prefContext.editSharedPrefs("Filters.NAMESPACE") { putBoolean("Filters.SHOW_TRACKABLE_CACHES_ONLY", showTrackablesOnly) }

/**
 * Same comma-separated format and blank handling as the difficulty filter, wrapped as
 * ContinuousValues.
 */
fun FilterSharedPrefs.getTerrainFilter(): FloatSelection.ContinuousValues = prefContext.getSharedPrefs("Filters.NAMESPACE") {
    val terrainValues = getString("Filters.TERRAIN_STRING", "")!!
    if (terrainValues.isBlank()) {
        FloatSelection.ContinuousValues(emptyList())
    } else {
        FloatSelection.ContinuousValues(terrainValues.split(",").map { it.toFloat() })
    }
}

fun FilterSharedPrefs.setTerrainFilter(terrain: FloatSelection.ContinuousValues) = prefContext.editSharedPrefs("Filters.NAMESPACE") {
    // As with difficulty, a selection covering every rating value is saved as "".
    val prefValue = if (terrain.values.containsAll(RatingFilter.allValues())) {
        ""
    } else {
        terrain.values.joinToString(",")
    }
    putString("Filters.TERRAIN_STRING", prefValue)
}

/**
 * Converts the cache types to their ids, adding the related event and traditional types
 * when EVENT or TRADITIONAL is in the list.
 */
fun List<FlaggedValue<CacheType>>.toCacheTypeIds(): List<Int> {
    // Takes the id of every listed entry, whatever its flag, and the list is not deduplicated; for
    // example [EVENT] yields EVENT's id followed by the ids of all eventTypes, which may repeat
    // it.
    val checkedCodes = map { it.value.id }.toMutableList()
    if (any { it.value == CacheType.EVENT }) {
        checkedCodes.addAll(CacheType.eventTypes().map { it.id })
    }
    if (any { it.value == CacheType.TRADITIONAL }) {
        checkedCodes.addAll(CacheType.hqTypes.map { it.id })
    }
    return checkedCodes
}

fun List<Campaign>.describeDigitalTreasures(context: Context): String {
    // all returns true on an empty list too, so both "nothing to describe" and "everything
    // checked" give ""; otherwise the checked treasures' names are joined with the default ", "
    // separator.
    val treasureStrings: String = if (all { it.checked }) {
        ""
    } else {
        filter { it.checked }
            .joinToString { context.getString(WowTreasureMapper.findTreasure(it.treasurePrefId).treasureName) }
    }
    return treasureStrings
}

fun CacheFilter.withDefaultSelections(checkEventsWhenNoSelections: Boolean): List<FlaggedValue<CacheType>> {
    // True only when no type is enabled and the caller asked for that case to mean nothing
    // selected.
    val emptySelectionIsFalse = cacheTypes.none { it.enabled } && checkEventsWhenNoSelections
    return when {
        emptySelectionIsFalse -> emptyList()
        // Reached only when nothing is enabled and checkEventsWhenNoSelections is false; then
        // every type is returned enabled, so an empty selection acts like selecting all.
        cacheTypes.filter { it.enabled }.isEmpty() -> cacheTypes.map { it.copy(enabled = true) }
        else -> cacheTypes.filter { it.enabled }
    }
}

/**
 * Returns copies marked checked = true without writing them back, so the stored rows keep their
 * own checked values.
 */
suspend fun FilterSharedPrefs.defaultDigitalTreasurePrefs() = database.digitalTreasureDao().getAll().map { it.copy(checked = true) }

suspend fun FilterSharedPrefs.getDigitalTreasurePrefs(): List<Campaign> = database.digitalTreasureDao().getAll()

suspend fun FilterSharedPrefs.getUserFilterPrefs(): CacheFilter {
    // An empty campaign table becomes a null campaigns field in the filter rather than an empty
    // list.
    val campaigns = getDigitalTreasurePrefs()
    return CacheFilter(
        cacheTypes = getCacheTypeFilters(),
        campaigns = if (campaigns.isEmpty()) null else campaigns,
        attributes = getAttributeFilters(),
        difficulty = getDifficultyFilter(),
        terrain = getTerrainFilter(),
        sizes = getCacheSizeFilters(),
        hideMyFinds = getHideMyFinds(),
        hideMyCaches = getHideMyCaches(),
        showEmptyGridsOnly = getShowEmptyGridsOnly(),
        showTrackablesOnly = getShowTrackableCachesOnly(),
        userWantsAdventures = getUserWantsAdventures(),
        minFavPoints = getMinFavPoints()
    )
}
