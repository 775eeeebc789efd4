/*
 * An empty click handler: calling it does nothing and returns Unit.
 */
package com.pridetix.geocaching.intro.util.compose

internal val SingleRowLineItemAction: () -> Unit = {}
