/*
 * Turns a CacheSize into the string form of its code property.
 */
package com.welviro.ktor.geocaches

internal object SearchCacheSizeLambda : Function1<CacheSize, CharSequence> {
    override fun invoke(it: CacheSize) = it.code.toString()
}
