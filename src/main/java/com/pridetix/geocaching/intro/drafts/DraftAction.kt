package com.pridetix.geocaching.intro.drafts

import com.pridetix.geocaching.intro.drafts.DraftListItem.DraftItem

/**
 * An action a user could try to perform on a draft.
 */
sealed interface DraftAction {
    data class ConfirmDelete(val draft: DraftItem) : DraftAction
    data class ViewGeocache(val draft: DraftItem) : DraftAction
    data class Archive(val draft: DraftItem) : DraftAction
    data class Delete(val draft: DraftItem) : DraftAction
    /**
     * Defaults to false; set to true when the post should go ahead despite an error.
     */
    data class PostLog(val draft: DraftItem, val overruleError: Boolean = false) : DraftAction
    data object Dismiss : DraftAction
}
