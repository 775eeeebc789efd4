/*
 * Wraps a caller-supplied inner text field in Material3's outlined decoration, drawing the border,
 * container and padding around it. The constructor holds the text state, interaction source,
 * colors and UI state. decorateField reads their current values on each composition, so a change
 * in those states recomposes the decoration. One interaction source is shared by the box and its
 * container, so focus and press styling apply to both alike.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * Outlined decoration of the feedback text field, disabled while feedback is being submitted
 */
class TextFieldContent(
    private val textState: MutableState<TextFieldValue>,
    private val interactionSource: InteractionSource,
    private val colors: TextFieldColors,
    private val state: State<HideCacheViewModel.UiState>
) {
    /**
     * Only the text is passed as value, since the box uses it to place the label and placeholder
     * while editing stays inside innerTextField. The enabled flag is derived twice from one state,
     * so changing only one would make the border and the rest disagree.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun decorateField(
        innerTextField: @Composable () -> Unit
    ) = OutlinedTextFieldDefaults.DecorationBox(
        value = textState.value.text,
        innerTextField = innerTextField,
        enabled = !state.getHideCacheState().isSubmittingFeedback,
        singleLine = false,
        visualTransformation = VisualTransformation.None,
        interactionSource = interactionSource,
        isError = false,
        colors = colors,
        contentPadding = PaddingValues(
            horizontal = 12.dp,
            vertical = 12.dp
        ),
        container = {
            OutlinedTextFieldDefaults.ContainerBox(
                enabled = !state.getHideCacheState().isSubmittingFeedback,
                isError = false,
                interactionSource = interactionSource,
                colors = colors,
                shape = OutlinedTextFieldDefaults.shape,
                unfocusedBorderThickness = OutlinedTextFieldDefaults.UnfocusedBorderThickness,
                focusedBorderThickness = OutlinedTextFieldDefaults.FocusedBorderThickness
            )
        }
    )
}
