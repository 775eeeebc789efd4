/*
 * Invokes the suspending callback once, directly in the calling coroutine.
 */
package com.pridetix.geocaching.intro.profile

internal suspend fun runAlertDialogCallback(callback: suspend () -> Unit) {
    callback()
}
