package com.pridetix.geocaching.intro.geocachedetails.editcache

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import java.util.TimeZone

/**
 * Allows only dates up to the current device time.
 */
@OptIn(ExperimentalMaterial3Api::class)
class PastOrPresentSelectableDates : SelectableDates {
    override fun isSelectableDate(utcTimeMillis: Long): Boolean {
        // Dates come as their UTC midnight, so they are compared with the local wall-clock time
        // read as UTC; today stays selectable in every time zone.
        return utcTimeMillis <= System.currentTimeMillis().let { it + TimeZone.getDefault().getOffset(it) }
    }
}
