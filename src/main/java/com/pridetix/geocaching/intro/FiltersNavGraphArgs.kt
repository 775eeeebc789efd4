/*
 * Carries the ten optional filter arguments of a navigation destination as raw strings, and
 * rebuilds them from a Bundle. fromBundle reads each argument under a key spelled exactly like its
 * property. It leaves an argument null when its key is absent, then passes all ten to the
 * constructor. No value is parsed or checked here, so flag-like and number-like arguments such as
 * hideMyFinds or minFavoritePoints reach callers as text or null.
 */
package com.pridetix.geocaching.intro

import android.os.Bundle

import androidx.navigation.NavArgs

/**
 * Every parameter defaults to null, so FiltersNavGraphArgs() means no argument is set. As a data
 * class, its equality and copy cover all ten fields.
 */
data class FiltersNavGraphArgs(
    val cacheTypes: String? = null,
    val includeAdventures: String? = null,
    val cacheSizes: String? = null,
    val cacheDifficulties: String? = null,
    val cacheTerrains: String? = null,
    val cacheAttributeIds: String? = null,
    val hideMyFinds: String? = null,
    val hideOwnedCaches: String? = null,
    val showEmptyFizzy: String? = null,
    val minFavoritePoints: String? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FiltersNavGraphArgs {
            // The bundle's class loader is set to this class's own before any value is read.
            bundle.classLoader = FiltersNavGraphArgs::class.java.classLoader
            // Each block below follows one pattern: a present key yields getString's result, and
            // an absent key yields null. getString itself gives null when the stored value is null
            // or not a String.
            val cacheTypes : String?
            if (bundle.containsKey("cacheTypes")) {
                cacheTypes = bundle.getString("cacheTypes")
            } else {
                cacheTypes = null
            }
            val includeAdventures : String?
            if (bundle.containsKey("includeAdventures")) {
                includeAdventures = bundle.getString("includeAdventures")
            } else {
                includeAdventures = null
            }
            val cacheSizes : String?
            if (bundle.containsKey("cacheSizes")) {
                cacheSizes = bundle.getString("cacheSizes")
            } else {
                cacheSizes = null
            }
            val cacheDifficulties : String?
            if (bundle.containsKey("cacheDifficulties")) {
                cacheDifficulties = bundle.getString("cacheDifficulties")
            } else {
                cacheDifficulties = null
            }
            val cacheTerrains : String?
            if (bundle.containsKey("cacheTerrains")) {
                cacheTerrains = bundle.getString("cacheTerrains")
            } else {
                cacheTerrains = null
            }
            val cacheAttributeIds : String?
            if (bundle.containsKey("cacheAttributeIds")) {
                cacheAttributeIds = bundle.getString("cacheAttributeIds")
            } else {
                cacheAttributeIds = null
            }
            val hideMyFinds : String?
            if (bundle.containsKey("hideMyFinds")) {
                hideMyFinds = bundle.getString("hideMyFinds")
            } else {
                hideMyFinds = null
            }
            val hideOwnedCaches : String?
            if (bundle.containsKey("hideOwnedCaches")) {
                hideOwnedCaches = bundle.getString("hideOwnedCaches")
            } else {
                hideOwnedCaches = null
            }
            val showEmptyFizzy : String?
            if (bundle.containsKey("showEmptyFizzy")) {
                showEmptyFizzy = bundle.getString("showEmptyFizzy")
            } else {
                showEmptyFizzy = null
            }
            val minFavoritePoints : String?
            if (bundle.containsKey("minFavoritePoints")) {
                minFavoritePoints = bundle.getString("minFavoritePoints")
            } else {
                minFavoritePoints = null
            }
            // The arguments are positional and all String?, so the compiler would not catch two
            // swapped ones; this order must match the constructor's.
            return FiltersNavGraphArgs(cacheTypes, includeAdventures, cacheSizes,
                    cacheDifficulties, cacheTerrains, cacheAttributeIds, hideMyFinds,
                    hideOwnedCaches, showEmptyFizzy, minFavoritePoints)
        }
    }
}
