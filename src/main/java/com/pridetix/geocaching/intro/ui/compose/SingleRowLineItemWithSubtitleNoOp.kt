/*
 * A do-nothing callback shared through INSTANCE; invoking it only calls the empty noOp.
 */
package com.pridetix.geocaching.intro.ui.compose

internal class SingleRowLineItemWithSubtitleNoOp : Function0<Unit> {
    fun noOp() {
    }

    override fun invoke() {
        this.noOp()
    }

    companion object {
        val INSTANCE = SingleRowLineItemWithSubtitleNoOp()
    }
}
