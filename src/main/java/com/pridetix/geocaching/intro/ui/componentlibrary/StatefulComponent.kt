/*
 * Base class for components with a fixed state and a mutable pressed flag.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

open class StatefulComponent(
    val state: ComponentState,
    var pressed: Boolean = false
) {
    /**
     * Changes this instance rather than a copy, then returns it as T so calls can chain.
     */
    fun <T : StatefulComponent> withPressed(pressed: Boolean): T {
        this.pressed = pressed
        return this as T
    }
}
