/*
 * Renders a close icon button only when an onClose callback was supplied, and draws nothing when
 * it is null. A click runs that callback through invokeAction.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

class SingleSelectCloseButton(private val onClose: (() -> Unit)?) {

    private fun invokeAction(action: () -> Unit) { action() }

    @Composable
    fun renderCloseButton() {
        if (onClose != null) {
            IconButton(
                onClick = { invokeAction(onClose) },
                content = HideCacheSingletons.closeIcon
            )
        }
    }
}
