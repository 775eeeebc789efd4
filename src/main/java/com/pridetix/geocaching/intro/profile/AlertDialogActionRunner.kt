/*
 * Runs the given suspending callback once, in the caller's coroutine.
 */
package com.pridetix.geocaching.intro.profile

internal suspend fun runAlertDialogAction(callback: suspend () -> Unit) {
    callback()
}
