/*
 * Orders coordinate readings by ascending accuracy value, so sorting puts the smallest value
 * first.
 */
package com.pridetix.geocaching.intro.debug

import coordinates.CoordinateReading

internal class AccuracyComparator : Comparator<CoordinateReading> {
    override fun compare(o1: CoordinateReading, o2: CoordinateReading): Int =
        compareValues(o1.accuracy, o2.accuracy)
}
