/*
 * Returns its String argument unchanged, typed as a CharSequence for text-building transforms.
 */
package com.welviro.ktor.geocaches

internal object RecommendedCacheNameLambda : Function1<String, CharSequence> {
    override fun invoke(it: String): CharSequence = it
}
