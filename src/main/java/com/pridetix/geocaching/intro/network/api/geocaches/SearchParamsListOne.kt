/*
 * Maps each Int to itself, so any value, including zero or negatives, returns unchanged.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

object SearchParamsListOne : (Int) -> Int {

    override operator fun invoke(it: Int): Int {
        return it
    }
}
