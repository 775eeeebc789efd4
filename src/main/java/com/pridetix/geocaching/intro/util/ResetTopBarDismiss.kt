/*
 * Holds one shared zero-argument callback that does nothing, reached through instance.
 */
package com.pridetix.geocaching.intro.util

internal class ResetTopBarDismiss private constructor(): () -> Unit {
    fun doNothing() {}
    override fun invoke() = doNothing()
    companion object {
        val instance = ResetTopBarDismiss()
    }
}
