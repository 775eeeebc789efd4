/*
 * Stores and loads map-filter choices for one user. Flags, numbers and comma-joined value lists go
 * to a private SharedPreferences namespace, while the digital treasure list is kept in the
 * database's campaign repo. Every setter goes through editPrefs, which opens an editor, runs a
 * companion write extension and finishes with apply(). Every getter goes through readPrefs, which
 * runs a companion read extension against filterPrefs, or against experimentalPrefs for experiment
 * gates. getUserFilterPrefs gathers all values into one FilterSettings snapshot and returns fixed
 * defaults for non-premium users.
 */
package com.pridetix.geocaching.intro.sharedprefs

import android.content.Context
import android.content.SharedPreferences
import attributes.allAttributes
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.geocache.model.Attribute
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocachefilter.FilterItem
import com.pridetix.geocaching.intro.geocachefilter.FilterOptions.DifficultyFilter
import com.pridetix.geocaching.intro.geocachefilter.FilterOptions.TerrainFilter
import com.pridetix.geocaching.intro.geocachefilter.FilterType
import com.pridetix.geocaching.intro.model.User
import com.pridetix.geocaching.intro.util.FilterOption
import com.pridetix.geocaching.intro.util.joinIds
import com.pridetix.geocaching.intro.util.parseIdFlags
import digitaltreasure.DigitalTreasure
import digitaltreasure.toIdArray

/**
 * Takes the database for treasure campaigns, a Context to open both preference files, and the user
 * whose premium status decides whether stored filters are honoured.
 */
class FilterPreferencesRepo(private val database: GeoDatabase, context: Context, private val user: User) {

    /**
     * Immutable snapshot of every filter setting, built by getUserFilterPrefs or defaultFilters. A
     * null digitalTreasures or showAdventures means no value was supplied.
     */
    data class FilterSettings(
        val cacheTypes: List<FilterOption<CacheType>>,
        val digitalTreasures: List<DigitalTreasure>?,
        val attributes: List<FilterOption<Attribute>>,
        val difficulty: DifficultyFilter,
        val terrain: TerrainFilter,
        val cacheSizes: List<FilterOption<CacheSize>>,
        val hideMyFinds: Boolean,
        val hideMyCaches: Boolean,
        val showEmptyGridsOnly: Boolean,
        val showTrackablesOnly: Boolean,
        val showAdventures: Boolean?,
        val minFavPoints: Int
    ) {
        /**
         * Reports whether any field differs from the show-everything state. That state means every
         * cache type and size is selected, no treasure is disabled, no attribute is selected, the
         * difficulty and terrain lists are empty, every toggle is off, adventures are not
         * explicitly false, and minFavPoints is 0. Example: all types selected but one size
         * deselected gives true.
         */
        fun hasActiveFilters(): Boolean {
            val isCacheTypesApplied = cacheTypes.any { !it.selected }
            // A null treasure list counts as no treasure filter.
            val isTreasuresApplied = digitalTreasures?.any { !it.enabled } ?: false
            val isAttributesApplied = attributes.any { it.selected }
            // An empty values list means no range restriction, which is what readDifficulty
            // returns for non-premium users or a blank stored string.
            val isDifficultyApplied = difficulty.values.isNotEmpty()
            val isTerrainApplied = terrain.values.isNotEmpty()
            val isCacheSizesApplied = cacheSizes.any { !it.selected }
            // Only an explicit false counts, so both null and true leave adventures unfiltered.
            val isAdventuresApplied = showAdventures == false
            val isMinFavPointsApplied = minFavPoints != 0
            val message = """
                Are filters applied? 
                CacheTypes: $isCacheTypesApplied, 
                Treasures: $isTreasuresApplied, 
                Attributes: $isAttributesApplied, 
                Difficulty: $isDifficultyApplied,
                Terrain: $isTerrainApplied,
                CacheSizes: $isCacheSizesApplied,
                Adventures: $isAdventuresApplied,
                Hide My Finds: $hideMyFinds, 
                Hide My Caches: $hideMyCaches, 
                Show Empty Fizzies Only: $showEmptyGridsOnly,
                Min fave point filter: $isMinFavPointsApplied
            """.trimIndent()
            return isCacheTypesApplied || isTreasuresApplied || isAttributesApplied || isDifficultyApplied || isTerrainApplied || isCacheSizesApplied || hideMyFinds || hideMyCaches || showEmptyGridsOnly || showTrackablesOnly || isAdventuresApplied || isMinFavPointsApplied
        }

        /**
         * Treasures are shown as an id array via toIdArray, and a null list prints as "null".
         */
        override fun toString(): String {
            return "Filter - CacheTypes = $cacheTypes" +
                    "\nFilter - TreasureTypes = ${digitalTreasures?.toIdArray()}" +
                    "\nFilter - Applied Attributes = $attributes" +
                    "\nFilter - Difficulty Range = $difficulty" +
                    "\nFilter - Terrain Range = $terrain" +
                    "\nFilter - CacheSizes = $cacheSizes" +
                    "\nFilter - Hide My Finds = $hideMyFinds" +
                    "\nFilter - Hide My Caches = $hideMyCaches" +
                    "\nFilter - Show Empty Grids Only = $showEmptyGridsOnly" +
                    "\nFilter - Show Caches With Trackables Only = $showTrackablesOnly" +
                    "\nFilter - Show Adventures = $showAdventures" +
                    "\nFilter - Min favorite points = $minFavPoints"
        }
    }

    /**
     * Holds every key written by the setters, and is the namespace wiped by clearFilters.
     */
    private val filterPrefs = context.getSharedPreferences("Filters.NAMESPACE", Context.MODE_PRIVATE)
    /**
     * Only read here, to gate the empty-grids and trackables toggles.
     */
    private val experimentalPrefs: SharedPreferences = context.getSharedPreferences("ExperimentalSharedPrefs.NAME_SPACE", Context.MODE_PRIVATE)

    /**
     * Baseline values that defaultFilters copies into the snapshot returned for non-premium users.
     */
    private var showEmptyGridsOnly = false
    private var showTrackablesOnly = false
    private var hideMyCaches = false
    private var hideMyFinds = false
    private var minFavPoints = 0
    private val showAdventures = true
    private val attributes: List<FilterOption<Attribute>> = emptyList()


    companion object {
        // Both the stored toggle and the experiment flag must be true. A missing key reads as
        // false.
        private fun SharedPreferences.readShowEmptyGridsOnly(hasExperiment: Boolean): Boolean =
            getBoolean(KEY_SHOW_EMPTYGRIDSONLY, false)
                    && hasExperiment

        private fun SharedPreferences.readAppliedAttributes(): Map<Int, Boolean> =
            parseIdFlags(getString(KEY_APPLIED_ATTRIBUTES, ""))

        private fun SharedPreferences.readDifficulty(repo: FilterPreferencesRepo): DifficultyFilter {
            // A missing key yields "", which is blank, so the empty filter is returned.
            val string = getString(KEY_DIFFICULTY_STRING, "")!!
            // Non-premium users always get an empty filter, whatever is stored. Example: "1.5,2,3"
            // becomes [1.5, 2.0, 3.0]. A piece that is not a number makes toFloat throw
            // NumberFormatException.
            val difficulty: DifficultyFilter = if (repo.user.isPremium() && string.isNotBlank()) {
                string.split(",").map { it.toFloat() }.let { DifficultyFilter(it) }
            } else {
                DifficultyFilter(emptyList())
            }
            return difficulty
        }

        private fun SharedPreferences.readShowTrackableCachesOnly(hasExperiment: Boolean): Boolean =
            getBoolean(KEY_SHOW_TRACKABLE_CACHES_ONLY, false)
                    && hasExperiment

        private fun SharedPreferences.readHideMyFinds(): Boolean = getBoolean(KEY_HIDE_MY_FINDS, false)
        // Same parsing and premium gate as readDifficulty, but on the terrain key.
        private fun SharedPreferences.readTerrain(repo: FilterPreferencesRepo): TerrainFilter {
            val string = getString(KEY_TERRAIN_STRING, "")!!
            val terrain: TerrainFilter = if (repo.user.isPremium() && string.isNotBlank()) {
                string.split(",").map { it.toFloat() }.let { TerrainFilter(it) }
            } else {
                TerrainFilter(emptyList())
            }
            return terrain
        }

        private fun SharedPreferences.readShowEmptyFizzies(): Boolean = getBoolean(KEY_SHOW_EMPTY_FIZZIES, false)
        private fun SharedPreferences.readShowTrackablesOnly(): Boolean = getBoolean(KEY_SHOW_TRACKABLES_ONLY, false)
        // Yields the stored map for the cache types key, with "" passed when the key is missing.
        private fun SharedPreferences.readCacheTypes(): Map<Int, Boolean> =
            parseIdFlags(getString(KEY_CACHE_TYPES, ""))

        private fun SharedPreferences.readCacheSizes(): Map<Int, Boolean> =
            parseIdFlags(getString(KEY_CACHE_SIZES, ""))

        private fun SharedPreferences.readHideMyCaches(): Boolean = getBoolean(KEY_HIDE_MY_CACHES, false)
        private fun SharedPreferences.readMinFavPoints(): Int = getInt(KEY_MIN_FAV_POINTS, 0)
        // Defaults to true, so adventures are shown until the user turns them off.
        private fun SharedPreferences.readShowAdventures(): Boolean = getBoolean(KEY_SHOW_ADVENTURES, true)

        private fun SharedPreferences.Editor.writeAppliedAttributes(attributes: List<FilterOption<Attribute>>) =
            putString(KEY_APPLIED_ATTRIBUTES, attributes.joinIds { it.id })

        // If the values cover everything in FilterType.allValues(), "" is stored, which reads back
        // as an empty, unrestricted filter. Otherwise the values are joined with commas, e.g.
        // [1.0, 2.5] becomes "1.0,2.5", which readDifficulty splits back into floats.
        private fun SharedPreferences.Editor.writeDifficulty(difficulty: DifficultyFilter) =
            putString(KEY_DIFFICULTY_STRING, if (difficulty.values.containsAll(FilterType.allValues())) "" else difficulty.values.joinToString(","))

        private fun SharedPreferences.Editor.writeShowEmptyGridsOnly(showEmptyGridsOnly: Boolean) =
            putBoolean(KEY_SHOW_EMPTYGRIDSONLY, showEmptyGridsOnly)

        private fun SharedPreferences.Editor.writeShowTrackableCachesOnly(showTrackableCachesOnly: Boolean) =
            putBoolean(KEY_SHOW_TRACKABLE_CACHES_ONLY, showTrackableCachesOnly)

        private fun SharedPreferences.Editor.writeCacheTypes(cacheTypes: List<FilterOption<CacheType>>) =
            putString(KEY_CACHE_TYPES, cacheTypes.joinIds { it.id })

        private fun SharedPreferences.Editor.writeCacheSizes(cacheSizes: List<FilterOption<CacheSize>>) =
            putString(KEY_CACHE_SIZES, cacheSizes.joinIds { it.id })

        private fun SharedPreferences.Editor.writeHideMyCaches(hideMyCaches: Boolean) =
            putBoolean(KEY_HIDE_MY_CACHES, hideMyCaches)

        private fun SharedPreferences.Editor.writeHideMyFinds(hideMyFinds: Boolean) =
            putBoolean(KEY_HIDE_MY_FINDS, hideMyFinds)

        private fun SharedPreferences.Editor.writeMinFavPoints(minFavPoints: Int) =
            putInt(KEY_MIN_FAV_POINTS, minFavPoints)

        private fun SharedPreferences.Editor.writeShowAdventures(showAdventures: Boolean) =
            putBoolean(KEY_SHOW_ADVENTURES, showAdventures)

        // Same full-range-to-empty rule as writeDifficulty, stored under the terrain key.
        private fun SharedPreferences.Editor.writeTerrain(terrain: TerrainFilter) =
            putString(KEY_TERRAIN_STRING, if (terrain.values.containsAll(FilterType.allValues())) "" else terrain.values.joinToString(","))

        private const val KEY_APPLIED_ATTRIBUTES = "Filters.APPLIED_ATTRIBUTES"
        private const val KEY_DIFFICULTY_STRING = "Filters.DIFFICULTY_STRING"
        private const val KEY_SHOW_EMPTYGRIDSONLY = "Filters.SHOW_EMPTY_GRIDS_ONLY"
        private const val KEY_SHOW_TRACKABLE_CACHES_ONLY = "Filters.SHOW_TRACKABLE_CACHES_ONLY"
        private const val KEY_HIDE_MY_FINDS = "Filters.HIDE_MY_FINDS"
        private const val KEY_TERRAIN_STRING = "Filters.TERRAIN_STRING"
        private const val KEY_CACHE_TYPES = "Filters.CACHE_TYPES"

        // These two keys are read from experimentalPrefs, not filterPrefs, and nothing here writes
        // them.
        private const val KEY_SHOW_EMPTY_FIZZIES = "ExperimentalSharedPrefs.SHOW_EMPTY_FIZZY"
        private const val KEY_SHOW_TRACKABLES_ONLY = "ExperimentalSharedPrefs.SHOW_TRACKABLES_ONLY"

        private const val KEY_CACHE_SIZES = "Filters.CACHE_SIZES"
        private const val KEY_HIDE_MY_CACHES = "Filters.HIDE_MY_CACHES"
        private const val KEY_MIN_FAV_POINTS = "Filters.MIN_FAV_POINTS"
        private const val KEY_SHOW_ADVENTURES = "Filters.SHOW_ADVENTURES"
        // Marks every key in the editor's preference file for removal. Through editPrefs that is
        // filterPrefs only, so the experiment flags and the database treasures survive.
        private fun SharedPreferences.Editor.clearEditor() = clear()
    }

    /**
     * Every cache type is selected, and the treasure and size lists are empty. Difficulty and
     * terrain come from the FilterItem category defaults, and the remaining fields copy the
     * baseline properties.
     */
    private fun defaultFilters(): FilterSettings {
        return FilterSettings(
            cacheTypes = CacheType.entries.map { FilterOption(it, true) },
            digitalTreasures = emptyList(),
            attributes = attributes,
            difficulty = FilterItem.Category.Difficulty.defaultFilter(),
            terrain = FilterItem.Category.Terrain.defaultFilter(),
            cacheSizes = emptyList(),
            hideMyFinds = hideMyFinds,
            hideMyCaches = hideMyCaches,
            showEmptyGridsOnly = showEmptyGridsOnly,
            showTrackablesOnly = showTrackablesOnly,
            showAdventures = showAdventures,
            minFavPoints = minFavPoints
        )
    }


    /**
     * Runs the receiver lambda on p, which is filterPrefs unless a caller passes
     * experimentalPrefs.
     */
    fun <R> readPrefs(p: SharedPreferences = filterPrefs, getValue: SharedPreferences.() -> R): R {
        return getValue(p)
    }

    /**
     * Each setter below writes one key through editPrefs, so each call is its own apply().
     */
    fun setDifficulty(difficulty: DifficultyFilter) = editPrefs { writeDifficulty(difficulty) }
    fun setHideMyCaches(hideMyCaches: Boolean) = editPrefs { writeHideMyCaches(hideMyCaches) }
    fun setHideMyFinds(hideMyFinds: Boolean) = editPrefs { writeHideMyFinds(hideMyFinds) }
    fun setMinFavPoints(minFavPoints: Int) = editPrefs { writeMinFavPoints(minFavPoints) }
    fun setShowEmptyGridsOnly(showEmptyGridsOnly: Boolean) = editPrefs { writeShowEmptyGridsOnly(showEmptyGridsOnly) }
    fun setShowTrackableCachesOnly(showTrackableCachesOnly: Boolean) = editPrefs { writeShowTrackableCachesOnly(showTrackableCachesOnly) }
    fun setTerrain(terrain: TerrainFilter) = editPrefs { writeTerrain(terrain) }
    fun setShowAdventures(showAdventures: Boolean) = editPrefs { writeShowAdventures(showAdventures) }
    /**
     * Hands the whole list to replaceAll on the campaign repo. It must be called from a coroutine.
     */
    suspend fun setDigitalTreasures(treasures: List<DigitalTreasure>) {
        database.digitalTreasureCampaignRepo().replaceAll(treasures)
    }

    fun clearFilters() = editPrefs { clearEditor() }

    /**
     * Returns every stored campaign copied with enabled = true. The copies are not written back,
     * so stored state is unchanged.
     */
    suspend fun defaultDigitalTreasurePrefs(): List<DigitalTreasure> = database.digitalTreasureCampaignRepo()
        .getAll()
        .map { it.copy(enabled = true) }

    /**
     * The lambda must return the editor, which every put* and clear call does, so the chain can
     * end in apply(). That call updates memory at once and writes to disk in the background.
     */
    fun editPrefs(put: SharedPreferences.Editor.() -> SharedPreferences.Editor) {
        filterPrefs.edit().put().apply()
    }

    fun getAttributeFilters(): List<FilterOption<Attribute>> {
        // Non-premium users see no attribute filters, so hasActiveFilters treats attributes as
        // unapplied.
        if (!user.isPremium()) return emptyList()
        // Attributes missing from the stored map default to unselected. Cache sizes and types
        // instead default to selected.
        return readPrefs { readAppliedAttributes() }.let { applied ->
            allAttributes().map { FilterOption(it, applied.getOrDefault(it.id, false)) }
        }
    }

    fun getCacheSizeFilters(): List<FilterOption<CacheSize>> {
        // Missing ids default to selected, so an empty store shows every size.
        return readPrefs { readCacheSizes() }.let { cacheSizesMap ->
            CacheSize.all().map { FilterOption(it, cacheSizesMap.getOrDefault(it.id, true)) }
        }
    }

    fun getCacheTypeFilters(): List<FilterOption<CacheType>> {
        // As with sizes, any type absent from the stored map counts as selected.
        return readPrefs { readCacheTypes() }.let { itFilters ->
            CacheType.all().map { FilterOption(it, itFilters.getOrDefault(it.id, true)) }
        }
    }

    /**
     * The repo is passed in so the reader can check the user's premium status.
     */
    fun getDifficulty(): DifficultyFilter = readPrefs { readDifficulty(this@FilterPreferencesRepo) }

    suspend fun getDigitalTreasurePrefs(): List<DigitalTreasure> = database.digitalTreasureCampaignRepo().getAll()

    fun getHideMyCaches(): Boolean = readPrefs { readHideMyCaches() }
    fun getHideMyFinds(): Boolean = readPrefs { readHideMyFinds() }
    fun getMinFavPoints() = readPrefs { readMinFavPoints() }
    /**
     * The experiment flag is read first from experimentalPrefs, then combined with the stored
     * toggle.
     */
    fun getShowEmptyGridsOnly(): Boolean {
        val hasExperiment = readPrefs(experimentalPrefs) { readShowEmptyFizzies() }
        return readPrefs { readShowEmptyGridsOnly(hasExperiment) }
    }

    /**
     * Same two-namespace gate as getShowEmptyGridsOnly, using the trackables experiment flag.
     */
    fun getShowTrackableCachesOnly(): Boolean {
        val hasExperiment = readPrefs(experimentalPrefs) { readShowTrackablesOnly() }
        return readPrefs { readShowTrackableCachesOnly(hasExperiment) }
    }

    fun getTerrain(): TerrainFilter = readPrefs { readTerrain(this@FilterPreferencesRepo) }

    suspend fun getUserFilterPrefs(): FilterSettings {
        // Non-premium users skip every stored value and the database call.
        if (!user.isPremium()) return defaultFilters()

        // An empty campaign list becomes null, so hasActiveFilters treats it as no treasure
        // filter.
        val digitalTreasures = getDigitalTreasurePrefs().let { if (it.isEmpty()) null else it }
        return FilterSettings(
            cacheTypes = getCacheTypeFilters(),
            digitalTreasures = digitalTreasures,
            attributes = getAttributeFilters(),
            difficulty = getDifficulty(),
            terrain = getTerrain(),
            cacheSizes = getCacheSizeFilters(),
            hideMyFinds = getHideMyFinds(),
            hideMyCaches = getHideMyCaches(),
            showEmptyGridsOnly = getShowEmptyGridsOnly(),
            showTrackablesOnly = getShowTrackableCachesOnly(),
            showAdventures = getShowAdventures(),
            minFavPoints = getMinFavPoints()
        )
    }

    fun getShowAdventures(): Boolean = readPrefs { readShowAdventures() }

    /**
     * Stores the attribute ids through writeAppliedAttributes, and getAttributeFilters reads them
     * back as selected flags.
     */
    fun setAppliedAttributes(appliedAttributes: List<FilterOption<Attribute>>) =
        editPrefs { writeAppliedAttributes(appliedAttributes) }

    fun setCacheSizes(cacheSizes: List<FilterOption<CacheSize>>) =
        editPrefs { writeCacheSizes(cacheSizes) }

    fun setCacheTypes(cacheTypes: List<FilterOption<CacheType>>) =
        editPrefs { writeCacheTypes(cacheTypes) }
}
