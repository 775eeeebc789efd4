/*
 * Holds a private helper that passes the semantics receiver to q_2.x.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.q_2

private fun applySemantics(it: SemanticsPropertyReceiver) {
  q_2.x(it)
}
