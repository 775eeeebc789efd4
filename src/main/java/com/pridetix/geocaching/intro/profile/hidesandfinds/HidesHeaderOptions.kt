/*
 * Pairs an adjusted hides total with the sort that last succeeded, to compare header states.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

data class HidesHeaderOptions(val adjustedTotal: Int, val successSort: HidesSortOptions) {
    /**
     * Sorts are equal when their ids are equal.
     */
    override fun equals(other: Any?) = other is HidesHeaderOptions
            && this.adjustedTotal == other.adjustedTotal
            && this.successSort.id == other.successSort.id
}
