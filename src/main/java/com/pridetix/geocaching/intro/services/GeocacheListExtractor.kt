/*
 * Maps a search response to its geocache list, for use in Rx operators.
 */
package com.pridetix.geocaching.intro.services

import com.pridetix.geocaching.intro.api.model.response.SearchResponse
import com.pridetix.geocaching.intro.types.LegacyGeocache
import rx.functions.Func1

internal object GeocacheListExtractor : Func1<SearchResponse, List<LegacyGeocache>> {
    override fun call(t: SearchResponse?): List<LegacyGeocache> {
        // A null response throws NullPointerException here through the !! assertion.
        return t!!.geocaches
    }

}
