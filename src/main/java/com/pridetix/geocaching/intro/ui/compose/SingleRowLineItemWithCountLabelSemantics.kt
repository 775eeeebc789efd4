/*
 * A semantics block shared via INSTANCE whose applySemantics is empty, so invoking it leaves the
 * receiver exactly as it was.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal class SingleRowLineItemWithCountLabelSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    fun applySemantics(semantics: SemanticsPropertyReceiver) {
    }

    override fun invoke(semantics: SemanticsPropertyReceiver): Unit {
        this.applySemantics(semantics)
    }

    companion object {
        val INSTANCE = SingleRowLineItemWithCountLabelSemantics()
    }
}
