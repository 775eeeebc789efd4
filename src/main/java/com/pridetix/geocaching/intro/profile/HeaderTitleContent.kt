/*
 * Shows the collapsed header title on one ellipsized line while state is COLLAPSED, and an empty
 * string otherwise, so a Text is always composed and only its string changes.
 */
package com.pridetix.geocaching.intro.profile

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.text.style.TextOverflow

internal class HeaderTitleContent(
    val state: State<HeaderState>,
    private val resources: ProfileResources,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Returns early only when bits 0x3 of changed equal 0x2 and the composer is skipping.
        if ((changed and 0x3) == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    530773653,
                    changed,
                    -1,
                    "com.pridetix.geocaching.intro.profile.IconTopBar.<anonymous>.<anonymous> (ProfileComposables.kt:297)",
                )
            }
            Text(
                text = if (state.value == HeaderState.COLLAPSED) {
                    // The title is looked up from resources again on each collapsed recomposition
                    // rather than being cached.
                    resources.profile().header().collapsedTitle()
                } else {
                    ""
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
