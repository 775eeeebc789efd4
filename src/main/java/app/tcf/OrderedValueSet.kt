package app.tcf

import java.util.TreeSet

/**
 * A stable ordered set of unique values.
 */
internal class OrderedValueSet<T : Comparable<T>> {
    /**
     * TreeSet keeps values in natural order and drops duplicates.
     */
    private val values: TreeSet<T> = sortedSetOf()

    /**
     * Adding a value already present leaves the set unchanged.
     */
    fun add(value: T) {
        values.add(value)
    }

    fun contains(value: T): Boolean = value in values

    fun first(): T = values.first()

}
