/*
 * A shared semantics block: applySemantics has no body, so invoking INSTANCE sets nothing on the
 * receiver.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal class SingleRowLineItemWithCountSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    fun applySemantics(semantics: SemanticsPropertyReceiver) {
    }

    override fun invoke(semantics: SemanticsPropertyReceiver): Unit {
        this.applySemantics(semantics)
    }

    companion object {
        val INSTANCE = SingleRowLineItemWithCountSemantics()
    }
}
