/*
 * Renders a full-width Material top app bar whose title, back-arrow button and optional action
 * image each come from a helper object built and invoked inside its slot.
 */
package com.pridetix.geocaching.intro.util

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class BackTopBarContent(
    private val title: String,
    private val onNavClick: () -> Unit,
    private val showIcon: Boolean,
    private val onIconClick: () -> Unit,
    private val iconFlags: Int,
    private val iconDescription: String,
) {
    @Composable
    private fun drawTopBar() {
        // The actions slot's RowScope receiver is passed on as this, because BackTopBarIcon's
        // invoke needs one.
        TopAppBar(
            title = { BackTopBarTitle(title)() },
            modifier = Modifier.fillMaxWidth(),
            navigationIcon = { BackTopBarNavIcon(onNavClick)() },
            actions = { BackTopBarIcon(showIcon, onIconClick, iconFlags, iconDescription)(this) },
        )
    }

    @Composable
    operator fun invoke() {
        drawTopBar()
    }
}
