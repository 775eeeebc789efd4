/*
 * Placeholder callback: it takes any argument, does nothing and returns null.
 */
package com.pridetix.geocaching.intro.geocachefilter

object NoOpCallback : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
