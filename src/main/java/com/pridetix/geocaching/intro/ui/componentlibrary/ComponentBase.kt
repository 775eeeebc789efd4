package com.pridetix.geocaching.intro.ui.componentlibrary

/** Base of the component models: the state a component is drawn in. */
abstract class ComponentBase(val state: ComponentState)
