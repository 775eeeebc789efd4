/*
 * Adds paging parameters that ask for the first draft image only: skip 0, take 1.
 */
package com.pridetix.geocaching.intro.network.api.drafts

import com.pridetix.geocaching.intro.network.Param
import com.pridetix.geocaching.intro.network.addParam

internal object DraftImageParams : (MutableList<Param>) -> Unit {
    override fun invoke(params: MutableList<Param>) {
        params.addParam("skip", 0)
        params.addParam("take", 1)
    }
}
