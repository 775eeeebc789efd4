/*
 * Wraps the Material 3 date picker, date range picker and date picker dialog so they use the app's
 * theme colours and its component library text buttons. The two pickers draw a caller-owned state
 * with no title, no headline and no mode toggle. The dialog hosts caller content, such as
 * AppDatePicker, inside AppTheme. All three take their colours from datePickerColors. The
 * file-wide opt-in covers the experimental Material 3 APIs that these calls use.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.DateRangePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonSize
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.drawComponentButton

/**
 * The selection lives in the caller's state, which is read back after the user picks a day; with
 * the toggle hidden, the user cannot switch the input mode from this picker.
 */
@Composable
fun AppDatePicker(state: DatePickerState, modifier: Modifier = Modifier) {
    DatePicker(
        state = state,
        modifier = modifier,
        colors = datePickerColors,
        title = null,
        headline = null,
        showModeToggle = false
    )
}

/**
 * Both labels are passed unchanged to ComponentTextButton. The dialog stays shown until the caller
 * stops composing it, so onConfirm and the dismiss handlers must do that themselves.
 */
@Composable
fun AppDatePickerDialog(
    onDismissRequest: () -> Unit,
    confirmLabel: Int,
    onConfirm: () -> Unit,
    dismissLabel: Int? = null,
    onDismiss: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // datePickerColors reads AppTheme.colors, so the dialog and its colours are built inside
    // AppTheme.
    AppTheme {
        // Only show a dismiss button when a label for it was given
        val dismissButton: (@Composable () -> Unit)? = dismissLabel?.let { dismissLabel ->
            {
                // If a dismissLabel is given but onDismiss is null, tapping the button calls
                // onDismissRequest, the same handler used for a back press or an outside tap. If
                // dismissLabel is null, no button appears, even when onDismiss is given.
                drawComponentButton(
                    ComponentTextButton(
                        label = dismissLabel,
                        type = ButtonType.Secondary,
                        size = ButtonSize.Small,
                        fillMaxWidth = false,
                        interaction = onDismiss ?: onDismissRequest
                    ), Modifier.padding(horizontal = 8.dp)
                )
            }
        }
        // Both buttons get 8dp of horizontal padding and a small, non-full-width style, so they
        // sit side by side in the dialog's button row.
        DatePickerDialog(
            onDismissRequest = onDismissRequest,
            confirmButton = {
                drawComponentButton(
                    ComponentTextButton(
                        label = confirmLabel,
                        type = ButtonType.Primary,
                        size = ButtonSize.Small,
                        fillMaxWidth = false,
                        interaction = onConfirm
                    ), Modifier.padding(horizontal = 8.dp)
                )
            },
            dismissButton = dismissButton,
            shape = MaterialTheme.shapes.extraLarge,
            tonalElevation = 8.dp,
            colors = datePickerColors,
            properties = DialogProperties(usePlatformDefaultWidth = true),
            content = content
        )
    }

}

/**
 * This is a composable getter, so it builds a new colour set from the current AppTheme colours on
 * every read. Disabled days and years use the text colour at 0.38 alpha rather than a separate
 * theme colour.
 */
val datePickerColors: DatePickerColors @Composable get() {
    // This read subscribes the caller to theme changes, so a new theme recolours any picker that
    // uses these colours.
    val colors = AppTheme.colors
    // Selected days and selected years share the same pairing: an accent container with
    // surface-coloured content. Days inside a range keep the accent container but use rangeContent
    // for their text.
    return DatePickerDefaults.colors(
        headlineContentColor = colors.textPrimary.asColor(),
        weekdayContentColor = colors.textPrimary.asColor(),
        subheadContentColor = colors.textSecondary.asColor(),
        yearContentColor = colors.textSecondary.asColor(),
        dayContentColor = colors.textPrimary.asColor(),
        containerColor = colors.surface.asColor(),
        selectedDayContainerColor = colors.accent.asColor(),
        selectedDayContentColor = colors.surface.asColor(),
        todayContentColor = colors.accent.asColor(),
        todayDateBorderColor = colors.border.asColor(),
        dayInSelectionRangeContentColor = colors.rangeContent.asColor(),
        dayInSelectionRangeContainerColor = colors.accent.asColor(),
        navigationContentColor = colors.textPrimary.asColor(),
        titleContentColor = colors.textPrimary.asColor(),
        dividerColor = colors.divider.asColor(),
        selectedYearContainerColor = colors.accent.asColor(),
        selectedYearContentColor = colors.surface.asColor(),
        currentYearContentColor = colors.accent.asColor(),
        disabledDayContentColor = colors.textPrimary.asColor().copy(alpha = 0.38f),
        disabledYearContentColor = colors.textSecondary.asColor().copy(alpha = 0.38f),
    )
}

/**
 * Mirrors AppDatePicker for a start and end selection, with the same colours and the same hidden
 * title, headline and toggle.
 */
@Composable
fun AppDateRangePicker(state: DateRangePickerState, modifier: Modifier = Modifier) {
    DateRangePicker(
        state = state,
        modifier = modifier,
        colors = datePickerColors,
        title = null,
        headline = null,
        showModeToggle = false
    )
}
