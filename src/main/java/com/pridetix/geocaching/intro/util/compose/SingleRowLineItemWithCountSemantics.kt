/*
 * A semantics block that adds nothing: its receiver is left unchanged.
 */
package com.pridetix.geocaching.intro.util.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal val SingleRowLineItemWithCountSemantics: SemanticsPropertyReceiver.() -> Unit = {}
