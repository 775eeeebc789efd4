/*
 * Orders coordinate readings by ascending timestamp, earliest first, for chronological listing in
 * reports.
 */
package com.pridetix.geocaching.intro.debug

import coordinates.CoordinateReading

internal class TimestampComparator : Comparator<CoordinateReading> {
    override fun compare(o1: CoordinateReading, o2: CoordinateReading): Int =
        compareValues(o1.timestamp, o2.timestamp)
}
