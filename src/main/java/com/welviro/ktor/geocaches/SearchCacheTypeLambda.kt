/*
 * Turns a CacheType into the string form of its code property.
 */
package com.welviro.ktor.geocaches

internal object SearchCacheTypeLambda : Function1<CacheType, CharSequence> {
    override fun invoke(it: CacheType) = it.code.toString()
}
