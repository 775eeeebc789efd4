/*
 * Composable content for an icon button that shows the shared clear icon from HideCacheSingletons
 * and sets the given text state to empty when tapped.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ClearTextButtonContent(private val text: MutableState<String>) :
    @Composable() (() -> Unit) {
    @Composable
    operator override fun invoke() {
        // Copying the state into a local lets the click lambda capture the state object instead of
        // this wrapper.
        val textState = text
        IconButton(
            onClick = { clearText(textState) },
            content = HideCacheSingletons.clearIcon
        )
    }

    private fun clearText(text: MutableState<String>) {
        text.value = ""
    }
}
