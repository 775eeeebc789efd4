/*
 * Holds shared composable lambdas for a text entry field: a trailing error icon, a reset label and
 * an empty state slot. The icon wraps a ClickableIcon whose drawable comes from errorIconResId.
 */
package com.pridetix.geocaching.intro.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ClickableIcon
import com.pridetix.geocaching.intro.ui.componentlibrary.TextEntryFieldState
import androidx.compose.material3.Text

object TextEntryFieldComposableSingletons {
    /**
     * The drawable is supplied as a reference to errorIconResId, which takes the enabled flag, and
     * onClicked is passed as null.
     */
    val errorIcon: @Composable () -> Unit = {
        DrawTrailingIcon(
            ClickableIcon(
                ::errorIconResId,
                onClicked = null,
                contentDescription = "Error Icon"
            )
        )
    }

    val resetButton: @Composable RowScope.() -> Unit = {
        Text(
            text = "Reset Presume Innocent",
        )
    }

    /**
     * Ignores the TextEntryFieldState it receives and draws nothing.
     */
    val textEntryFieldStateContent: @Composable (TextEntryFieldState) -> Unit = {}

    // The error icon is the same whatever the state.
    private fun errorIconResId(enabled: Boolean) = R.drawable.error_circle
}
