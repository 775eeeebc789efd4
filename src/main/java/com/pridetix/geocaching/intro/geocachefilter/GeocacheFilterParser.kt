/*
 * Turns navigation filter arguments, plus the query string of a deep link, into a FilterOptions
 * value, and merges chosen ids into saved flag lists. buildFilterState is the entry point: it
 * first checks the deep-link query keys, then runs one private parser per argument. Each parser
 * splits comma-separated text, converts the numbers and enforces a range or a known-id rule. Every
 * parser reports bad input by throwing, and buildFilterState catches any exception and returns
 * FilterOptions with only the error flag set. The apply* methods sit outside that path and rewrite
 * only the enabled flag of each saved entry.
 */
package com.pridetix.geocaching.intro.geocachefilter

import android.content.Intent
import android.os.Bundle
import com.pridetix.geocaching.intro.FiltersNavGraphArgs
import com.pridetix.geocaching.intro.geocache.model.Attribute
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.util.FlaggedValue

class GeocacheFilterParser {
    /**
     * Difficulties are wrapped as Continuous values, while terrains below are copied into a
     * mutable list and wrapped as Discrete.
     */
    internal fun createDifficultyFilter(cacheDifficulties: List<Float>) =
        FilterValues.Continuous(cacheDifficulties)

    internal fun createTerrainFilter(cacheTerrains: List<Float>) =
        FilterValues.Discrete(cacheTerrains.toMutableList())

    internal fun applyCacheTypeFilters(
        cacheTypes: List<Int>,
        cacheTypeSharedPref: List<FlaggedValue<CacheType>>
    ): List<FlaggedValue<CacheType>> {
        // Keeps the saved list's order and entries and changes only enabled: with cacheTypes [3],
        // the entry whose id is 3 becomes enabled and every other entry disabled; ids in
        // cacheTypes that have no saved entry are dropped.
        return cacheTypeSharedPref.map {
            it.copy(
                enabled = cacheTypes.contains(it.value.id)
            )
        }
    }

    internal fun applyCacheSizeFilters(
        cacheSizes: List<Int>,
        cacheSizeSharePref: List<FlaggedValue<CacheSize>>
    ): List<FlaggedValue<CacheSize>> {
        // Same rule as applyCacheTypeFilters, matched on CacheSize ids.
        return cacheSizeSharePref.map {
            it.copy(
                enabled = cacheSizes.contains(it.value.id)
            )
        }
    }

    internal fun applyAttributeFilters(
        cacheAttributeIds: List<Int>,
        attributeFilterSharedPref: List<FlaggedValue<Attribute>>
    ): List<FlaggedValue<Attribute>> {
        // Same rule, matched on attribute ids; an empty id list disables every saved entry.
        return attributeFilterSharedPref.map {
            it.copy(
                enabled = cacheAttributeIds.contains(it.value.id)
            )
        }
    }

    internal fun buildFilterState(
        filterArgs: FiltersNavGraphArgs?,
        savedInstanceState: Bundle?,
        shouldParseEmptyFizzy: Boolean
    ): FilterOptions {
        // Without navigation arguments there is nothing to parse, so the default FilterOptions is
        // returned and the deep-link check is skipped.
        if (filterArgs == null) {
            return FilterOptions()
        }
        var is_error = false
        try {
            //Make sure the query params are correct if parsed from a deep link.
            val intent =
                savedInstanceState?.get("android-support-nav:controller:deepLinkIntent") as? Intent
            // Only the text after the first '?' is checked, e.g. "app?ct=2&d=1.5" gives
            // "ct=2&d=1.5"; a link with no '?' yields null, and checkQueryParams then does
            // nothing.
            intent?.dataString?.apply {
                checkQueryParams(
                    this.split("?").takeIf {
                        it.size > 1
                    }?.get(
                        1
                    )
                )
            }
            // A non-numeric entry such as "2,x" makes toInt throw NumberFormatException, which the
            // catch below turns into an error result; an absent argument becomes an empty list.
            val cacheType = filterArgs.cacheTypes?.split(",")?.map {
                it.toInt()
            }?.let {
                validateCacheTypeIds(it)
            } ?: emptyList()
            val isAdventures = parseIncludeAdventures(filterArgs)

            val cacheSize = parseCacheSizes(filterArgs) ?: emptyList()

            val cacheDifficulty = parseCacheDifficulties(filterArgs) ?: emptyList()

            val cacheTerrains = parseCacheTerrains(filterArgs) ?: emptyList()

            val cacheAttributeIds = parseAttributeIds(filterArgs) ?: emptyList()

            val hideMyFinds = parseHideMyFinds(filterArgs)

            // When shouldParseEmptyFizzy is set, the argument is ignored and the value is forced
            // to 1; otherwise it is null if absent, or else 0 or 1.
            val hideEmpties = if (shouldParseEmptyFizzy) {
                1
            } else {
                parseShowEmptyFizzy(filterArgs)
            }

            val hideOwnedCaches = parseHideOwnedCaches(filterArgs)

            val minFavoritePoints = parseMinFavoritePoints(filterArgs)

            return FilterOptions(
                cacheTypes = cacheType,
                showAdventures = isAdventures,
                cacheSizes = cacheSize,
                cacheDifficulties = cacheDifficulty,
                cacheTerrains = cacheTerrains,
                cacheAttributeIds = cacheAttributeIds,
                hideMyFinds = hideMyFinds,
                showEmptyFizzy = hideEmpties,
                hideOwnedCaches = hideOwnedCaches,
                minFavoritePoints = minFavoritePoints
            )
        } catch (e: Exception) {
            // Any parse or check failure lands here, so no partly parsed options are returned; the
            // result carries only the error flag.
            is_error = true
        }
        return FilterOptions(error = is_error)
    }

    private fun parseAttributeIds(filtersNavGraphArgs: FiltersNavGraphArgs): List<Int>? {
        // Null when the argument is absent; otherwise each comma-separated id must parse as Int,
        // and an unrecognized id makes check throw IllegalStateException.
        return filtersNavGraphArgs.cacheAttributeIds?.let {
            val cacheAttributeIds = it.split(",").map { it.toInt() }
            for (id in cacheAttributeIds) {
                // Every id must map to an attribute listed by
                // Attribute.recognizedAttributes.
                check(
                    Attribute.recognizedAttributes.contains(
                        Attribute.fromId(id)
                    )
                ) {
                    "Invalid attributeID argument: $id"
                }
            }
            cacheAttributeIds
        }
    }

    private fun parseCacheDifficulties(filtersNavGraphArgs: FiltersNavGraphArgs): List<Float>? {
        return filtersNavGraphArgs.cacheDifficulties?.split(",")?.map {
            val difficulty = it.toFloat()
            // The range is inclusive, so "1,5" passes and "0.5" or "5.5" throws.
            check(difficulty in 1.0..5.0) { "invalid cache difficulty argument: $difficulty" }
            difficulty
        }
    }

    private fun parseCacheTerrains(filtersNavGraphArgs: FiltersNavGraphArgs): List<Float>? {
        return filtersNavGraphArgs.cacheTerrains?.split(",")?.map {
            val terrain = it.toFloat()
            // Same inclusive 1.0 to 5.0 rule as for difficulties.
            check(terrain in 1.0..5.0) { "invalid cache terrain argument: $terrain" }
            terrain
        }
    }

    private fun parseCacheSizes(filtersNavGraphArgs: FiltersNavGraphArgs): List<Int>? {
        return filtersNavGraphArgs.cacheSizes?.split(",")?.map {
            val cacheSize = it.toInt()
            // An id passes if it equals NOT_CHOSEN's own id, or if fromId maps it to any size
            // other than NOT_CHOSEN.
            check(
                (cacheSize == CacheSize.NOT_CHOSEN.id) || (
                    CacheSize.fromId(
                        cacheSize
                    ) != CacheSize.NOT_CHOSEN
                    )
            ) {
                "Invalid cache size argument: $cacheSize"
            }
            cacheSize
        }
    }

    private fun parseIncludeAdventures(filterArgs: FiltersNavGraphArgs): Boolean? {
        // Only the exact upper-case strings are accepted: "true" in lower case throws
        // IllegalArgumentException, while an absent argument stays null.
        return when (val includeAdventures = filterArgs.includeAdventures) {
            "FALSE" -> false
            "TRUE" -> true
            null -> null
            else -> throw IllegalArgumentException("Invalid include adventures argument: $includeAdventures")
        }
    }

    private fun parseHideMyFinds(filtersNavGraphArgs: FiltersNavGraphArgs): Int? {
        // Null when absent; a present value must parse as Int and be 0 or 1.
        return filtersNavGraphArgs.hideMyFinds?.toInt()?.also { hideMyFinds ->
            check(hideMyFinds in 0..1) {
                "invalid hideMyFinds argument: $hideMyFinds"
            }
        }
    }

    private fun parseHideOwnedCaches(filtersNavGraphArgs: FiltersNavGraphArgs): Int? {
        // Same 0 or 1 rule as hideMyFinds.
        return filtersNavGraphArgs.hideOwnedCaches?.toInt()?.also {
            check(it in 0..1) {
                "Invalid hideOwnedCaches argument: $it"
            }
        }
    }

    private fun parseMinFavoritePoints(filtersNavGraphArgs: FiltersNavGraphArgs): Int? {
        return filtersNavGraphArgs.minFavoritePoints?.toInt()?.also {
            // Both ends are allowed, so 0 and 9999 pass while -1 or 10000 throws.
            check(it in 0..9999) {
                "Invalid minimum favorite points argument: $it"
            }
        }
    }

    private fun parseShowEmptyFizzy(filtersNavGraphArgs: FiltersNavGraphArgs): Int? {
        // Same 0 or 1 rule; this parser runs only when shouldParseEmptyFizzy is false.
        return filtersNavGraphArgs.showEmptyFizzy?.toInt()?.also { hideEmpties ->
            check(hideEmpties in 0..1) {
                "invalid showEmptyFizzy argument: $hideEmpties"
            }
        }
    }

    private fun validateCacheTypeIds(cacheTypeIds: List<Int>?): List<Int>? {
        val cacheTypesAll = CacheType.availableTypes
        cacheTypeIds?.forEach {
            // When PROJECT_APE or HQ comes together with TRADITIONAL, those two ids pass even if
            // availableTypes lacks them; otherwise every id must be in availableTypes.
            if ((cacheTypeIds.contains(CacheType.PROJECT_APE.id) || cacheTypeIds.contains(
                        CacheType.HQ.id
                    )) && cacheTypeIds.contains(
                    CacheType.TRADITIONAL.id
                )
            ) {
                // The pair condition looks at the whole list, so order does not matter: [HQ,
                // TRADITIONAL] passes the same way as [TRADITIONAL, HQ].
                check(
                    (it == CacheType.PROJECT_APE.id) || (it == CacheType.HQ.id) || (cacheTypesAll.contains(
                        CacheType.fromId(it)
                    ))
                ) {
                    "Invalid Cache Type Argument: $it"
                }
            } else {
                check(
                    cacheTypesAll.contains(
                        CacheType.fromId(it)
                    )
                ) {
                    "Invalid Cache Type Argument: $it"
                }
            }
        }
        // The list comes back unchanged; validation either passes or throws.
        return cacheTypeIds
    }

    private fun checkQueryParams(queryParams: String?) {
        // Each key keeps its '=' so the exact-match check below can tell a key with a value from a
        // bare key.
        val argumentKeys = arrayListOf("ct=", "ia=", "cs=", "d=", "t=", "att=", "hf=", "ho=", "fp=")
        // Each '&'-separated pair must start with a listed key, so "ct=2" passes and "x=2" throws,
        // while a bare "ct=" throws because it carries no value; buildFilterState catches either
        // throw.
        queryParams?.split("&")?.forEach { param ->
            check(
                argumentKeys.any { param.startsWith(it) }
            ) {
                throw IllegalStateException("invalid argument value.")
            }
            check(
                argumentKeys.none { param == it }
            ) {
                throw IllegalStateException("no value passed.")
            }
        }
    }
}
