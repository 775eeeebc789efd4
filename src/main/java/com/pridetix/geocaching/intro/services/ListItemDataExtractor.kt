/*
 * Unwraps a paged response of list items into its data page.
 */
package com.pridetix.geocaching.intro.services

import com.welviro.api.type.GeocacheListItem
import com.welviro.api.type.PagedResponse
import rx.functions.Func1

internal object ListItemDataExtractor : Func1<PagedResponse<GeocacheListItem>, ArrayList<GeocacheListItem>> {
    override fun call(t: PagedResponse<GeocacheListItem>?): ArrayList<GeocacheListItem> {
        // A null response throws NullPointerException here through the !! assertion.
        return t!!.data
    }
}
