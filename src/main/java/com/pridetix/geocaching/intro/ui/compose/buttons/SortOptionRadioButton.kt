/*
 * Draws one row for picking a sort option: a radio button and its text label. A tap on the row or
 * on the radio button sends the same option to onClick. The row holds no selection state, so the
 * caller passes selected and changes it in its onClick.
 */
package com.pridetix.geocaching.intro.ui.compose.buttons

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.profile.hidesandfinds.SortOption
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.util.withAlpha

/**
 * T is generic, so onClick gets the caller's own SortOption subtype back without a cast.
 */
@Composable
fun <T : SortOption> SortOptionRadioButton(sortOption: T, selected: Boolean, onClick: (T) -> Unit) {
    // Remembered so the ripple keeps one interaction source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val buttonColor = AppTheme.colors.primary

    // selectable makes the whole full-width row one tap target and marks it selected for
    // accessibility. Its ripple is the theme primary color at 0.12 alpha.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(
                selected = selected,
                interactionSource = interactionSource,
                indication = rememberRipple(
                    color = buttonColor.asColor().withAlpha(0.12f)
                ),
                onClick = { onClick(sortOption) }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Selected and unselected both use the primary color, so only the inner dot shows the
        // difference.
        RadioButton(
            selected = selected,
            onClick = { onClick(sortOption) },
            colors = RadioButtonDefaults.colors(
                selectedColor = AppTheme.colors.primary.asColor(),
                unselectedColor = AppTheme.colors.primary.asColor(),
                disabledSelectedColor = Color.Unspecified,
                disabledUnselectedColor = Color.Unspecified
            )
        )
        // optionName is looked up as a string resource.
        Text(
            text = stringResource(id = sortOption.optionName),
            modifier = Modifier.padding(start = 24.dp),
            color = AppTheme.colors.onSurface.asColor(),
            fontSize = 18.sp
        )
    }
}
