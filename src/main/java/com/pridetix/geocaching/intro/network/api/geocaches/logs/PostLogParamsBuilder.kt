/*
 * Supplies the query parameters for a log post request, as a function that appends them to a
 * caller-supplied parameter list.
 */
package com.pridetix.geocaching.intro.network.api.geocaches.logs

import com.pridetix.geocaching.intro.network.QueryParam
import com.pridetix.geocaching.intro.network.addQueryParam

// Query parameters added when posting a log.
private class PostLogParamsBuilder : (MutableList<QueryParam>) -> Unit {
    /**
     * Changes the caller's list in place, so parameters already in it are kept.
     */
    override fun invoke(paramBuilder: MutableList<QueryParam>) {
        paramBuilder.addQueryParam("deleteDrafts", true)
    }
}
