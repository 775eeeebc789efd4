/*
 * Screen state is either Empty or a Draft holding the entity, its mode, whether it is new, and
 * which optional controls to show.
 */
package com.pridetix.geocaching.intro.loggeocache

import com.pridetix.geocaching.intro.database.drafts.DraftEntity

sealed class LogState {
    object Empty : LogState()
    data class Draft(
        val draftEntity: DraftEntity,
        val shouldShowFavoritePointIcon: Boolean,
        val shouldShowDraftToggle: Boolean,
        val mode: DraftMode,
        val isNewDraft: Boolean
    ) : LogState()
}
