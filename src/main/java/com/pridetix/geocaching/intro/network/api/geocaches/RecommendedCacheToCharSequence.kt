/*
 * Returns the given string unchanged, typed as a CharSequence.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

internal object RecommendedCacheToCharSequence : (String) -> CharSequence {
    override fun invoke(value: String): CharSequence {
        return value
    }
}
