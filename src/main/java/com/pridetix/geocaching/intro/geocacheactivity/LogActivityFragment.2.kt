package com.pridetix.geocaching.intro.geocacheactivity

import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogEntity
import kotlinx.coroutines.delay

suspend fun refreshWithDelay(items: LazyPagingItems<GeocacheLogEntity>, refreshing: MutableState<Boolean>) {
    refreshing.value = true
    items.refresh()
    // refresh() returns before reloading finishes; the pause keeps the indicator visible for at
    // least 100 ms.
    delay(100)
    refreshing.value = false
}
