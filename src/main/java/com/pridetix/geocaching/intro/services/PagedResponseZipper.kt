/*
 * Combines a geocache list with its list metadata into one paged response, as an Rx zip function.
 */
package com.pridetix.geocaching.intro.services

import com.welviro.api.list.type.ListInfo
import com.welviro.api.type.PagedResponse
import com.pridetix.geocaching.intro.types.LegacyGeocache
import rx.functions.Func2

internal object PagedResponseZipper :  Func2<List<LegacyGeocache>, ListInfo, PagedResponse<LegacyGeocache>> {
    override fun call(geocaches: List<LegacyGeocache>?, listInfo: ListInfo?): PagedResponse<LegacyGeocache> {
        // The total comes from listInfo.count, the first argument is null, and a null input throws
        // NullPointerException.
        return PagedResponse(null, listInfo!!.count, geocaches!!)
    }
}
