package com.pridetix.geocaching.intro.ui.componentlibrary

/**
 * Wraps the receiver as the title of a RowTitle. pin becomes onClick, and enabled defaults
 * to false.
 */
fun String.createTextModel(
    prefix: Tag = Tag.Hidden,
    suffix: Tag = Tag.Hidden,
    state: ComponentState = ComponentState.Default,
    style: TitleStyle = TitleStyle.Plain,
    enabled: Boolean = false,
    pin: (() -> Unit)? = null
) = RowTitle(
    title = this,
    prefix = prefix,
    suffix = suffix,
    state = state,
    style = style,
    onClick = pin,
    enabled = enabled
)
