/*
 * Groups a tooltip's bubble, content, button row and component state, each with a default.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

class ToolTipState(
    val bubble: ToolTipComp.Bubble = ToolTipComp.Bubble(),
    val content: ToolTipComp.Content = ToolTipComp.Content(),
    val buttonRow: ToolTipComp.Buttons = ToolTipComp.Buttons.NoButtons,
    val state: ComponentState = ComponentState.Default,
) {
    /**
     * Empty, but it lets companion extension functions be declared on ToolTipState.Companion.
     */
    companion object
}
