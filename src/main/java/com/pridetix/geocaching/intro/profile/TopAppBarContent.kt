/*
 * Fills the top app bar's action row by passing actions and onActionClick directly to
 * actionButtons with change flags of 0.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class TopAppBarContent(
    val actions: List<ProfileAction.Button>,
    val onActionClick: (ProfileAction) -> Unit,
) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(
        topAppBarScope: RowScope,
        composer: Composer,
        changed: Int
    ) {
        // This check masks with 0x11 instead of 0x3. With 0x10 set and 0x1 clear, as in changed
        // 0x10 or 0x12, it skips when the composer allows; 0x11 always runs.
        if ((changed and 0x11) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    973712970,
                    changed,
                    -1,
                    "com.pridetix.geocaching.intro.profile.IconTopBar.<anonymous>.<anonymous> (ProfileComposables.kt:341)"
                )
            }
            actionButtons(
                actions = actions,
                onActionClick = onActionClick,
                composer,
                0,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
