/*
 * Ignores its argument and always returns null for any input.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

object NullReturningFunction : (Any?) -> Void? {
    override fun invoke(p1: Any?): Void? = null
}
