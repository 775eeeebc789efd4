/*
 * Filter values as a float list, either mutable Discrete or read-only Continuous.
 */
package com.pridetix.geocaching.intro.geocachefilter

sealed class FilterValues {
    class Discrete(val values: MutableList<Float>) : FilterValues()
    class Continuous(val values: List<Float>) : FilterValues()
}
