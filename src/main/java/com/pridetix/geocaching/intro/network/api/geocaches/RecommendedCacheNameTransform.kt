/*
 * Returns the given string unchanged, as a CharSequence; nothing is transformed.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

object RecommendedCacheNameTransform : (String) -> CharSequence {

    override operator fun invoke(it: String): CharSequence {
        return it
    }
}
