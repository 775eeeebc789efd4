/*
 * Sealed state hierarchy whose HiddenState passes ComponentState.Default to ComponentBase and
 * prints as Hidden.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

sealed class ComponentStateBase(state: ComponentState) : ComponentBase(state) {
    data object HiddenState : ComponentStateBase(ComponentState.Default) {
        override fun toString() = "Hidden"
    }
}
