/*
 * A semantics block that passes its receiver straight on to q_2.h.
 */
package com.pridetix.geocaching.intro.util.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.q_2

internal val IconTextPairSemantics: SemanticsPropertyReceiver.() -> Unit = {
    q_2.h(this)
}
