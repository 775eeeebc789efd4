/*
 * Wraps a click lambda in a function object that forwards each call to it.
 */
package com.pridetix.geocaching.intro.util

internal class ResetTopBarIconClick(
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
