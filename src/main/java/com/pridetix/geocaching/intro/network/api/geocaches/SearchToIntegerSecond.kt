/*
 * Identity mapping that returns the given Int unchanged.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

internal object SearchToIntegerSecond : (Int) -> Int {
    override fun invoke(value: Int): Int {
        return value
    }
}
