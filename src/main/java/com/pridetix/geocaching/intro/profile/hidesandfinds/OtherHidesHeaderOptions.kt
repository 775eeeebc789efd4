package com.pridetix.geocaching.intro.profile.hidesandfinds

/**
 * Equality ignores successSort fields other than sortId.
 */
data class OtherHidesHeaderOptions(
    val adjustedTotal: Int,
    val successSort: OtherHidesSortOptions
) {
    // Sort options are compared by their id only, not by full equality
    override fun equals(other: Any?): Boolean {
        return other is OtherHidesHeaderOptions &&
            adjustedTotal == other.adjustedTotal &&
            successSort.id == other.successSort.id
    }
}
