package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.TextFieldColors
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.KeyboardType

/**
 * Not a data class, so instances compare by identity. Only textState and onTextChanged lack
 * defaults. maxLines defaults from singleLine (true gives 1, false gives 20), so singleLine must
 * stay declared before it.
 */
class TextFieldComp(
    @get:StringRes val labelResId: Int? = null,
    val onTrailingClick: (() -> Unit)? = null,
    val hint: String? = null,
    val content: (@Composable () -> Unit)? = null,
    val placeholder: String? = null,
    @DrawableRes
    val startIconRes: Int? = null,
    @DrawableRes
    val endIconRes: Int? = null,
    val textState: State<String>,
    val onTextChanged: (String) -> Unit,
    val enabled: Boolean = true,
    val passwordShowing: MutableState<Boolean> = mutableStateOf(false),
    val singleLine: Boolean = true,
    val minLines: Int = 1,
    val maxLines: Int = if (singleLine) 1 else 20,
    val keyboardType: KeyboardType = KeyboardType.Text,
    val fieldState: State<TextEntryFieldState> = mutableStateOf(TextEntryFieldState.ENABLED),
    val onEndAction: (() -> Unit)? = null,
    val trailingIcon: (@Composable () -> Unit)? = null,
    @DrawableRes
    val leadingIconRes: Int? = null,
    val visualTransform: VisualTransformation? = null,
    val maxLength: Int? = null,
    val isPassword: Boolean = false,
    val capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
    val colors: TextFieldColors? = null,
    val contentPadding: PaddingValues? = null,
    val onLeadingIconClick: (() -> Unit)? = null
)
