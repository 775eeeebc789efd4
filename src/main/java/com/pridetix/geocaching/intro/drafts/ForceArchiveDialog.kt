/*
 * Shows the same archive confirmation texts as ArchiveGeocacheDialog, but for the NoFavoritePoints
 * state. Confirming sends a PostLog action rather than Archive.
 */
package com.pridetix.geocaching.intro.drafts

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.confirmDialogContent

internal class ForceArchiveDialog(
  private val onDismiss: () -> Unit,
  private val onAction: (DraftAction) -> Unit,
  private val dialog: DraftDialog.NoFavoritePoints
) {
  @Composable
  fun content() {
    confirmDialogContent(
      title = stringResource(id = R.string.archive_dialog_title_geocache),
      body = stringResource(id = R.string.archive_dialog_message_geocache),
      onDismiss = onDismiss,
      dismissButtonText = stringResource(id = R.string.cancel),
      onConfirm = ::forceArchive,
      confirmButtonText = stringResource(id = R.string.archive_dialog_positive_geocache)
    )
  }

  /**
   * Sends PostLog for the dialog's draft with true as the second argument, unlike the options
   * menu's PostLog, which passes only the draft.
   */
  private fun forceArchive() = onAction(DraftAction.PostLog(dialog.draft, true))
}
