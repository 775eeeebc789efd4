/*
 * Acts as an identity function on Int: every input is returned exactly as given.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

object SearchParamsListTwo : (Int) -> Int {

    override operator fun invoke(it: Int): Int {
        return it
    }
}
