/*
 * Renders the confirmation dialog for deleting a draft. Cancelling runs the caller's dismiss
 * callback, and confirming sends a Delete action for the draft held by the ConfirmDelete state.
 */
package com.pridetix.geocaching.intro.drafts

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.confirmDialogContent
import java.util.Locale

internal class DeleteDraftDialog(
  private val onDismiss: () -> Unit,
  private val onAction: (DraftAction) -> Unit,
  private val dialog: DraftDialog.ConfirmDelete
) {
  @Composable
  fun content() {
    // Both button labels are upper-cased in the device's default locale, while the title and body
    // keep their resource casing.
    confirmDialogContent(
      title = stringResource(id = R.string.drafts_delete_confirmation_title),
      body = stringResource(id = R.string.action_cannot_undone),
      onDismiss = onDismiss,
      dismissButtonText = stringResource(id = R.string.cancel)
        .uppercase(Locale.getDefault()),
      onConfirm = ::deleteDraft,
      confirmButtonText = stringResource(id = R.string.drafts_delete_log)
        .uppercase(Locale.getDefault())
    )
  }

  private fun deleteDraft() = onAction(DraftAction.Delete(dialog.draft))
}
