/*
 * Reusable Compose rows for a settings-style column: a labeled checkbox, a labeled slider showing
 * a rounded readout, and a dropdown spinner that picks one of a list of labeled values. None of
 * these rows keeps the chosen value itself; each reads it from the caller's value or state and
 * reports changes through a callback or by writing that state. Colors come from AppTheme. The
 * spinner keeps only its own open/closed flag.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor
import kotlin.math.roundToInt

/**
 * Takes the value first and the label second, then passes them to LabeledValue in label-then-value
 * order.
 */
fun <T> labeledOption(value: T, label: String) = LabeledValue(label, value)

/**
 * Holds no checked state of its own: the checkbox reports the new value to function, and the
 * caller must pass an updated checked for the box to change. The text takes up all width left over
 * by the checkbox.
 */
@Composable
fun CheckboxRow(
    text: String,
    checked: Boolean,
    modifier: Modifier = Modifier,
    function: (Boolean) -> Unit,
) {
    Row(
        modifier = modifier
    ) {
        Text(
            modifier = Modifier
                .padding(start = 8.dp, end = 8.dp)
                .weight(1f)
                .align(Alignment.CenterVertically),
            text = text,
            color = AppTheme.colors.labelText.asColor()
        )
        Checkbox(
            modifier = Modifier.padding(end = 16.dp),
            checked = checked,
            onCheckedChange = { function(it) }
        )
    }
}

// Shows the current value rounded to the nearest multiple of step
@Composable
fun SliderMenu(
    state: MutableState<Float>,
    label: String,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    step: Float = 0.001f,
) {
    // Example: value 0.12345 with step 0.001 gives 123.45, which rounds to 123, times 0.001 is
    // about 0.123. Only this readout is rounded.
    Text(
        modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 8.dp),
        text = stringResource(
            R.string.label_value,
            label,
            (state.value / step).roundToInt() * step
        )
    )
    val colors = SliderDefaults.colors(
        thumbColor = AppTheme.colors.sliderAccent.asColor(),
        activeTrackColor = AppTheme.colors.sliderAccent.asColor()
    )
    // With steps = 0 the slider moves continuously, so the state stores the unrounded value.
    Slider(
        steps = 0,
        valueRange = valueRange,
        modifier = Modifier.padding(horizontal = 8.dp),
        value = state.value,
        colors = colors,
        onValueChange = { state.value = it }
    )
}


/**
 * The state is read only to pick the shown label; a chosen option goes only to onUpdate, so the
 * label changes only after the caller updates state.
 */
@Composable
fun <V : Any, T : LabeledValue<V>> ColumnScope.SpinnerMenu(
    options: List<T>,
    state: State<V>,
    rowLabel: String,
    backgroundColor: Color = AppTheme.colors.spinnerBackground.asColor(),
    onUpdate: (V) -> Unit
) {

    // Every click on an item runs onClick and then closes the menu. A null color falls back to the
    // theme's label color.
    @Composable
    fun MenuItemText(
        expanded: MutableState<Boolean>,
        text: String,
        color: Color? = null,
        onClick: () -> Unit
    ) =
        Box(modifier = Modifier.clickable {
            onClick()
            expanded.value = false
        }) {
            Text(
                modifier = Modifier
                    .padding(12.dp)
                    .fillMaxWidth(),
                text = text,
                color = color ?: AppTheme.colors.labelText.asColor()
            )
        }

    // Tracks only whether the dropdown is open. It is kept across recompositions of this call
    // site.
    val expanded = remember {
        mutableStateOf(false)
    }
    Row(
        modifier = Modifier.padding(top = 8.dp)
    ) {
        Text(
            modifier = Modifier
                .padding(start = 8.dp)
                .weight(1f)
                .align(Alignment.CenterVertically),
            text = rowLabel,
            color = AppTheme.colors.labelText.asColor()
        )

        Box(
            modifier = Modifier
                .padding(end = 16.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(backgroundColor)
                .align(Alignment.CenterVertically)
        ) {
            Box(modifier = Modifier.clickable {
                expanded.value = true
            }) {
                // If any option's value has a different class from the state's value, the label
                // comes from the first option of the same class, not from an equal value. Example:
                // options 1 and "a" with state "b" show the label of "a". Otherwise the first
                // option whose value is equal to the state supplies the label. If no option
                // matches, the none string is shown.
                Text(
                    text = (if (options.any { it.value.javaClass != state.value.javaClass }) {
                        // some options lists are mixed type. handle by searching list for first match by class
                        options.firstOrNull { it.value.javaClass == state.value.javaClass }?.label
                    } else {
                        options.firstOrNull { it.value == state.value }?.label
                    })
                        ?: stringResource(id = R.string.none),
                    modifier = Modifier.run { padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = 8.dp) },
                    color = AppTheme.colors.spinnerText.asColor(),
                    style = Style.body
                )

                DropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = { expanded.value = false },
                    modifier = Modifier.background(AppTheme.colors.menuBackground.asColor())
                ) {
                    for (option in options) {
                        // Closing here repeats what MenuItemText already does after onClick, so
                        // the menu closes once onUpdate returns.
                        MenuItemText(
                            expanded = expanded,
                            text = option.label,
                            onClick = {
                                onUpdate(option.value)
                                expanded.value = false
                            }
                        )
                    }
                }
            }

        }
    }
}

/**
 * An overload for a MutableState that writes the chosen value straight back into it, so the label
 * updates without a callback. By default it uses the alternate spinner background.
 */
@Composable
fun <V : Any, T : LabeledValue<V>> ColumnScope.SpinnerMenu(
    options: List<T>,
    state: MutableState<V>,
    rowLabel: String,
    backgroundColor: Color = AppTheme.colors.spinnerBackgroundAlt.asColor()
) =
    SpinnerMenu(
        options = options,
        state = state,
        rowLabel = rowLabel,
        backgroundColor = backgroundColor
    ) { value ->
        state.value = value
    }
