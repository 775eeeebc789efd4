/*
 * Shows a filter screen of toggle buttons, one for each Float in FilterType.allValues(), laid out
 * in two columns. MultiSelectButtonScreen collects the StateFlow of FilterType and passes the
 * current value through ButtonArray to each DTButton. A tap sends that button's value back through
 * the toggleFilter callback, and when the caller updates the flow the screen recomposes. The top
 * bar's reset button and the bottom bar's apply button are enabled by comparing the current
 * criteria with the criteria remembered when the screen was first composed.
 */
package com.pridetix.geocaching.intro.geocachefilter

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.ApplyFiltersBottomBar
import com.pridetix.geocaching.intro.ui.compose.ResetTopBar
import com.pridetix.geocaching.intro.util.spaceSizeToDp
import com.pridetix.geocaching.intro.util.withAlpha
import com.pridetix.geocaching.intro.util.SpaceSize
import com.pridetix.geocaching.intro.util.hasSameContents
import kotlinx.coroutines.flow.StateFlow

/**
 * Tap callback type; it receives the Float value of the button that was tapped.
 */
typealias toggleFilter = (Float) -> Unit

@Composable
fun MultiSelectButtonScreen(
    selectionState: StateFlow<FilterType>,
    title: String = "",
    onSelectionTap: toggleFilter,
    onApplyFiltersTap: () -> Unit,
    onResetTap: () -> Unit,
    backPress: () -> Unit
) {
    // Selection at the time the screen was first shown
    val selections = remember { selectionState.value.filterCriteria() }
    // Collected as State so that each new emission recomposes both bars and the button array,
    // while the remembered selections above stay fixed.
    val selectionsState = selectionState.collectAsState()
    val containerColor = (AppTheme.colors.secondary)
    // Reset is enabled whenever any criteria are present. Apply is enabled only when the criteria
    // differ from the remembered ones and their count is not the count of all values, so selecting
    // every value leaves apply disabled.
    Scaffold(
        topBar = {
            val resetEnabled = selectionsState.value.filterCriteria().isNotEmpty()
            ResetTopBar(
                title,
                { backPress() },
                true,
                resetEnabled,
                onResetTap
            )
        },
        bottomBar = {
            ApplyFiltersBottomBar(
                enabled = !hasSameContents(selections, selectionsState.value.filterCriteria()) &&
                    selectionsState.value.filterCriteria().size != FilterType.allValues().size,
                onClick = onApplyFiltersTap
            )
        },
        containerColor = containerColor
    ) { innerPadding ->
        ButtonArray(
            Modifier.padding(innerPadding),
            selectionsState.value,
            onSelectionTap
        )
    }
}

@Composable
fun ButtonArray(
    modifier: Modifier = Modifier,
    selection: FilterType,
    onToggle: toggleFilter
) {
    Row(
        modifier
            .fillMaxWidth()
            .padding(SpaceSize.huge.spaceSizeToDp()),
        horizontalArrangement = Arrangement.spacedBy(SpaceSize.medium.spaceSizeToDp())
    ) {
        // Whole values go in the first column, half values in the second
        val (even, odd) = FilterType.allValues()
            .partition { it / 0.5f % 2 == 0f }

        // The partition divides each value by 0.5 and keeps a zero remainder mod 2 here. For
        // example, 3.0 gives 6, so it goes to this column, while 2.5 gives 5 and goes to the
        // second one. A value such as 1.25 gives 2.5, remainder 0.5, so it also lands in the
        // second column. This column takes half the row width.
        Column(
            Modifier.fillMaxWidth(0.5f),
            verticalArrangement = Arrangement.spacedBy(SpaceSize.medium.spaceSizeToDp())
        ) {
            // map is used only to emit one button per value, and the list it returns is discarded.
            even.map {
                DTButton(
                    value = it,
                    onToggle = onToggle,
                    selected = selection.isSelected(it)
                )
            }
        }
        // fillMaxWidth here fills whatever width is left after the first column and the spacing.
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(SpaceSize.medium.spaceSizeToDp())
        ) {
            odd.map {
                DTButton(
                    value = it,
                    onToggle = onToggle,
                    selected = selection.isSelected(it)
                )
            }
        }
    }
}

@Composable
fun DTButton(
    value: Float,
    modifier: Modifier = Modifier,
    onToggle: toggleFilter = {},
    selected: Boolean = false
) {
    // Remembered so that the same source survives recomposition. The button reports presses into
    // it, and the next line turns them into a pressed flag.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()

    // pressed or selected drives the highlight shared by the border, the container and the label,
    // so a held button looks selected before the tap lands.
    val borderColor = (
        if (pressed or selected) {
            AppTheme.colors.primary
        } else {
            AppTheme.colors.background
        }
    )
    val containerColor = if (pressed or selected) {
        AppTheme.colors.primary.withAlpha(0.1f)
    } else {
        (AppTheme.colors.onBackground)
    }

    CompositionLocalProvider {
        val shape = RoundedCornerShape(20f)
        val border = BorderStroke(SpaceSize.miniscule.spaceSizeToDp(), borderColor)
        val colors = ButtonDefaults.outlinedButtonColors(
            containerColor = containerColor,
            contentColor = (
                if (pressed && !selected) {
                    // The pressedContent colour is used only while a button that is not yet
                    // selected is being held.
                    AppTheme.colors.pressedContent
                } else {
                    AppTheme.colors.background
                }
            )
        )
        OutlinedButton(
            modifier = modifier
                .fillMaxWidth()
                .height(48.dp),
            onClick = { onToggle(value) },
            shape = shape,
            colors = colors,
            border = border,
            interactionSource = interactionSource
        ) {
            val style = MaterialTheme.typography.labelLarge
            // The Float is shown through string interpolation, so 1.0f appears as "1.0".
            Text(
                text = "$value",
                color = (
                    if (pressed or selected) {
                        AppTheme.colors.selectedLabelText
                    } else {
                        AppTheme.colors.labelText
                    }
                ),
                style = style
            )
        }
    }
}
