/*
 * Renders one row of a paged trackable list. It looks up the action already chosen for that
 * trackable in the shared map and hands it, with the tab state and callback, to
 * TrackableActionButtons inside CacheTrackableRow.
 */
package com.pridetix.geocaching.intro.loggeocache

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import com.pridetix.geocaching.intro.api.service.TrackableData
import com.pridetix.geocaching.intro.ui.componentlibrary.CacheTrackableRow

@Composable
internal fun LazyItemScope.TrackableItemRow(
    index: Int,
    items: LazyPagingItems<TrackableData>,
    map: HashMap<TrackableData, TrackableAction>,
    onAction: (TrackableAction, TrackableData) -> Unit,
    tabState: State<TrackableTabInfo>
) {
    // Indexing LazyPagingItems can trigger a page load and returns null for a placeholder, which
    // draws nothing; map[data] is null when no action has been chosen yet.
    items[index]?.let { data ->
        val action = map[data]
        Column(modifier = Modifier) {
            CacheTrackableRow(
                data = data,
                startContent = {
                    TrackableActionButtons(action, onAction, data, tabState)
                }
            )
        }
    }
}
