/*
 * Models the draft list as either no draft, or a draft entity with its mode and display flags.
 */
package com.pridetix.geocaching.intro.loggeocache

import com.pridetix.geocaching.intro.database.drafts.DraftEntity

sealed class DraftListState {
    object NoDraft : DraftListState()
    data class Draft(
        val draftEntity: DraftEntity,
        val shouldShowFavoritePointIcon: Boolean,
        val shouldShowDraftToggle: Boolean,
        val mode: DraftMode,
        val isNewDraft: Boolean
    ) : DraftListState()
}
