/*
 * Builds map filter state from two sources: saved digital-treasure filters, narrowed to campaigns
 * that are live at a time read from debug prefs, and the arguments of a filter deep link. For a
 * deep link, createFilterFromDeepLink first checks the keys in the raw query with
 * validateDeepLinkQuery. Each parse method then splits its comma-separated argument, converts
 * every entry and range-checks it, throwing on the first bad one. Any exception turns into a
 * FilterCriteria with hasError set. The apply methods re-mark saved FilterOption lists by id, and
 * treasure prefs are saved in the application scope without waiting.
 */
package com.pridetix.geocaching.intro.geocachefilter

import attributes.AttributeFilterUtil

import com.pridetix.geocaching.intro.DeepLinkArgs
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.campaigns.CampaignState
import com.pridetix.geocaching.intro.campaigns.CampaignStatusHelper
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.geocache.model.Attribute
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.sharedprefs.FilterPreferencesRepo
import com.pridetix.geocaching.intro.util.FilterOption

import criteria.FilterCriteria

import ke.s0_2

import kotlinx.coroutines.launch

import treasure.CampaignBannerState

import debug.DebugPrefs
import debug.campaignTime

class FilterRepository(
        private val debugSharedPrefs: DebugPrefs,
        private val filterSharedPrefs: FilterPreferencesRepo
) {

    /**
     * Returns saved treasure filters grouped by campaignId, keeping only campaigns whose state at
     * the debug campaign time is Active or Live. If no filters are saved, it returns early without
     * opening the database. Example: filters for campaigns 3 and 7, with only 3 live, give {3:
     * [filters of 3]}.
     */
    suspend fun getCampaignFilters(): Map<Int, List<CampaignBannerState>> {
        val digitalTreasureFilters = filterSharedPrefs.digitalTreasurePrefs()
        if (digitalTreasureFilters.isEmpty()) return emptyMap()

        val digitalTreasureCampaignDao = GeoDatabase.getInstance().digitalTreasureCampaignDao()
        val campaigns = digitalTreasureCampaignDao.getAllCampaignsSaved()

        val filterTime = debugSharedPrefs.campaignTime()

        val activeCampaigns = campaigns.filter {
            val state = CampaignStatusHelper.stateAt(it, filterTime)
            state == CampaignState.Active || state == CampaignState.Live
        }

        // Filters whose campaignId has no saved campaign row are dropped as well, since they never
        // appear in this list.
        val activeCampaignIds = activeCampaigns.map { it.id }

        val activeFilters = digitalTreasureFilters.filter {
            activeCampaignIds.contains(it.campaignId)
        }

        return activeFilters.groupBy { it.campaignId }
    }

    /**
     * Splits on commas and converts each entry with toInt, so "1, 2" or an empty entry throws
     * NumberFormatException. An id whose Attribute is not in the supported set throws
     * IllegalStateException through error. An absent argument gives null, not an empty list.
     */
    fun parseAttributeIds(deepLinkArgs: DeepLinkArgs): List<Int>? {
        return deepLinkArgs.attributes?.let {
            val attributes = it.split(",")
            attributes.map { singleAttribute ->
                val parsedAttribute = singleAttribute.toInt()
                if (Attribute.fromId(parsedAttribute) !in AttributeFilterUtil.supportedAttributes()) {
                    error("Invalid attributeID argument: $parsedAttribute")
                }
                parsedAttribute
            }
        }
    }

    /**
     * Each value must lie in 1.0..5.0 inclusive: "1.5,3" gives [1.5, 3.0], while "0.5" or "5.5"
     * throws.
     */
    fun parseDifficulties(deepLinkArgs: DeepLinkArgs): List<Float>? {
        return deepLinkArgs.difficulties?.let {
            val difficulties = it.split(",")
            difficulties.map { singleDifficulty ->
                val parsedDifficulty = singleDifficulty.toFloat()
                if (parsedDifficulty !in 1.0..5.0) {
                    error("invalid cache difficulty argument: $parsedDifficulty")
                }
                parsedDifficulty
            }
        }
    }

    fun parseCacheSizes(deepLinkArgs: DeepLinkArgs): List<Int>? {
        return deepLinkArgs.cacheSizes?.let {
            val cacheSizes = it.split(",")
            cacheSizes.map { singleCacheSize ->
                val parsedCacheSize = singleCacheSize.toInt()
                // Rejects an id that fromId maps to NOT_CHOSEN unless it equals NOT_CHOSEN's own
                // id. That id itself passes, and any other id resolving to NOT_CHOSEN throws.
                val cacheSize = CacheSize.NOT_CHOSEN
                if (parsedCacheSize != cacheSize.id && CacheSize.fromId(parsedCacheSize) == cacheSize) {
                    error("Invalid cache size argument: $parsedCacheSize")
                }
                parsedCacheSize
            }
        }
    }

    /**
     * Uses the same inclusive 1.0..5.0 check as difficulties, so "2,4.5" passes and "0" throws.
     */
    fun parseTerrains(deepLinkArgs: DeepLinkArgs): List<Float>? {
        return deepLinkArgs.terrains?.let {
            val terrains = it.split(",")
            terrains.map { singleTerrain ->
                val parsedTerrain = singleTerrain.toFloat()
                if (parsedTerrain !in 1.0..5.0) {
                    error("invalid cache terrain argument: $parsedTerrain")
                }
                parsedTerrain
            }
        }
    }

    /**
     * Accepts a type id only if CacheType.fromId maps it into filterableTypes; any other id
     * throws.
     */
    fun parseCacheTypes(deepLinkArgs: DeepLinkArgs): List<Int>? {
        return deepLinkArgs.cacheTypes?.let {
            val cacheTypes = it.split(",")
            cacheTypes.map { singleType ->
                val parsedType = singleType.toInt()
                if (CacheType.fromId(parsedType) !in CacheType.filterableTypes()) {
                    error("Invalid Cache Type Argument: $parsedType")
                }
                parsedType
            }
        }
    }

    /**
     * Only 0 or 1 are allowed: "1" gives 1, "2" throws, and a non-numeric value throws
     * NumberFormatException.
     */
    fun parseHideMyFinds(deepLinkArgs: DeepLinkArgs): Int? {
        return deepLinkArgs.hideMyFinds?.let {
            val parsedValue = it.toInt()
            if (parsedValue !in 0..1) {
                error("invalid hideMyFinds argument: $parsedValue")
            }
            parsedValue
        }
    }

    fun parseHideOwnedCaches(deepLinkArgs: DeepLinkArgs): Int? {
        return deepLinkArgs.hideOwnedCaches?.let {
            val parsedValue = it.toInt()
            if (parsedValue !in 0..1) {
                error("Invalid hideOwnedCaches argument: $parsedValue")
            }
            parsedValue
        }
    }

    /**
     * Allows 0..9999 inclusive, so "10000" or "-1" throws.
     */
    fun parseMinFavoritePoints(deepLinkArgs: DeepLinkArgs): Int? {
        return deepLinkArgs.minFavoritePoints?.let {
            val parsedValue = it.toInt()
            if (parsedValue !in 0..9999) {
                error("Invalid minimum favorite points argument: $parsedValue")
            }
            parsedValue
        }
    }

    /**
     * Matching is case-sensitive. Only the exact texts "TRUE" and "FALSE" are accepted, and "true"
     * throws IllegalArgumentException.
     */
    fun parseIncludeAdventures(deepLinkArgs: DeepLinkArgs): Boolean? {
        return when (val includeAdventures = deepLinkArgs.includeAdventures) {
            "TRUE" -> true
            "FALSE" -> false
            null -> {
                null
            }
            else -> {
                throw IllegalArgumentException("Invalid include adventures argument: $includeAdventures")
            }
        }
    }

    /**
     * Gives the default treasure filters for one campaign, or an empty list if none match its id.
     */
    suspend fun getDefaultTreasureFilterForCampaign(campaignId: Int): List<CampaignBannerState> {
        return filterSharedPrefs.defaultDigitalTreasurePrefs().filter { treasureFilter ->
            treasureFilter.campaignId == campaignId
        }
    }

    /**
     * Returns the launched Job at once, so a read made right after this call may still see the old
     * prefs.
     */
    fun saveDigitalTreasurePrefsAsync(treasurePrefs: List<CampaignBannerState>) =
        GeoApplication.applicationScope.launch(s0_2.b()) {
            filterSharedPrefs.saveDigitalTreasurePrefs(treasurePrefs)
        }

    /**
     * Keeps every saved option and overwrites its isSelected flag. The flag is true only when the
     * option's id appears in the deep-link ids, so options left out of the link become unselected.
     */
    fun applyAttributeFilters(
        cacheAttributeIds: List<Int>, attributeFilterSharedPref: List<FilterOption<Attribute>>
    ): List<FilterOption<Attribute>> {
        return attributeFilterSharedPref.map { filterPref ->
            filterPref.copy(isSelected = filterPref.value.id in cacheAttributeIds)
        }
    }

    fun createDifficultyFilter(cacheDifficulties: List<Float>): FilterOptions.DifficultyFilter {
        return FilterOptions.DifficultyFilter(cacheDifficulties)
    }

    fun applyCacheSizeFilters(
        cacheSizes: List<Int>, cacheSizeSharePref: List<FilterOption<CacheSize>>
    ): List<FilterOption<CacheSize>> {
        return cacheSizeSharePref.map { filterPref ->
            filterPref.copy(isSelected = filterPref.value.id in cacheSizes)
        }
    }

    fun createTerrainFilter(cacheTerrains: List<Float>): FilterOptions.TerrainFilter {
        return FilterOptions.TerrainFilter(cacheTerrains)
    }

    fun applyCacheTypeFilters(
        cacheTypes: List<Int>, cacheTypeSharedPref: List<FilterOption<CacheType>>
    ): List<FilterOption<CacheType>> {
        return cacheTypeSharedPref.map { filterPref ->
            filterPref.copy(isSelected = filterPref.value.id in cacheTypes)
        }
    }

    /**
     * A null deepLinkArgs gives a default FilterCriteria. Otherwise the raw URI is read from the
     * intent that navigation stores under the deep-link key in navArgs.
     */
    fun createFilterFromDeepLink(
        deepLinkArgs: DeepLinkArgs?, navArgs: android.os.Bundle?
    ): FilterCriteria {
        return deepLinkArgs?.let {
            try {
                val uri = (navArgs?.get("android-support-nav:controller:deepLinkIntent") as? android.content.Intent)?.dataString
                // Keeps the text after the first '?'. With no '?' or no intent, the query is null
                // and validation accepts it.
                val query = uri?.split("?")?.let { urlComponents ->
                    if (urlComponents.size > 1) urlComponents[1]
                    else null
                }

                validateDeepLinkQuery(query)

                // Runs only after validation passes. An exception from validation or any parser
                // yields hasError = true, which discards arguments that did parse.
                FilterCriteria(
                    parseCacheTypes(deepLinkArgs) ?: emptyList(),
                    parseIncludeAdventures(deepLinkArgs),
                    parseCacheSizes(deepLinkArgs) ?: emptyList(),
                    parseDifficulties(deepLinkArgs) ?: emptyList(),
                    parseTerrains(deepLinkArgs) ?: emptyList(),
                    parseAttributeIds(deepLinkArgs) ?: emptyList(),
                    parseHideMyFinds(deepLinkArgs),
                    parseHideOwnedCaches(deepLinkArgs),
                    parseMinFavoritePoints(deepLinkArgs)
                )

            } catch (e: Exception) {
                FilterCriteria(hasError = true)
            }
        } ?: FilterCriteria()
    }

    /**
     * Each '&'-separated parameter must start with one of these keys; startsWith matches the start
     * only, so "ct=5" passes and "x=1" throws. A parameter equal to a bare key such as "d=" throws
     * for the missing value. The values themselves are left for the parse methods.
     */
    fun validateDeepLinkQuery(query: String?) {
        val arguments = listOf(
            "ct=",
            "ia=",
            "cs=",
            "d=",
            "t=",
            "att=",
            "hf=",
            "ho=",
            "fp="
        )
        // A missing query is valid; every given parameter must be a known key followed by a value.
        query?.split("&")?.forEach { queryParam ->
            if (arguments.none { queryParam.startsWith(it) }) {
                error("invalid argument value.")
            }
            if (arguments.any { queryParam == it }) {
                error("no value passed.")
            }
        }
    }
}
