package com.pridetix.geocaching.intro.geocachedetails.editcache

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates

/**
 * Allows only dates up to the current device time.
 */
@OptIn(ExperimentalMaterial3Api::class)
class PastOrPresentSelectableDates : SelectableDates {
    override fun isSelectableDate(utcTimeMillis: Long): Boolean {
        // Today's date starts at midnight, which is never later than now, so today stays
        // selectable.
        return utcTimeMillis <= System.currentTimeMillis()
    }
}
