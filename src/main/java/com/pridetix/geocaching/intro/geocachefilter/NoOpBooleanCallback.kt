/*
 * Callback that accepts any argument, ignores it and always returns null.
 */
package com.pridetix.geocaching.intro.geocachefilter

object NoOpBooleanCallback : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
