/*
 * Composable lambda object with a ColumnScope receiver that renders a DatePicker bound to the
 * given state.
 */
package com.pridetix.geocaching.intro.geocachedetails.editcache

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.Composable

class DatePickerDialogContent(val datePickerState: DatePickerState) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(p1: ColumnScope) {
        p1.drawDatePicker()
    }

    @Composable
    fun ColumnScope.drawDatePicker() {
        // Title, headline and the mode toggle are switched off, leaving only the picker body. It
        // is coloured by editCacheDatePickerColors().
        DatePicker(
            state = datePickerState,
            colors = editCacheDatePickerColors(),
            title = null,
            headline = null,
            showModeToggle = false
        )
    }
}
