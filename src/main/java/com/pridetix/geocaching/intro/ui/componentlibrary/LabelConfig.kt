/*
 * Bundles the text, enabled flag, modifier, test tag, integer change callback and icon for a label
 * that header variants can carry.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.ui.Modifier

class LabelConfig(
    val text: String,
    val enabled: Boolean = false,
    val modifier: Modifier = Modifier,
    val testTag: String? = null,
    val onValueChange: ((Int) -> Unit)? = null,
    val iconRes: Int? = null,
    private val state: ComponentState = ComponentState.Default
)
