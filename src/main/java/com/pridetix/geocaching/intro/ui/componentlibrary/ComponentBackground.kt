/*
 * Models a component background as either hidden or a fixed colour, both in the default state.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.ui.graphics.Color

sealed class ComponentBackground(state: ComponentState) : StatefulComponent(state) {
    data object Hidden : ComponentBackground(ComponentState.Default)
    class Colored(val color: Color) : ComponentBackground(ComponentState.Default)
}
