package com.pridetix.geocaching.intro.ui.compose

/** An action that does nothing. */
class EmptyAction : () -> Unit {
    /**
     * Does nothing and never throws.
     */
    override operator fun invoke() {}
}
