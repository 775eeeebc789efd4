/*
 * Shows an Error state as a message dialog whose only action is dismissal, which sends
 * DraftAction.Dismiss.
 */
package com.pridetix.geocaching.intro.drafts

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pridetix.geocaching.intro.ui.compose.MessageDialogContent

internal class DraftMessageDialog(
  private val dialog: DraftDialog.Error,
  private val onAction: (DraftAction) -> Unit
) {
  @Composable
  fun content() {
    val title = stringResource(id = dialog.titleId)
    // With no bodyId the dialog has no message. With one, quantityArg, when present, is passed as
    // a format argument to that string.
    val message = when {
      dialog.bodyId != null -> {
        val bodyId = dialog.bodyId.toInt()
        dialog.quantityArg?.let {
          stringResource(bodyId, it.toInt())
        } ?: stringResource(id = bodyId)
      }
      else -> null
    }

    MessageDialogContent(
      title = title,
      message = message,
      dismiss = ::dismiss
    )
  }

  private fun dismiss() = onAction(DraftAction.Dismiss)
}
