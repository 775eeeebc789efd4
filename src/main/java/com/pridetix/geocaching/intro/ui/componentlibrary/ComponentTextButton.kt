package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.text.b4_2
import m2.i_2

/**
 * The colors are resource ids. interaction comes last so it can be passed as a trailing lambda,
 * and equality compares that lambda by reference.
 */
data class ComponentTextButton(
    @StringRes val label: Int,
    val type: ButtonType = ButtonType.Primary,
    val state: ButtonState = ButtonState.ENABLED,
    @DrawableRes val iconRes: Int? = null,
    val iconSide: SideDesignation = SideDesignation.Right,
    val textStyle: b4_2? = null,
    val textAlign: i_2 = i_2.a(),
    @ColorRes val textColor: Int? = null,
    @ColorRes val backgroundColor: Int? = null,
    val tintIcon: Boolean = true,
    val size: ButtonSize = ButtonSize.Large,
    val fillMaxWidth: Boolean = true,
    val capitalize: Boolean = false,
    val testTag: String? = null,
    val interaction: () -> Unit
)
