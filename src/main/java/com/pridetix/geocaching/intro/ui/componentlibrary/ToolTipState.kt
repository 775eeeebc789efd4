package com.pridetix.geocaching.intro.ui.componentlibrary

class ToolTipState(
    val tipBoxComponent: ToolTipComp.Bubble = ToolTipComp.Bubble(),
    val illustrationAndText: ToolTipComp.Content = ToolTipComp.Content(),
    val buttonRow: ToolTipComp.Buttons = ToolTipComp.Buttons.NoButtons,
    val state: ComponentState = ComponentState.Default,
) {
    /**
     * The empty companion gives extension functions a ToolTipState.Companion receiver.
     */
    companion object
}
