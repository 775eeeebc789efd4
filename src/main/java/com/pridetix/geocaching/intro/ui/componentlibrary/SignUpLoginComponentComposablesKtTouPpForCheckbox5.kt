/*
 * Being file-private, this applySemantics does not clash with the package's same-named ones.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.q_2

private fun applySemantics(it: SemanticsPropertyReceiver) {
  q_2.x(it)
}
