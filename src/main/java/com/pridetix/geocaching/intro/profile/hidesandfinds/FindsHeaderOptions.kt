package com.pridetix.geocaching.intro.profile.hidesandfinds

/**
 * Equality looks at the total and the sort key only, so separately built instances can count as
 * the same header.
 */
class FindsHeaderOptions(
    val adjustedTotal: Int,
    val successSort: FindsSortOptions
) {
    // Two options are equal when totals match and the sort options share the same key
    override fun equals(other: Any?) = (other is FindsHeaderOptions
            && adjustedTotal == other.adjustedTotal && successSort.id == other.successSort.id)

    override fun hashCode(): Int {
        var result = adjustedTotal
        result = 31 * result + successSort.hashCode()
        return result
    }

    override fun toString(): String {
        return "FindsHeaderOptions(adjustedTotal=$adjustedTotal, successSort=$successSort)"
    }
}
