/*
 * Draws only the outlined container of a text field, meaning its border and background, with no
 * text or label. The container is always enabled and never in error, has 8 dp rounded corners, and
 * takes focus-dependent colours from the given interaction source and TextFieldColors.
 * ContainerBox is experimental in Material 3, so it needs the opt-in.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

class SelectFieldOutlinedTextContent(
    private val interactionSource: InteractionSource,
    private val colors: TextFieldColors
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun renderOutlinedField() {
        OutlinedTextFieldDefaults.ContainerBox(
            enabled = true,
            isError = false,
            interactionSource = interactionSource,
            colors = colors,
            shape =  RoundedCornerShape(8.dp),
        )
    }
}
