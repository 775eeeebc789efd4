/*
 * Holds an optional event start and end date, with one shared instance returned for the empty,
 * both-null selection.
 */
package com.pridetix.geocaching.intro.geocachefilter

import java.time.LocalDate

data class EventDateSelection(val startDate: LocalDate?, val endDate: LocalDate?) {
    companion object {
        private val EMPTY = EventDateSelection(null, null)
        fun empty() = EMPTY
    }
}
