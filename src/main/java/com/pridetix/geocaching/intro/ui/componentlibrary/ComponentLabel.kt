/*
 * Models a label as hidden or as plain text, both in the default state.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

sealed class ComponentLabel(state: ComponentState) : StatefulComponent(state) {
    data object Hidden : ComponentLabel(ComponentState.Default)
    class Text(val text: String) : ComponentLabel(ComponentState.Default)
}
