/*
 * Wraps an action so that running it does nothing unless enabled was true when the wrapper was
 * built.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

internal class ConditionalAction(private val enabled: Boolean, private val action: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        invokeIfEnabled()
    }
    private fun invokeIfEnabled() {
            if (enabled) action()
        }

}
