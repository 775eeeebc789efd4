/*
 * A click callback that does nothing; invoke just calls the empty noOp.
 */
package com.pridetix.geocaching.intro.ui.compose

class CompactLoadingWithTextNoRippleClick : Function0<Unit> {
    fun noOp() {
    }

    override fun invoke() {
        this.noOp()
    }
}
