package com.pridetix.geocaching.intro.sharedprefs

import com.pridetix.geocaching.intro.util.getSharedPrefs
import com.pridetix.geocaching.intro.util.parseCheckedMap

/**
 * Ids of the attributes switched on in the filters, as the filter screen stores them under
 * "Filters.APPLIED_ATTRIBUTES" ("id:1,id:0,..."). Empty when none is on.
 */
fun SessionSharedPrefs.getAppliedAttributeIds(): Array<Int> =
    context.getSharedPrefs("Filters.NAMESPACE") { getString("Filters.APPLIED_ATTRIBUTES", "") }
        .parseCheckedMap().filterValues { it }.keys.toTypedArray()

fun SessionSharedPrefs.isNoneApplied(): Boolean = getAppliedAttributeIds().isEmpty()
