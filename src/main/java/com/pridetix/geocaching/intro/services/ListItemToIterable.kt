/*
 * Presents a list of list items as an Iterable for a flatMapIterable selector; the same list
 * instance is returned.
 */
package com.pridetix.geocaching.intro.services

import com.welviro.api.type.GeocacheListItem
import rx.functions.Func1

internal object ListItemToIterable : Func1<List<GeocacheListItem>, Iterable<GeocacheListItem>> {
    override fun call(t: List<GeocacheListItem>): Iterable<GeocacheListItem> = t
}
