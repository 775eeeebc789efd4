/*
 * Returns the IDs of applied filter preferences, or null when the list is empty or every
 * preference is applied.
 */
package com.pridetix.geocaching.intro.database.campaign.treasureids

fun List<UserDigitalTreasureFilterPref>.mapToID(): Array<Int>? {
    return if (this.isNotEmpty() && this.any { !it.isApplied }) {
        this.filter { it.isApplied }
            .map { it.treasureId }
            .toTypedArray()
    } else null
}
