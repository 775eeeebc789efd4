/*
 * Renders a confirmation dialog for archiving a draft's geocache from fixed string resources.
 * Cancelling runs the caller's dismiss callback unchanged, while confirming reports an Archive
 * action through onAction.
 */
package com.pridetix.geocaching.intro.drafts

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.confirmDialogContent

internal class ArchiveGeocacheDialog(
  private val onDismiss: () -> Unit,
  private val onAction: (DraftAction) -> Unit,
  private val dialog: DraftDialog.ConfirmArchive
) {
  @Composable
  fun content() {
    confirmDialogContent(
      title = stringResource(id = R.string.archive_dialog_title_geocache),
      body = stringResource(id = R.string.archive_dialog_message_geocache),
      onDismiss = onDismiss,
      dismissButtonText = stringResource(id = R.string.cancel),
      onConfirm = ::archiveGeocache,
      confirmButtonText = stringResource(id = R.string.archive_dialog_positive_geocache)
    )
  }

  /**
   * Archive carries the draft from the ConfirmArchive state this dialog was built with, so the
   * action names the draft that opened it.
   */
  private fun archiveGeocache() = onAction(DraftAction.Archive(dialog.draft))
}
