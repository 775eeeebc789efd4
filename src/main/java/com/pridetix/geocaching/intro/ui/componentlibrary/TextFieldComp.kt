package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.z2_2
import androidx.compose.material3.je_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.g2_2
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.o5_2
import androidx.compose.ui.text.input.x_2

/**
 * Not a data class, so instances compare by identity. Only textState and onTextChanged lack
 * defaults. minLines defaults from singleLine (true gives 1, false gives 20), so singleLine must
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
    val textState: o5_2<String>,
    val onTextChanged: (String) -> Unit,
    val enabled: Boolean = false,
    val passwordShowing: g2_2<Boolean> = mutableStateOf(false),
    val singleLine: Boolean = true,
    val minLines: Int = if (singleLine) 1 else 20,
    val maxLines: Int = 1,
    val keyboardType: Int = x_2.b.d(),
    val fieldState: o5_2<TextEntryFieldState> = mutableStateOf(TextEntryFieldState.ENABLED),
    val onEndAction: (() -> Unit)? = null,
    val trailingIcon: je_2? = null,
    @DrawableRes
    val leadingIconRes: Int? = null,
    val visualTransform: z2_2? = null,
    val maxLength: Int? = null
)
