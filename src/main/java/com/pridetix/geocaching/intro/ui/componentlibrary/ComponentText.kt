package com.pridetix.geocaching.intro.ui.componentlibrary

/**
 * Wraps the receiver as the text of a ComponentTextModel. pin becomes onPin, and enabled defaults
 * to false.
 */
fun String.createTextModel(
    prefix: Tag = Tag.NoTag,
    suffix: Tag = Tag.NoTag,
    state: ComponentState = ComponentState.Default,
    style: TitleStyle = TitleStyle.Plain,
    enabled: Boolean = false,
    pin: (() -> Unit)? = null
) = ComponentTextModel(
    text = this,
    prefix = prefix,
    suffix = suffix,
    state = state,
    style = style,
    onPin = pin,
    enabled = enabled
)
