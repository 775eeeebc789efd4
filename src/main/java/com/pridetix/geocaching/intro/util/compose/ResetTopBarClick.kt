/*
 * Wraps onReset in a new lambda that calls it with no arguments.
 */
package com.pridetix.geocaching.intro.util.compose

internal fun ResetTopBarClick(onReset: () -> Unit): () -> Unit = {
    onReset()
}
