/*
 * Draws a checkbox row from a ComponentCheckBox: a tappable inner row holding the box, then
 * caller-supplied content, which by default is the checkbox text shown as footnote-styled link
 * text. Both tap paths pass the negation of checkBox.isChecked to checkBox.onCheckChanged, so the
 * shown state comes only from the model and the caller must update it for the box to change.
 * checkBoxColors builds the default colors from AppTheme.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentCheckBox

/**
 * modifier applies only to the inner toggleable row, while the outer row always fills the width;
 * contentDescription, when given, is set on that inner row for accessibility.
 */
@Composable
fun CheckboxComposable(
    checkBox: ComponentCheckBox,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    spacing: Dp = 8.dp,
    enabled: Boolean = true,
    colors: CheckboxColors =
        checkBoxColors(),
    content: @Composable RowScope.() -> Unit = {
        CreateMultiHyperLinkText(
            checkBox.text,
            textStyle = Style.footnote,
            modifier = Modifier.align(Alignment.CenterVertically)
        )
    },
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The inner row is the toggle target: with Role.Checkbox it is announced as one checkbox,
        // and a tap anywhere on it flips the state.
        Row(
            modifier = modifier
                .toggleable(
                    value = checkBox.isChecked,
                    role = Role.Checkbox,
                    // the new value is always the inverse of the current state
                    onValueChange = { checkBox.onCheckChanged(!checkBox.isChecked) }
                )
                .semantics {
                    contentDescription?.let {
                        this.contentDescription = it
                    }
                }
        ) {
            // This zero-width spacer makes the inner row at least spacing tall, which is 8 dp by
            // default.
            Spacer(modifier = Modifier.height(spacing))
            // The padding sits outside the 16 dp box, so the checkbox takes 24+16+16 = 56 dp of
            // width and 16+16+16 = 48 dp of height; taps on the box reach its own onCheckedChange
            // rather than the row's toggleable.
            Checkbox(
                checked = checkBox.isChecked,
                onCheckedChange = { checkBox.onCheckChanged(!checkBox.isChecked) },
                modifier = Modifier.padding(start = 24.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)
                    .size(16.dp),
                enabled = enabled,
                colors = colors
            )
            Spacer(modifier = Modifier.width(8.dp))
        }
        // The content is a sibling of the inner row, so taps on it fall outside the toggleable
        // area.
        this.content()
    }
}

@Composable
private fun checkBoxColors(
    checkedColor: Color = asColor(AppTheme.colors.primary),
    disabledCheckedColor: Color = asColor(AppTheme.colors.disabled),
    checkmarkColor: Color = asColor(AppTheme.colors.secondary),
    disabledColor: Color = asColor(AppTheme.colors.onSurface),
    uncheckedColor: Color = asColor(AppTheme.colors.surfaceVariant),
    disabledBorderColor: Color = asColor(AppTheme.colors.onSurface)
):  CheckboxColors {
         // Unchecked and disabled-unchecked boxes get a transparent fill, so only their border
         // shows; a checked box uses checkedColor for both its fill and its border.
         return CheckboxColors(
             checkedCheckmarkColor = checkmarkColor,
             uncheckedCheckmarkColor = Color.Transparent,
             checkedBoxColor = checkedColor,
             uncheckedBoxColor = Color.Transparent,
             disabledCheckedBoxColor = disabledColor,
             disabledUncheckedBoxColor = Color.Transparent,
             disabledIndeterminateBoxColor = asColor(AppTheme.colors.onPrimary),
             checkedBorderColor = checkedColor,
             uncheckedBorderColor = uncheckedColor,
             disabledBorderColor = disabledColor,
             disabledUncheckedBorderColor = disabledCheckedColor,
             disabledIndeterminateBorderColor = disabledBorderColor
         )

}
