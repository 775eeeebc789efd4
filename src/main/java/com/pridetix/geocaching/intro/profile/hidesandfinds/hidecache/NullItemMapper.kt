/*
 * Maps every input, null included, to null.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

internal object NullItemMapper : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
