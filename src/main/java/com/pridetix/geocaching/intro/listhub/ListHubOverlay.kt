/*
 * Renders the list hub's modal overlays from a flow of ListHubDialogState, drawing one dialog for
 * each state and nothing for None. Each dialog reports user choices only by calling interact with
 * an EdAndPromoOverlay event, mostly carrying the list held by the current state. Closing a dialog
 * depends on the caller emitting a new state, which recomposes this function. The action menu is
 * built from the list's count and download status, and several actions and prompts send the same
 * events.
 */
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
import com.pridetix.geocaching.intro.ui.compose.DrawDialogContentOverlayMenu
import kotlinx.coroutines.flow.StateFlow

/**
 * Collecting the flow as Compose state means every emitted value recomposes this function and the
 * when picks the matching dialog, so a dialog closes only when the flow moves on to another state.
 */
@Composable
fun DrawListHubOverlay(overlayStateFlow: StateFlow<ListHubDialogState>, interact: (EdAndPromoOverlay) -> Unit) {
    val overlayState by overlayStateFlow.collectAsState()

    when (val state = overlayState) {
        is ListHubDialogState.None -> {}
        is ListHubDialogState.OfflineOnboarding -> {
            // A full-width window that does not fit system windows. Dismissing it by back or an
            // outside tap sends OpenListMap, the same event as the overlay's own callback, so both
            // exits lead to one path.
            Dialog(
                onDismissRequest = { interact(EdAndPromoOverlay.OpenListMap) },
                properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
            ) {
                // Sets the dim behind the dialog window to 30%
                val dialogWindowProvider = LocalView.current.parent as? DialogWindowProvider
                // SideEffect runs after each successful composition and so reapplies the dim. If
                // the view's parent is not a DialogWindowProvider, the safe cast yields null and
                // the window's dim is left unchanged.
                SideEffect {
                    if (dialogWindowProvider != null) {
                        dialogWindowProvider.window.setDimAmount(0.3f)
                    }
                }
                ListEducationOverlay {interact(EdAndPromoOverlay.OpenListMap)}
            }
        }
        is ListHubDialogState.ListActions -> {
            // Here and in every prompt below, dismissing from outside sends plain Dismiss.
            DrawDialogWithDarkenedBackground(dismiss = { interact(EdAndPromoOverlay.Dismiss) }) {
                val info = state.list
                // Pairs of label resource and callback, added in this fixed order, which becomes
                // the menu order. For example, a list with count 0 and status OFFLINE can show
                // only Delete (if canDelete allows it) and Refresh, because view, download and
                // remove all need a count above zero.
                val actions = buildList<Pair<Int, () -> Unit>> {
                    // canDelete is given the whole info and not just the status, so whether a list
                    // can be deleted may depend on more than its download state.
                    if (info.status.canDelete(info)) {
                        add(R.string.delete_list to { interact(EdAndPromoOverlay.DeleteList(info)) })
                    }
                    if (info.count > 0) {
                        add(R.string.view_on_map to { interact(EdAndPromoOverlay.ViewOnMap(info)) })
                    }
                    if (info.count > 0 && info.status.canDownload()) {
                        add(R.string.download_list to { interact(EdAndPromoOverlay.DownloadList(info)) })
                    }
                    // Refresh sends the same DownloadList event as Download, so the event alone
                    // does not show which menu entry was chosen. Unlike the other download
                    // actions, it does not check the count.
                    if (info.status == ListInfo.DownloadStatus.OFFLINE) {
                        add(R.string.refresh_geocache_data to { interact(EdAndPromoOverlay.DownloadList(info)) })
                    }
                    if (info.count > 0 && info.status.canRemoveOfflineData()) {
                        add(R.string.remove_list_download_affirm to { interact(EdAndPromoOverlay.RemoveDownload(info)) })
                    }
                }
                
                // The menu's own dismiss callback sends Dismiss, the same event as the outer
                // dialog.
                DrawDialogContentOverlayMenu({interact(EdAndPromoOverlay.Dismiss)}, actions)
            }


        }
        
        is ListHubDialogState.DeleteConfirm -> {
            DrawDialogWithDarkenedBackground(dismiss = { interact(EdAndPromoOverlay.Dismiss) }) {
                // Only the confirm button sends ConfirmDelete with the state's list. Cancel and an
                // outside tap both send Dismiss.
                confirmDialogContent(
                    title = stringResource(id = R.string.delete_list_question),
                    body = stringResource(id = R.string.action_cannot_undone),
                    onDismiss = { interact(EdAndPromoOverlay.Dismiss) },
                    dismissButtonText = stringResource(id = R.string.cancel),
                    onConfirm = {interact(EdAndPromoOverlay.ConfirmDelete(state.list))},
                    confirmButtonText = stringResource(id = R.string.delete_list)
                )
            }

        }
        
        is ListHubDialogState.RemoveDownloadConfirm -> {
            DrawDialogWithDarkenedBackground(dismiss = { interact(EdAndPromoOverlay.Dismiss) }) {
                // Same shape as the delete prompt, but confirming sends ConfirmRemoveDownload with
                // the state's list.
                confirmDialogContent(
                    title = stringResource(id = R.string.remove_list_download_question),
                    body = stringResource(id = R.string.remove_list_confirmation),
                    onDismiss = { interact(EdAndPromoOverlay.Dismiss) },
                    dismissButtonText = stringResource(id = R.string.cancel),
                    onConfirm = {interact(EdAndPromoOverlay.ConfirmRemoveDownload(state.list))},
                    confirmButtonText = stringResource(id = R.string.remove_list_download_affirm)
                )
            }
            
        }

        is ListHubDialogState.WarningList -> {
            DrawDialogWithDarkenedBackground(dismiss = { interact(EdAndPromoOverlay.Dismiss) }) {
                // A message with a single action whose callback only sends Dismiss, with no list
                // attached.
                MessageDialogContent(
                    stringResource(id = R.string.warning_list_title),
                    stringResource(id = R.string.warning_list_text),
                    { interact(EdAndPromoOverlay.Dismiss) })
            }
        }

        is ListHubDialogState.ConfirmDownload -> {
            DrawDialogWithDarkenedBackground(dismiss = { interact(EdAndPromoOverlay.Dismiss) }) {
                // Continuing from this data-usage warning sends ConfirmDataWarning with the list
                // rather than DownloadList. Cancel sends Dismiss.
                confirmDialogContent(
                    title = stringResource(id = R.string.notification_title_data_warning),
                    body = stringResource(id = R.string.notification_body_data_warning),
                    onDismiss = { interact(EdAndPromoOverlay.Dismiss) },
                    dismissButtonText = stringResource(id = R.string.cancel),
                    onConfirm = {interact(EdAndPromoOverlay.ConfirmDataWarning(state.list))},
                    confirmButtonText = stringResource(id = R.string.continue1)
                )
            }
        }

        is ListHubDialogState.ConfirmMapDownload -> {
            // Both the confirm and decline answers carry the state's list, so whichever the user
            // picks, the handler receives the list.
            DrawDialogWithDarkenedBackground(dismiss = { interact(EdAndPromoOverlay.Dismiss) }) {
                // Unlike the other prompts, this dialog's onDismiss sends DeclineTrailMaps
                // with the list, while the outer callback still sends plain Dismiss.
                confirmDialogContent(
                    title = stringResource(id = R.string.notification_title_switch_to_trail_maps),
                    body = stringResource(id = R.string.notification_body_switch_to_trail_maps),
                    onDismiss = { interact(EdAndPromoOverlay.DeclineTrailMaps(state.list)) },
                    dismissButtonText = stringResource(id = R.string.no_thanks),
                    onConfirm = {interact(EdAndPromoOverlay.SwitchToTrailMaps(state.list))},
                    confirmButtonText = stringResource(id = R.string.switch1)
                )
            }
        }
    }
}
