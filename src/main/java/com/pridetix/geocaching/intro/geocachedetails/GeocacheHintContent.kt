/*
 * Shows the hint dialog with the cache's hint text, falling back to a no-photos message when there
 * is no hint. The modal's callback clears the view model's pending action.
 */
package com.pridetix.geocaching.intro.geocachedetails

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.ModalComponent as modalComponent

internal class GeocacheHintContent(
    private val dialogState: CacheDialogState,
    private val viewModel: GeocacheDetailsViewModel
) {

    @Composable
    fun renderHint() {
        val title = stringResource(R.string.hint)
        // A null hint and a blank hint both fall back to the string resource, and the cast
        // requires the dialog state to be a Hint.
        val hintText = (dialogState as CacheDialogState.Hint).hintText
            ?.ifBlank { null } ?: stringResource(R.string.hint_no_photos)
        modalComponent(title, hintText, ::onRetryClicked)
    }

    private fun onRetryClicked() {
        viewModel.clearAction()
    }
}
