/*
 * Turns a LazyListState's layout into a scrollbar position and draws a thumb from it.
 * scrollbarState reduces the visible items to a length share and an offset share inside a
 * snapshotFlow, then pushes each new pair into one remembered ScrollbarState. AppScrollbars reads
 * that state and scales both shares by the track's length.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary.scrollbar

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

/**
 * The list's scroll position for [AppScrollbars], over [itemsAvailable] items: the share in view (thumb size, offsetX)
 * and the share scrolled past (thumb offset, offsetY).
 */
@Composable
fun LazyListState.scrollbarState(itemsAvailable: Int): ScrollbarState {
    // Remembered without keys, so it outlives restarts of the effect below and keeps its last
    // position.
    val state = remember { ScrollbarState() }
    LaunchedEffect(this, itemsAvailable) {
        snapshotFlow {
            val info = layoutInfo
            val items = info.visibleItemsInfo
            // Returning here avoids dividing by a zero count; filterNotNull drops the null, so the
            // thumb stays where it was.
            if (itemsAvailable == 0 || items.isEmpty()) return@snapshotFlow null
            val shown = items.map {
                ScrollbarMath.visibleFraction(it.size, it.offset, info.viewportStartOffset, info.viewportEndOffset)
            }
            val size = (shown.sum() / itemsAvailable).coerceIn(0f, 1f)
            // Example: 20 items whose values sum to 5, with the first at index 3 showing 0.5, give
            // size 5 / 20 = 0.25 and moved (3 + 1 - 0.5) / 20 = 0.175. Capping at 1 - size keeps
            // the thumb inside the track.
            val moved = ((items.first().index + 1f - shown.first()) / itemsAvailable).coerceIn(0f, 1f - size)
            ScrollbarTrack.pack(size, moved)
        }.filterNotNull().distinctUntilChanged().collect { state.setPosition(it) }
    }
    return state
}

/** A thin scrollbar thumb beside the list, sized and placed from [layoutInfo]; drawn only while the list can scroll. */
@Composable
fun AppScrollbars(
    lazyListState: LazyListState,
    modifier: Modifier,
    layoutInfo: ScrollbarState,
    orientation: Orientation
) {
    val size = layoutInfo.offsetX
    if (size <= 0f || size >= 1f || lazyListState.layoutInfo.totalItemsCount == 0) return
    BoxWithConstraints(modifier) {
        val vertical = orientation == Orientation.Vertical
        val length = if (vertical) maxHeight else maxWidth
        // With a 400 dp track, those shares give a 100 dp thumb starting 70 dp in.
        Box(
            (if (vertical) Modifier.offset(y = length * layoutInfo.offsetY).size(4.dp, length * size)
            else Modifier.offset(x = length * layoutInfo.offsetY).size(length * size, 4.dp))
                .background(AppTheme.colors.handle, RoundedCornerShape(2.dp))
        )
    }
}
