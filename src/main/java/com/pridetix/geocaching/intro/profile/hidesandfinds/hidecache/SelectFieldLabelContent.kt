/*
 * Draws the floating label of a select field: it collects focus from the shared interaction source
 * and, while the field is focused or its value is non-empty, switches the label to caption style
 * aligned to the start; otherwise it uses body style with the Text default alignment.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.text.style.TextAlign
import com.pridetix.geocaching.intro.ui.compose.Style

class SelectFieldLabelContent(
    private val interactionSource: InteractionSource,
    private val value: String,
    private val label: String
) {
    @Composable
    fun renderLabel() {
        val isFocused by interactionSource.collectIsFocusedAsState()
        val hasValue = value.isNotEmpty()
        val style = if (isFocused || hasValue) Style.caption else Style.body

        Text(
            text = label,
            textAlign = if (isFocused || hasValue) TextAlign.Start else null,
            style = style
        )
    }
}
