package com.pridetix.geocaching.intro.listhub

import com.welviro.api.list.type.ListInfo

/**
 * The dialog the list hub shows over its lists (ListHubViewModel.dialogState).
 */
sealed class ListHubDialogState {
    /** No dialog. */
    object None : ListHubDialogState()

    /** First visit: explains offline lists (shown until OnboardingFlagsStore.isOfflineListSeen). */
    object OfflineOnboarding : ListHubDialogState()

    /** Asks before downloading [list] on a metered connection. */
    data class ConfirmDownload(val list: ListInfo) : ListHubDialogState()

    /** Asks before opening [list] on the map while offline with a map type that needs the network. */
    data class ConfirmMapDownload(val list: ListInfo) : ListHubDialogState()

    /** The actions menu of [list] (delete, map, download, remove download). */
    data class ListActions(val list: ListInfo) : ListHubDialogState()

    /** Asks before deleting [list]. */
    data class DeleteConfirm(val list: ListInfo) : ListHubDialogState()

    /** Asks before removing the offline data of [list]. */
    data class RemoveDownloadConfirm(val list: ListInfo) : ListHubDialogState()

    /** A list over the size limit that cannot be opened. */
    object WarningList : ListHubDialogState()
}
