/*
 * Models how a library component is shown: label variants with text, an optional painter and click
 * handler, or Hidden, each passing its state to StatefulComponent.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.ui.graphics.painter.Painter

sealed class ComponentDisplay(state: ComponentState) : StatefulComponent(state) {

    class LabelItem(
        val text: String,
        val painter: Painter? = null,
        val onClick: (() -> Unit)? = null,
        state: ComponentState = ComponentState.Default,
    ) : ComponentDisplay(state)

    /**
     * Holds the same fields as LabelItem, but state comes second, so a positional call can set it
     * right after the text.
     */
    class StatefulLabelItem(
        val text: String,
        state: ComponentState = ComponentState.Default,
        val painter: Painter? = null,
        val onClick: (() -> Unit)? = null,
    ) : ComponentDisplay(state)


    /**
     * Hidden always uses the default state.
     */
    data object Hidden : ComponentDisplay(ComponentState.Default)
}
