/*
 * Models the divider choices: full width, hidden, or a padded divider that carries its own colour,
 * all in the default state.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

sealed class ComponentDivider(state: ComponentState) : StatefulComponent(state) {
    data object ComponentDividerFull : ComponentDivider(ComponentState.Default)
    data object Hidden : ComponentDivider(ComponentState.Default)
    class DividerPadded16Px(val color: Color) : ComponentDivider(ComponentState.Default) {
        companion object {
            /**
             * Builds a new instance from the theme's white on every read, so it can only be read
             * inside composition.
             */
            val White: DividerPadded16Px
                @Composable get() = DividerPadded16Px(AppTheme.colors.white.asColor())
        }
    }
}
