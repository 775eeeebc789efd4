/*
 * Shows a two-tab sheet. Each tab is a paging list of trackables, and taps go to onTrackableClick
 * along with the map of actions already chosen. The selected tab is remembered state that starts
 * on IN_CACHE. On each recomposition the tab decides which paging list is shown, and the same
 * state object is handed to every row.
 */
package com.pridetix.geocaching.intro.loggeocache

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.api.service.TrackableData

/**
 * Lets the user pick what to do with trackables while logging: a tab for those in the cache and one
 * for the inventory, each trackable a [TrackableItemRow]. [onRefresh] closes the picker.
 */
@Composable
fun TrackablePickerSheet(
    items: LazyPagingItems<TrackableData>,
    inventory: LazyPagingItems<TrackableData>,
    onRefresh: () -> Unit,
    onTrackableClick: (TrackableAction, TrackableData) -> Unit,
    currentActions: HashMap<TrackableData, TrackableAction>
) {
    // The MutableState itself is kept, not just a delegated value, so it can be passed to
    // TrackableItemRow. It is remembered across recompositions and resets to IN_CACHE when the
    // sheet leaves composition.
    val tabState = remember { mutableStateOf(TrackableTabInfo.IN_CACHE) }
    var tab by tabState
    val shown = if (tab == TrackableTabInfo.IN_CACHE) items else inventory
    Surface(modifier = Modifier.fillMaxSize().testTag("trackable_picker")) {
        Column {
            // The selected index is the enum ordinal, and the tabs are drawn in values() order, so
            // the index and the tab positions always line up.
            TabRow(selectedTabIndex = tab.ordinal) {
                TrackableTabInfo.values().forEach { info ->
                    Tab(
                        selected = tab == info,
                        onClick = { tab = info },
                        text = { Text(stringResource(info.title)) }
                    )
                }
            }
            LazyColumn(modifier = Modifier.weight(1f)) {
                // One slot for each item the current paging list reports. Each row gets its index
                // and the list itself rather than a loaded item.
                items(shown.itemCount) { index ->
                    TrackableItemRow(index, shown, currentActions, onTrackableClick, tabState)
                }
            }
            Button(
                onClick = onRefresh,
                modifier = Modifier.fillMaxWidth().padding(16.dp).testTag("trackable_picker_close")
            ) { Text(stringResource(R.string.close)) }
        }
    }
}
