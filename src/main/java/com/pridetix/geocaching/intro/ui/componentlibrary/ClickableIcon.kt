/*
 * Holds an icon picked by a Boolean flag, with an optional click action.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

data class ClickableIcon(
    val icon: (Boolean) -> Int,
    val onClicked: (() -> Unit)?,
    val enabled: Boolean = true,
    val contentDescription: String? = null
)
