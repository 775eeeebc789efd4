/*
 * Reads and writes the user's geocache filter choices in the "Filters.NAMESPACE" shared
 * preferences, and keeps digital treasure selections in the database. Each getter reads one key
 * with its own default, and each setter writes the same key back. List filters are stored as
 * serialized id-to-selected maps, and rating filters as comma-separated floats. getUserFilterPrefs
 * calls all of the getters to build one FilterSettings. Two of the flags also need their
 * experimental switch in a separate namespace.
 */
package com.pridetix.geocaching.intro.sharedprefs

import android.content.Context
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.campaigns.CampaignRegistry
import com.pridetix.geocaching.intro.geocache.model.Attribute
import com.pridetix.geocaching.intro.geocache.model.AttributeCatalog
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocachefilter.DifficultyConstants
import com.pridetix.geocaching.intro.geocachefilter.RatingFilters
import com.pridetix.geocaching.intro.util.SelectableItem
import com.pridetix.geocaching.intro.util.deserializeToMap
import com.pridetix.geocaching.intro.util.getSharedPrefs
import com.pridetix.geocaching.intro.util.serializeToString
import digitaltreasure.DigitalTreasureEntry

interface FilterSharedPrefs : SharedPrefsOwner {
    /**
     * Implementers get GeoDatabase.instance() unless they override it.
     */
    override fun getDatabase(): GeoDatabase = GeoDatabase.instance()

    companion object {
        // Removes every key in the filter namespace, so each getter falls back to its default.
        // Digital treasures in the database and the experimental switches are left as they are.
        fun clearAll(context: Context) {
            context.editSharedPrefs("Filters.NAMESPACE") {
                clear()
            }
        }
    }
}

fun FilterSharedPrefs.setUserWantsAdventures(showAdventures: Boolean) {
  prefContext.editSharedPrefs("Filters.NAMESPACE") {
    putBoolean("Filters.SHOW_ADVENTURES", showAdventures)
  }
}

// Empty when every treasure is selected; otherwise the names of the selected ones
fun List<DigitalTreasureEntry>.toInlineString(context: Context): String =
    if (this.all { it.selected }) {
      ""
    } else {
      this.filter { it.selected }.joinToString {
        context.getString(CampaignRegistry.getCampaign(it.campaignId).treasureName)
      }
    }

// A selected event or traditional type also brings in its related cache type ids
fun List<SelectableItem<CacheType>>.toCacheTypeIds() = this.map { it.item.id }.toMutableList().apply {
  // addAll appends to the list, so an id that is already selected and also in eventTypes() appears
  // twice in the result.
  if (this@toCacheTypeIds.any { it.item == CacheType.EVENT }) addAll(CacheType.eventTypes().map {
    it.id
  })
  if (this@toCacheTypeIds.any { it.item == CacheType.TRADITIONAL }) addAll(CacheType.traditionalTypes().map {
    it.id
  })
}


/**
 * Returns every stored treasure marked as selected. The copies are not written back to the
 * database.
 */
suspend fun FilterSharedPrefs.defaultDigitalTreasurePrefs() = database.digitalTreasureDao()
        .getAll()
        .map {
    it.copy(selected = true)
  }

fun FilterSettings.getSelectedCacheTypes(
  emptyIfNoneSelected: Boolean
): List<SelectableItem<CacheType>> {
  val types = cacheTypes
  // Examples: if some types are selected, only those are returned. If none are selected and the
  // flag is false, every type is returned, copied with selected = true. If none are selected and
  // the flag is true, the result is empty.
  return if (types.any { it.selected } || !emptyIfNoneSelected) {
    types.filter { it.selected }.ifEmpty { types.map { it.copy(selected = true) } }
  } else {
    emptyList()
  }
}

fun FilterSharedPrefs.getAttributeFilterSharedPref(): List<SelectableItem<Attribute>> {
  val storedPrefs = prefContext.getSharedPrefs("Filters.NAMESPACE") {
    getString("Filters.APPLIED_ATTRIBUTES", "").deserializeToMap()
  }

  // Any attribute id missing from the stored map counts as not selected.
  return AttributeCatalog.all().map { SelectableItem(it, storedPrefs.getOrDefault(it.id, false)) }
}

fun FilterSharedPrefs.getCacheSizeSharedPref(): List<SelectableItem<CacheSize>> {
  val storedPrefs = prefContext.getSharedPrefs("Filters.NAMESPACE") {
    getString("Filters.CACHE_SIZES", "").deserializeToMap()
  }

  // Unlike attributes, any size id missing from the stored map counts as selected.
  return CacheSize.all()
    .map { SelectableItem(it, storedPrefs.getOrDefault(it.id, true)) }
}

fun FilterSharedPrefs.getCacheTypeSharedPref(): List<SelectableItem<CacheType>> {
  val storedPrefs = prefContext.getSharedPrefs("Filters.NAMESPACE") {
    getString("Filters.CACHE_TYPES", "").deserializeToMap()
  }

  // Any type id missing from the stored map counts as selected.
  return CacheType.all().map { SelectableItem(it, storedPrefs.getOrDefault(it.id, true)) }
}

fun FilterSharedPrefs.getDifficultySharedPref(): RatingFilters.DifficultyFilter =
    prefContext.getSharedPrefs("Filters.NAMESPACE") {
  val value: String = getString("Filters.DIFFICULTY_STRING", "")!!
  // A blank value means no stored difficulty restriction and gives an empty value list.
  if (value.isBlank()) {
    RatingFilters.DifficultyFilter(emptyList())
  } else {
    // For example, "1.5,2.0" becomes [1.5f, 2.0f]. A part that is not a number makes toFloat throw
    // NumberFormatException.
    RatingFilters.DifficultyFilter(value.split(",").map { value -> value.toFloat() })
  }
}

fun FilterSharedPrefs.getHideMyCachesSharedPref(): Boolean =
    prefContext.getSharedPrefs("Filters.NAMESPACE") {
  getBoolean("Filters.HIDE_MY_CACHES", false)
}

fun FilterSharedPrefs.getHideMyFindsSharedPref(): Boolean =
    prefContext.getSharedPrefs("Filters.NAMESPACE") {
  getBoolean("Filters.HIDE_MY_FINDS", false)
}

fun FilterSharedPrefs.getMinFavPointsSharedPref(): Int =
    prefContext.getSharedPrefs("Filters.NAMESPACE") {
  getInt("Filters.MIN_FAV_POINTS", 0)
}

fun FilterSharedPrefs.getShowEmptyGridsOnlySharedPref(): Boolean {
  val prefEnabled = prefContext.getSharedPrefs("ExperimentalSharedPrefs.NAME_SPACE") {
    getBoolean("ExperimentalSharedPrefs.SHOW_EMPTY_FIZZY", false)
  }

  // Returns true only when both the filter flag and the experimental switch are true. Both default
  // to false.
  val showEmptyFizzyPref: Boolean =
      prefContext.getSharedPrefs("Filters.NAMESPACE") {
            getBoolean("Filters.SHOW_EMPTY_GRIDS_ONLY", false)
          } && prefEnabled
  return showEmptyFizzyPref
}

fun FilterSharedPrefs.getShowTrackableCachesOnlySharedPref(): Boolean {
  val prefEnabled = prefContext.getSharedPrefs("ExperimentalSharedPrefs.NAME_SPACE") {
    getBoolean("ExperimentalSharedPrefs.SHOW_TRACKABLES_ONLY", false)
  }

  // Same pattern as empty grids: the filter flag counts only while its experimental switch is on.
  val showTrackablesOnly: Boolean =
      prefContext.getSharedPrefs("Filters.NAMESPACE") { getBoolean("Filters.SHOW_TRACKABLE_CACHES_ONLY", false) } && prefEnabled
  return showTrackablesOnly
}

fun FilterSharedPrefs.getTerrainSharedPref(): RatingFilters.TerrainFilter =
    prefContext.getSharedPrefs("Filters.NAMESPACE") {
  val value: String = getString("Filters.TERRAIN_STRING", "")!!
  // Blank is read as an empty terrain list, which mirrors the empty string the setter stores.
  if (value.isBlank()) {
    RatingFilters.TerrainFilter(emptyList())
  } else {
    RatingFilters.TerrainFilter(value.split(",").map { value -> value.toFloat() })
  }
}

suspend fun FilterSharedPrefs.getUserFilterPrefs(): FilterSettings {
  val userSelectedDigitalTreasures = getDigitalTreasures()
  val cacheTypes: List<SelectableItem<CacheType>> = getCacheTypeSharedPref()
  val attributes = getAttributeFilterSharedPref()
  val cacheSizes = getCacheSizeSharedPref()


  // The arguments are positional, so reordering them would change which setting gets which value.
  // An empty treasure list is passed as null.
  return FilterSettings(
      cacheTypes,
      userSelectedDigitalTreasures.ifEmpty { null },
      attributes,
      getDifficultySharedPref(),
      getTerrainSharedPref(),
      cacheSizes,
      getHideMyFindsSharedPref(),
      getHideMyCachesSharedPref(),
      getShowEmptyGridsOnlySharedPref(),
      getShowTrackableCachesOnlySharedPref(),
      getUserWantsAdventures(),
      getMinFavPointsSharedPref()
  )
}

fun FilterSharedPrefs.getUserWantsAdventures() = prefContext.getSharedPrefs("Filters.NAMESPACE") {
    // Adventures are shown by default until setUserWantsAdventures stores false.
    getBoolean("Filters.SHOW_ADVENTURES", true)
  }

fun FilterSharedPrefs.setAttributeFilterSharedPref(appliedAttributes: List<SelectableItem<Attribute>>) {
  prefContext.editSharedPrefs("Filters.NAMESPACE") {
    putString("Filters.APPLIED_ATTRIBUTES", appliedAttributes.serializeToString { it.id })
  }
}

fun FilterSharedPrefs.setCacheSizeSharedPref(cacheSizes: List<SelectableItem<CacheSize>>) {
  prefContext.editSharedPrefs("Filters.NAMESPACE") {
    putString("Filters.CACHE_SIZES", cacheSizes.serializeToString { it.id })
  }
}

fun FilterSharedPrefs.setCacheTypeSharedPref(cacheTypes: List<SelectableItem<CacheType>>) {
  prefContext.editSharedPrefs("Filters.NAMESPACE") {
    putString("Filters.CACHE_TYPES", cacheTypes.serializeToString { it.id })
  }
}

fun FilterSharedPrefs.setDifficultySharedPref(difficulty: RatingFilters.DifficultyFilter) {
  prefContext.editSharedPrefs("Filters.NAMESPACE") {
    // When the values contain every entry of DifficultyConstants.all(), "" is stored, and the
    // getter reads that back as an empty list. Otherwise, for example, [1.0, 2.5] is stored as
    // "1.0,2.5".
    putString("Filters.DIFFICULTY_STRING", if (difficulty.values.containsAll(DifficultyConstants.all())) {
      ""
    } else {
      difficulty.values.joinToString(",") })
  }
}

fun FilterSharedPrefs.setHideMyCachesSharedPref(hideMyCaches: Boolean) {
  prefContext.editSharedPrefs("Filters.NAMESPACE") {
    putBoolean("Filters.HIDE_MY_CACHES", hideMyCaches)
  }
}

fun FilterSharedPrefs.setHideMyFindsSharedPref(hideMyFinds: Boolean) {
  prefContext.editSharedPrefs("Filters.NAMESPACE") {
    putBoolean("Filters.HIDE_MY_FINDS", hideMyFinds)
  }
}

fun FilterSharedPrefs.setMinFavPointsSharedPref(minFavPoints: Int) {
  prefContext.editSharedPrefs("Filters.NAMESPACE") {
    putInt("Filters.MIN_FAV_POINTS", minFavPoints)
  }
}

fun FilterSharedPrefs.setShowEmptyGridsOnlySharedPref(showEmptyGridsOnly: Boolean) {
  prefContext.editSharedPrefs("Filters.NAMESPACE") {
    putBoolean("Filters.SHOW_EMPTY_GRIDS_ONLY", showEmptyGridsOnly)
  }
}

fun FilterSharedPrefs.setShowTrackableCachesOnlySharedPref(showTrackablesOnly: Boolean) {
  prefContext.editSharedPrefs("Filters.NAMESPACE") {
    putBoolean("Filters.SHOW_TRACKABLE_CACHES_ONLY", showTrackablesOnly)
  }
}

fun FilterSharedPrefs.setTerrainSharedPref(terrain: RatingFilters.TerrainFilter) {
  prefContext.editSharedPrefs("Filters.NAMESPACE") {
    // Same rule as difficulty, also checked against DifficultyConstants.all(): full coverage is
    // stored as "".
    putString("Filters.TERRAIN_STRING",
        if (terrain.values.containsAll(DifficultyConstants.all())) {
          ""
        } else { terrain.values.joinToString(",") })
  }
}

suspend fun FilterSharedPrefs.saveDigitalTreasures(campaigns: List<DigitalTreasureEntry>) {
  database.digitalTreasureDao().replaceAll(campaigns)
}

/**
 * Returns the treasures as stored, with their selection flags unchanged, unlike
 * defaultDigitalTreasurePrefs.
 */
suspend fun FilterSharedPrefs.getDigitalTreasures() = database.digitalTreasureDao().getAll()
