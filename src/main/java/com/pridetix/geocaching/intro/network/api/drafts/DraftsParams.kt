/*
 * Adds paging parameters for a draft list: skip 0 and take up to 1,000 drafts.
 */
package com.pridetix.geocaching.intro.network.api.drafts

import com.pridetix.geocaching.intro.network.Param
import com.pridetix.geocaching.intro.network.addParam

internal object DraftsParams : (MutableList<Param>) -> Unit {
    override fun invoke(params: MutableList<Param>) {
        params.addParam("skip", 0)
        params.addParam("take", 1_000)
    }
}
