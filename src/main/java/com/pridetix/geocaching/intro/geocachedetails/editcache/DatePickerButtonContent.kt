/*
 * Composable lambda object that draws a confirm button for a date picker, labelled with the
 * platform's ok string.
 */
package com.pridetix.geocaching.intro.geocachedetails.editcache

import androidx.compose.material3.Button
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.util.DateUtils
import java.util.Date

class DatePickerButtonContent(
    val datePickerState: DatePickerState,
    val model: EditGeocacheViewModel,
    val onDatePicked: (Long?) -> Unit,
    val onDismiss: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        drawDatePickerButton()
    }

    @Composable
    fun drawDatePickerButton() {
        // On click it stores the converted date in model.pickedDate, then reports the raw selected
        // millis through onDatePicked, then dismisses. With no selection, selectedDate stays null,
        // so convertDate and onDatePicked both receive null.
        Button(onClick = {
            val selectedDate = datePickerState.selectedDateMillis?.let {
                Date(it)
            }
            model.pickedDate = DateUtils.convertDate(selectedDate)
            onDatePicked(datePickerState.selectedDateMillis)
            onDismiss()
        }) {
            Text(text = stringResource(id = android.R.string.ok))
        }
    }
}
