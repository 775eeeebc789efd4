/*
 * Puts the header avatar or chevron inside an IconButton whose own click calls onNavigationClick,
 * while the inner content keeps its own tap handlers that change the header state. It skips when
 * bits 0x3 of changed are 0x2 and the composer may skip.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class HeaderNavigationIconContent(
    val onNavigationClick: () -> Unit,
    val state: State<HeaderState>,
    private val model: ProfileViewModel,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0x3) == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1543247149,
                    changed,
                    -1,
                    "com.pridetix.geocaching.intro.profile.IconTopBar.<anonymous>.<anonymous> (ProfileComposables.kt:308)",
                )
            }
            // A new HeaderAvatarContent is built on each run and passed to
            // rememberComposableLambda under key 148253367, the same key that HeaderAvatarContent
            // uses when tracing.
            IconButton(
                onClick = onNavigationClick,
                content = rememberComposableLambda(
                    148253367,
                    true,
                    HeaderAvatarContent(state, model)
                ) as @Composable () -> Unit,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
