package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The app's outlined text field colours, from the theme's roles; each argument replaces one role.
 * [backgroundColor] fills the field in every state.
 */
@Composable
fun AppColors.textFieldColors(
    backgroundColor: Color = Color.Transparent,
    focusedBorderColor: Color = primary,
    unfocusedBorderColor: Color = border,
    errorBorderColor: Color = error,
    focusedLabelColor: Color = focusedLabel,
    disabledTextColor: Color = disabledText,
    cursorColor: Color = cursor,
): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = text,
    unfocusedTextColor = text,
    disabledTextColor = disabledTextColor,
    errorTextColor = text,
    focusedContainerColor = backgroundColor,
    unfocusedContainerColor = backgroundColor,
    disabledContainerColor = backgroundColor,
    errorContainerColor = backgroundColor,
    cursorColor = cursorColor,
    errorCursorColor = error,
    focusedBorderColor = focusedBorderColor,
    unfocusedBorderColor = unfocusedBorderColor,
    disabledBorderColor = disabledBorder,
    errorBorderColor = errorBorderColor,
    focusedLeadingIconColor = iconTint,
    unfocusedLeadingIconColor = iconTint,
    disabledLeadingIconColor = iconDisabled,
    errorLeadingIconColor = iconTint,
    focusedTrailingIconColor = iconTint,
    unfocusedTrailingIconColor = iconTint,
    disabledTrailingIconColor = iconDisabled,
    errorTrailingIconColor = errorText,
    focusedLabelColor = focusedLabelColor,
    unfocusedLabelColor = secondaryText,
    disabledLabelColor = disabledText,
    errorLabelColor = errorText,
    focusedPlaceholderColor = secondaryText,
    unfocusedPlaceholderColor = secondaryText,
    disabledPlaceholderColor = disabledText,
    errorPlaceholderColor = secondaryText,
)
