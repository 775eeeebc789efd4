/*
 * Models the draft screen as either not yet known or a loaded draft, which carries the entity, the
 * mode and the flags for the icons and toggle to show.
 */
package com.pridetix.geocaching.intro.loggeocache

import com.pridetix.geocaching.intro.database.drafts.DraftEntity

/**
 * Draft state.
 */
sealed class DraftState {
    data object Indeterminate : DraftState()

    /**
     * cacheIsPublished is private but still takes part in equals, hashCode and copy.
     */
    data class Draft(
        val draftEntity: DraftEntity,
        val shouldShowFavoritePointIcon: Boolean,
        val shouldShowDraftToggle: Boolean,
        val shouldShowSignatureIcon: Boolean,
        val shouldShowTrackableIcon: Boolean,
        private val cacheIsPublished: Boolean,
        val mode: DraftMode,
        val isNewDraft: Boolean
    ) : DraftState()

}
