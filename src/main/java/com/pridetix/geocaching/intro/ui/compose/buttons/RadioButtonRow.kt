/*
 * Renders a single-choice list entry whose selection belongs to the caller. The row and its radio
 * button report taps through the same callback and read the same selected flag.
 */
package com.pridetix.geocaching.intro.ui.compose.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

/**
 * One choice of a single-choice list: a radio button and its label on a full-width row. The whole
 * row is selectable; a tap calls onClick, and the caller moves the selection.
 */
@Composable
fun drawRadioButtonRowWithIcon(selected: Boolean, onClick: () -> Unit, text: String) {
    // selectable with Role.RadioButton gives the row its accessibility role. It comes before
    // padding, so the whole padded row takes the tap, not only its inner content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface.asColor())
            .selectable(selected = selected, role = Role.RadioButton, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Selected and unselected use the same primary colour, so the filled dot is the only
        // visual sign of the choice.
        RadioButton(
            selected = selected,
            onClick = onClick,
            colors = RadioButtonDefaults.colors(
                selectedColor = AppTheme.colors.primary.asColor(),
                unselectedColor = AppTheme.colors.primary.asColor()
            )
        )
        // The label's 16 dp start gap matches the row's horizontal inset.
        Text(
            text = text,
            modifier = Modifier.padding(start = 16.dp),
            color = AppTheme.colors.onSurface.asColor(),
            fontSize = 18.sp
        )
    }
}
