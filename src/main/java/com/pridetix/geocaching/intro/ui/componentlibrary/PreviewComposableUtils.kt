/*
 * Small Compose controls for settings-style screens: a labelled checkbox row, a labelled slider,
 * and a labelled dropdown spinner that picks from a list of MenuOption values. Callers own every
 * value. The slider and one spinner overload write straight into a passed MutableState, and the
 * other spinner overload reports choices through onUpdate. The MutableState spinner overload just
 * forwards to the State overload, passing a callback that writes the picked value back. The only
 * state kept here is the spinner's own open/closed flag.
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
import androidx.compose.material.Checkbox
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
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
import com.pridetix.geocaching.intro.ui.compose.AppColors
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor
import kotlin.math.roundToInt

@Composable
fun CheckboxRow(text: String, checked: Boolean, function: (Boolean) -> Unit) {
  Row {
    Text(
      text = text,
      modifier = Modifier
        .padding(start = 8.dp, end = 8.dp)
        .weight(1f)
        .align(Alignment.CenterVertically),
    )
    // The box shows the caller's checked value, so it only toggles on screen if the caller updates
    // that value from the callback.
    Checkbox(
      checked = checked,
      onCheckedChange = { function(it) },
      modifier = Modifier.padding(end = 16.dp),
    )
  }
}

@Composable
fun SliderMenu(
  state: MutableState<Float>,
  label: String,
  valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
  roundToDecimals: Float = 0.001f,
) {
  // The label shows the value snapped to a multiple of roundToDecimals, for example 0.12345 /
  // 0.001 = 123.45, which rounds to 123 and is shown as 0.123; the stored value is not rounded.
  Text(
    text = stringResource(
      R.string.label_value,
      label,
      (state.value / roundToDecimals).roundToInt() * roundToDecimals
    ),
    modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 8.dp),
  )
  // Each drag step writes the raw value into state, and valueRange bounds what the slider can
  // produce.
  Slider(
    value = state.value,
    onValueChange = { state.value = it },
    modifier = Modifier.padding(horizontal = 8.dp),
    valueRange = valueRange,
    colors = SliderDefaults.colors(
      thumbColor = AppColors().highlight.asColor(),
      activeTrackColor = AppColors().highlight.asColor(),
    ),
  )
}

@Composable
fun <V : Any, T : MenuOption<V>> ColumnScope.SpinnerMenu(
  options: List<T>,
  state: MutableState<V>,
  rowLabel: String,
  backgroundColor: Color = AppTheme.colors.accent.asColor()
) {
  // Selecting an option writes its value into the same MutableState that is being displayed.
  SpinnerMenu(options, state, rowLabel, backgroundColor,
    onUpdate = { state.value = it }
  )
}


@Composable
fun <V : Any, T : MenuOption<V>> ColumnScope.SpinnerMenu(
  options: List<T>,
  state: State<V>,
  rowLabel: String,
  backgroundColor: Color = AppTheme.colors.accent.asColor(),
  onUpdate: (V) -> Unit
) {
  // Runs the item's action first, then closes the menu through the shared flag.
  @Composable
  fun MenuItemText(state: MutableState<Boolean>, text: String, onClick: () -> Unit) {
    Box(
      modifier = Modifier
        .clickable {
          onClick()
          state.value = false
        },
    ) {
      Text(
        text = text,
        modifier = Modifier
          .padding(12.dp)
          .fillMaxWidth(),
      )
    }
  }

  // Remembered so the menu stays open or closed across recompositions; it starts closed.
  val showMenu = remember { mutableStateOf(false) }
  Row(modifier = Modifier.padding(top = 8.dp)) {
    Text(
      modifier = Modifier
        .padding(start = 8.dp)
        .weight(1f)
        .align(Alignment.CenterVertically),
      text = rowLabel,
    )
    Box(
      modifier = Modifier
        .padding(end = 16.dp)
        .clip(RoundedCornerShape(6.dp))
        .background(backgroundColor)
        .align(Alignment.CenterVertically),
    ) {
      Box(
        modifier = Modifier.clickable {
          showMenu.value = true
        }
      ) {
        // When the options hold values of different classes, match by class; otherwise match by equality.
        val spinnerLabel = if (options.any { it.value.javaClass != state.value.javaClass }) {
          // In this branch, the first option whose value has the same class as the current value
          // supplies the label, even if the two values are not equal.
          options.firstOrNull { it.value.javaClass == state.value.javaClass }?.label
        } else {
          options.firstOrNull { it.value == state.value }?.label
        }
        // If no option matches the current value, the R.string.none label is shown instead.
        val selectedLabel = spinnerLabel ?: stringResource(R.string.none)

        Text(
          text = selectedLabel,
          modifier = Modifier.padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = 8.dp),
          color = AppTheme.colors.bodyText.asColor(),
          style = AppTheme.typography.bodyBold
        )

        // The menu is anchored to the clickable box, and a tap outside it clears the flag.
        DropdownMenu(
          expanded = showMenu.value,
          onDismissRequest = { showMenu.value = false }
        ) {
          // Picking an item hands its value to onUpdate; the spinner does not change the value
          // itself.
          options.forEach { option ->
            MenuItemText(showMenu, option.label, onClick = {
              onUpdate(option.value)
              showMenu.value = false
            })
          }
        }
      }
    }
  }

}

/**
 * Takes the value first and the label second, then passes them to MenuOption in the opposite
 * order.
 */
fun <T> option(value: T, label: String) = MenuOption(label, value)
