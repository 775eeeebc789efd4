package com.pridetix.geocaching.intro.database.digitaltreasurefilter

/** Ids of the applied filter prefs, or null if none is applied. */
fun List<UserDigitalTreasureFilterPref>.mapToID(): Array<Int>? {
    // Unapplied prefs are dropped; ids keep list order, duplicates included.
    val filterIds = filter { it.isApplied }.map { it.treasurePrefId }.toTypedArray()
    return if (filterIds.isNotEmpty()) {
        filterIds
    } else {
        null
    }
}
