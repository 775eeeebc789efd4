package com.pridetix.geocaching.intro.listhub

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.welviro.api.list.type.ListInfo
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.DrawDialogWithDarkenedBackground
import com.pridetix.geocaching.intro.ui.compose.MessageDialogContent
import com.pridetix.geocaching.intro.ui.compose.confirmDialogContent
import com.pridetix.geocaching.intro.ui.compose.drawDialogContentOverlayMenu
import kotlinx.coroutines.flow.StateFlow

@Composable
fun DrawListHubOverlay(overlayStateFlow: StateFlow<ListHubOverlayState>, interact: (EdAndPromoOverlay) -> Unit) {
    // Each new emission recomposes this function, and only the overlay for the current state is
    // drawn.
    val overlayState by overlayStateFlow.collectAsState()

    // Binding the subject to a val lets each branch use the smart-cast state and read its
    // listInfo.
    when (val state = overlayState) {
        is ListHubOverlayState.Hidden -> {}
        is ListHubOverlayState.Education -> {
            Dialog(
                onDismissRequest = { interact(EdAndPromoOverlay.OpenListMap) },
                properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
            ) {
                // Sets the dim behind the dialog window to 30%
                val dialogWindowProvider = LocalView.current.parent as? DialogWindowProvider
                // SideEffect runs only after the composition is applied, when the dialog window
                // exists. It runs again on each recomposition and sets the same value. If the
                // parent view is not a DialogWindowProvider, the cast gives null and the
                // platform's default dim stays.
                SideEffect {
                    if (dialogWindowProvider != null) {
                        dialogWindowProvider.window.setDimAmount(0.3f)
                    }
                }
                ListEducationOverlay {interact(EdAndPromoOverlay.OpenListMap)}
            }
        }
        is ListHubOverlayState.ListActions -> {
            DrawDialogWithDarkenedBackground({ interact(EdAndPromoOverlay.Dismiss) }) {
                val info = state.listInfo
                // Items appear in the order they are added. If no condition holds, the menu gets
                // an empty action list.
                val actions = buildList<Pair<Int, () -> Unit>> {
                    if (info.status.canDelete(info)) {
                        add(R.string.delete_list to { interact(EdAndPromoOverlay.DeleteList(info)) })
                    }
                    // Map and download actions need at least one item in the list. An empty list
                    // can only offer delete or refresh.
                    if (info.count > 0) {
                        add(R.string.view_on_map to { interact(EdAndPromoOverlay.ViewOnMap(info)) })
                    }
                    if (info.count > 0 && info.status.canDownload()) {
                        add(R.string.download_list to { interact(EdAndPromoOverlay.DownloadList(info)) })
                    }
                    // Refresh reuses the DownloadList event and has no count check, so an OFFLINE
                    // list with zero items still offers it.
                    if (info.status == ListInfo.DownloadStatus.OFFLINE) {
                        add(R.string.refresh_geocache_data to { interact(EdAndPromoOverlay.DownloadList(info)) })
                    }
                    if (info.count > 0 && info.status.canRemoveOfflineData()) {
                        add(R.string.remove_list_download_affirm to { interact(EdAndPromoOverlay.RemoveDownload(info)) })
                    }
                }
                
                drawDialogContentOverlayMenu({interact(EdAndPromoOverlay.Dismiss)}, actions)
            }


        }
        
        is ListHubOverlayState.DeleteConfirm -> {
            DrawDialogWithDarkenedBackground({ interact(EdAndPromoOverlay.Dismiss) }) {
                confirmDialogContent(
                    mainMessage = stringResource(id = R.string.delete_list_question),
                    secondaryMessage = stringResource(id = R.string.action_cannot_undone),
                    dismissAction = { interact(EdAndPromoOverlay.Dismiss) },
                    cancelActionString = stringResource(id = R.string.cancel),
                    affirmNegativeAction = {interact(EdAndPromoOverlay.ConfirmDelete(state.listInfo))},
                    affirmNegativeActionString = stringResource(id = R.string.delete_list)
                )
            }

        }
        
        is ListHubOverlayState.RemoveDownloadConfirm -> {
            DrawDialogWithDarkenedBackground({ interact(EdAndPromoOverlay.Dismiss) }) {
                confirmDialogContent(
                    mainMessage = stringResource(id = R.string.remove_list_download_question),
                    secondaryMessage = stringResource(id = R.string.remove_list_confirmation),
                    dismissAction = { interact(EdAndPromoOverlay.Dismiss) },
                    cancelActionString = stringResource(id = R.string.cancel),
                    affirmNegativeAction = {interact(EdAndPromoOverlay.ConfirmRemoveDownload(state.listInfo))},
                    affirmNegativeActionString = stringResource(id = R.string.remove_list_download_affirm)
                )
            }
            
        }

        is ListHubOverlayState.WarningList -> {
            DrawDialogWithDarkenedBackground({ interact(EdAndPromoOverlay.Dismiss) }) {
                MessageDialogContent(
                    stringResource(id = R.string.warning_list_title),
                    stringResource(id = R.string.warning_list_text),
                    { interact(EdAndPromoOverlay.Dismiss) })
            }
        }

        is ListHubOverlayState.DataWarning -> {
            DrawDialogWithDarkenedBackground({ interact(EdAndPromoOverlay.Dismiss) }) {
                // The confirm action carries the list so the interrupted action can go on for that
                // same list.
                confirmDialogContent(
                    mainMessage = stringResource(id = R.string.notification_title_data_warning),
                    secondaryMessage = stringResource(id = R.string.notification_body_data_warning),
                    dismissAction = { interact(EdAndPromoOverlay.Dismiss) },
                    cancelActionString = stringResource(id = R.string.cancel),
                    affirmNegativeAction = {interact(EdAndPromoOverlay.ConfirmDataWarning(state.listInfo))},
                    affirmNegativeActionString = stringResource(id = R.string.continue1)
                )
            }
        }

        is ListHubOverlayState.TrailMapsPrompt -> {
            DrawDialogWithDarkenedBackground({ interact(EdAndPromoOverlay.Dismiss) }) {
                // Unlike the other prompts, this dialog's dismissAction sends DeclineTrailMaps
                // with the list, while the outer callback still sends plain Dismiss.
                confirmDialogContent(
                    mainMessage = stringResource(id = R.string.notification_title_switch_to_trail_maps),
                    secondaryMessage = stringResource(id = R.string.notification_body_switch_to_trail_maps),
                    dismissAction = { interact(EdAndPromoOverlay.DeclineTrailMaps(state.listInfo)) },
                    cancelActionString = stringResource(id = R.string.no_thanks),
                    affirmNegativeAction = {interact(EdAndPromoOverlay.SwitchToTrailMaps(state.listInfo))},
                    affirmNegativeActionString = stringResource(id = R.string.switch1)
                )
            }
        }
    }
}
