/*
 * Draws the drafts screen's overlay from a StateFlow of DraftDialog, cross-fading each new state
 * to an options menu, one of four dialog kinds on a darkened background, or nothing for Hidden.
 * Every user choice goes back to the caller as a DraftAction through onAction, so the overlay
 * keeps no state of its own and changes only when the caller emits a new DraftDialog.
 * computeBounds separately works out the map area that covers the listed drafts.
 */
package com.pridetix.geocaching.intro.drafts

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.google.android.gms.maps.model.LatLngBounds
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.DrawDialogWithDarkenedBackground
import kotlinx.coroutines.flow.StateFlow

@Composable
fun showOverlay(
  overlayState: StateFlow<DraftDialog>,
  onAction: (DraftAction) -> Unit
) {
  DrawOverlay(overlayState, onAction)
}

@Composable
private fun DrawDraftOptionsMenu(
  draftItem: DraftListItem.DraftItem,
  onAction: (DraftAction) -> Unit
) {
  fun dismissMenu() = onAction(DraftAction.Dismiss)
  // Items appear in the order listed. Only View geocache also sends Dismiss itself; the other two
  // emit just their action, and the overlay stays as it is until the state changes.
  val menuItems = mutableListOf(
    R.string.drafts_delete_log to {
      onAction(DraftAction.ConfirmDelete(draftItem))
    },
    R.string.view_geocache to {
      onAction(DraftAction.ViewGeocache(draftItem))
      onAction(DraftAction.Dismiss)
    },
    R.string.drafts_complete_log to {
      onAction(DraftAction.PostLog(draftItem))
    }
  )

  com.pridetix.geocaching.intro.ui.compose.DrawOverlayMenu(
    dismiss = ::dismissMenu,
    menuItems = menuItems.toList()
  )
}

@Composable
private fun DrawOverlay(
  overlayState: StateFlow<DraftDialog>,
  onAction: (DraftAction) -> Unit
) {
  fun dismissOverlay() = onAction(DraftAction.Dismiss)
  val dialog = overlayState.collectAsState()
  // Fade-in waits 90 ms, the length of the fade-out, so the old overlay is gone before the new one
  // fades in over 220 ms.
  AnimatedContent(
    targetState = dialog.value,
    transitionSpec = {
      fadeIn(
        tween(
          220,
          delayMillis = 90
        )
      ) togetherWith fadeOut(tween(90))
    }
  ) { target ->
    when (val data = target) {
      is DraftDialog.DraftOptions -> DrawDraftOptionsMenu(
        data.draft,
        onAction
      )
      is DraftDialog.ConfirmDelete -> DrawDialogWithDarkenedBackground(
        dismiss = ::dismissOverlay
      ) {
        DeleteDraftDialog(::dismissOverlay, onAction, data).content()
      }
      is DraftDialog.ConfirmArchive -> DrawDialogWithDarkenedBackground(
        dismiss = ::dismissOverlay
      ) {
        ArchiveGeocacheDialog(::dismissOverlay, onAction, data).content()
      }
      is DraftDialog.Error -> DrawDialogWithDarkenedBackground(
        dismiss = ::dismissOverlay
      ) {
        DraftMessageDialog(data, onAction).content()
      }
      is DraftDialog.NoFavoritePoints -> DrawDialogWithDarkenedBackground(
        dismiss = ::dismissOverlay
      ) {
        ForceArchiveDialog(::dismissOverlay, onAction, data).content()
      }
      // Hidden draws nothing, so fading to it just removes the previous overlay.
      DraftDialog.Hidden -> Unit
    }
  }
}

// Bounds around the geocaches of all drafts in the list, or null when it holds no draft.
fun List<DraftListItem>.computeBounds(): LatLngBounds? {
  // The check is needed because LatLngBounds.Builder.build throws when no point was included. A
  // single draft yields zero-size bounds at its geocache.
  if (this.any { it is DraftListItem.DraftItem }) {
    val boundsBuilder = LatLngBounds.Builder()
    val drafts = this.filterIsInstance<DraftListItem.DraftItem>()
    drafts.forEach {
      boundsBuilder.include(it.draftAndGeocache.geocache.latLng)
    }
    return boundsBuilder.build()
  }
  return null
}
