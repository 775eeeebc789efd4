/*
 * Adds edit and delete icon buttons to a row, each only when its callback is non-null, and passes
 * the pager's current page index to that callback.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Buttons for editing and deleting the current image.
 */
@Composable
internal fun RowScope.TopBarActions(
    onEdit: ((Int) -> Unit)?,
    pagerState: PagerState,
    onDelete: ((Int) -> Unit)?
) {
    // currentPage is read inside onClick, so the callback gets the page shown when the button is
    // clicked, not the page from composition.
    onEdit?.let {
        IconButton(
            onClick = {
                onEdit.invoke(pagerState.currentPage)
            },
            content = editIcon
        )
    }
    onDelete?.let {
        IconButton(
            onClick = {
                onDelete.invoke(pagerState.currentPage)
            },
            content = deleteIcon
        )
    }
}
