package com.pridetix.geocaching.intro.drafts

import com.pridetix.geocaching.intro.drafts.DraftListItem.DraftItem

/**
 * A dialog we may display while dealing with a draft. There's no draft item associated with [Error].
 */
sealed interface DraftDialog {
    data class DraftOptions(val draft: DraftItem) : DraftDialog
    data class ConfirmDelete(val draft: DraftItem) : DraftDialog
    data class ConfirmArchive(val draft: DraftItem) : DraftDialog
    data class NoFavoritePoints(val draft: DraftItem) : DraftDialog
    /**
     * Holds string resource ids; the body and quantity argument are optional and null by default.
     */
    data class Error(
        val titleId: Int,
        val bodyId: Int? = null,
        val quantityArg: Int? = null
    ) : DraftDialog
    /**
     * No dialog is shown.
     */
    data object Hidden : DraftDialog
}
