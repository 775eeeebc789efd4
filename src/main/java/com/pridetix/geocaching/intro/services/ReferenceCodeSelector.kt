/*
 * Maps each list item to its reference code string, for Rx map operators.
 */
package com.pridetix.geocaching.intro.services

import com.welviro.api.type.GeocacheListItem
import rx.functions.Func1

internal object ReferenceCodeSelector : Func1<GeocacheListItem, String> {
    override fun call(t: GeocacheListItem) = t.referenceCode
}
