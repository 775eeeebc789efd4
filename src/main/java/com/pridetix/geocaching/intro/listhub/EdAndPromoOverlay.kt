package com.pridetix.geocaching.intro.listhub

import com.welviro.api.list.type.ListInfo

/**
 * What the user did on the list hub's rows and overlays (ListHubScreen, DrawListHubOverlay); the
 * fragment's handleEvent carries each out on ListHubViewModel.
 */
sealed class EdAndPromoOverlay {
    /** A list row was tapped. */
    data class ListHubOpenListAction(val list: ListInfo) : EdAndPromoOverlay()
    /** The offline-lists education was closed. */
    object OpenListMap : EdAndPromoOverlay()
    object Dismiss : EdAndPromoOverlay()
    data class DeleteList(val list: ListInfo) : EdAndPromoOverlay()
    data class ConfirmDelete(val list: ListInfo) : EdAndPromoOverlay()
    data class ViewOnMap(val list: ListInfo) : EdAndPromoOverlay()
    data class DownloadList(val list: ListInfo) : EdAndPromoOverlay()
    data class ConfirmDataWarning(val list: ListInfo) : EdAndPromoOverlay()
    data class RemoveDownload(val list: ListInfo) : EdAndPromoOverlay()
    data class ConfirmRemoveDownload(val list: ListInfo) : EdAndPromoOverlay()
    data class SwitchToTrailMaps(val list: ListInfo) : EdAndPromoOverlay()
    data class DeclineTrailMaps(val list: ListInfo) : EdAndPromoOverlay()
}
