/*
 * Decides which dialog, if any, a draft needs before its log is posted, by checking the note,
 * favorite-point use and log type in turn. It returns an Error, a NoFavoritePoints or
 * ConfirmArchive prompt, or Hidden.
 */
package com.pridetix.geocaching.intro.drafts

import com.pridetix.geocaching.intro.drafts.DraftListItem.DraftItem

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.model.CurrentUser

fun dialogFor(draftItem: DraftItem, currentUser: CurrentUser): DraftDialog {
    return buildDialog(draftItem, currentUser)
}

private fun buildDialog(
    draftItem: DraftItem,
    currentUser: CurrentUser
): DraftDialog {
    val draft = draftItem.draftAndGeocache.draftEntity.draft
    // The first matching branch wins, so a blank note gives the error even when the log type would
    // ask for archive confirmation.
    return when {
        draft.note.isBlank() -> DraftDialog.Error(
            R.string.draft_unable_to_complete_title,
            R.string.draft_unable_to_complete_body
        )
        // A 4001-character note fails here, while 4000 passes; quantityArg carries the same limit
        // into the message.
        draft.note.length > 4000 -> DraftDialog.Error(
            R.string.log_over_max_characters_title,
            quantityArg = 4000
        )
        draft.useFavoritePoint && currentUser.findCount == 0 ->
            DraftDialog.NoFavoritePoints(draftItem)
        // Matches the enum constant by its name as text.
        draft.logType.name == "ARCHIVE_VISIBLE" -> DraftDialog.ConfirmArchive(draftItem)
        else -> DraftDialog.Hidden
    }
}
