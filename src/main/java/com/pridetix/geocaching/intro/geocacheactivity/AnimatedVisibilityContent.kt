/*
 * Picks the empty-state message for the selected activity tab and shows it in a blue banner. On
 * the ALL tab, showSubmitText swaps the generic empty text for a prompt to submit the cache for
 * review.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.BlueBannerWithChangedFlags

@Composable
fun AnimatedVisibilityContent(showSubmitText: Boolean, tabState: MutableState<LogActivityTab>) {
    // Any LogActivityTab value other than these four reaches the else branch and throws
    // IllegalArgumentException during composition.
    val descriptionId = when (tabState.value) {
        LogActivityTab.ALL -> {
            when {
                showSubmitText -> R.string.submit_cache_to_start_review
                else -> R.string.cd_subpage_empty_state_activity
            }
        }
        LogActivityTab.MYLOGS -> R.string.no_player_logged_cache
        LogActivityTab.OWNER -> R.string.no_owner_note
        LogActivityTab.FRIENDS -> R.string.no_friends_logged_cache
        else -> throw IllegalArgumentException("unsupported tab index ${tabState.value}")
    }
    BlueBannerWithChangedFlags(descriptionRes = descriptionId, description = null)
}
