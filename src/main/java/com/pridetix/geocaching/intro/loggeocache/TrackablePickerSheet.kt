package com.pridetix.geocaching.intro.loggeocache

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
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
 * Lets the user pick what to do with trackables while logging: grab or discover those in the
 * cache, visit or drop those in the inventory. A second tap on the chosen action clears it.
 * [onRefresh] closes the picker.
 */
@Composable
fun TrackablePickerSheet(
    items: LazyPagingItems<TrackableData>,
    inventory: LazyPagingItems<TrackableData>,
    onRefresh: () -> Unit,
    onTrackableClick: (TrackableAction, TrackableData) -> Unit,
    currentActions: HashMap<TrackableData, TrackableAction>
) {
    var tab by remember { mutableStateOf(TrackableTabInfo.IN_CACHE) }
    val shown = if (tab == TrackableTabInfo.IN_CACHE) items else inventory
    val actions = if (tab == TrackableTabInfo.IN_CACHE) {
        listOf(TrackableAction.Grab to R.string.log_type_grab, TrackableAction.Discover to R.string.log_type_discover)
    } else {
        listOf(TrackableAction.Visit to R.string.log_type_visit, TrackableAction.Drop to R.string.log_type_drop)
    }
    Surface(modifier = Modifier.fillMaxSize().testTag("trackable_picker")) {
        Column {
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
                items(shown.itemCount) { index ->
                    val data = shown[index] ?: return@items
                    Column(modifier = Modifier.padding(16.dp, 8.dp)) {
                        Text(data.name ?: data.referenceCode)
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            actions.forEach { (action, label) ->
                                val onClick = { onTrackableClick(action, data) }
                                val tag = "trackable_${action.name}_${data.referenceCode}"
                                if (currentActions[data] == action) {
                                    Button(onClick = onClick, modifier = Modifier.testTag(tag)) { Text(stringResource(label)) }
                                } else {
                                    OutlinedButton(onClick = onClick, modifier = Modifier.testTag(tag)) { Text(stringResource(label)) }
                                }
                            }
                        }
                    }
                }
            }
            Button(
                onClick = onRefresh,
                modifier = Modifier.fillMaxWidth().padding(16.dp).testTag("trackable_picker_close")
            ) { Text(stringResource(R.string.close)) }
        }
    }
}
