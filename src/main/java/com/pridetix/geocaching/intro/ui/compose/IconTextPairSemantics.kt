/*
 * A semantics block shared through INSTANCE. invoke passes the receiver to applySemantics, which
 * hands it to SemanticsPropertiesKt.l and sets nothing else itself.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal class IconTextPairSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    fun applySemantics(semantics: SemanticsPropertyReceiver) {
        SemanticsPropertiesKt.l(semantics)
    }

    override fun invoke(semantics: SemanticsPropertyReceiver): Unit {
        this.applySemantics(semantics)
    }

    companion object {
        val INSTANCE = IconTextPairSemantics()
    }
}
