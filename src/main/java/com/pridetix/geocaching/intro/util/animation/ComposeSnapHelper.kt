/*
 * Makes a lazy list snap to whole pages after a drag. A nested scroll connection watches drags and
 * flings on the list. When a fling ends, it asks the snap callback here to pick a target index,
 * and the callback scrolls there in a coroutine. ComposeSnapHelper builds on this pager and
 * reports the first visible index each time scrolling stops. A remembered ListScrollState and
 * LazyListState are shared by the connection and the callback.
 */
package com.pridetix.geocaching.intro.util.animation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.launch
import kotlin.math.abs

@Composable
fun ComposePagerSnapHelper(
    pageSize: Dp,
    context: @Composable (LazyListState) -> Unit
) {
    val state = rememberSnapState()
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Converts pageSize to whole pixels with the current density. For example, 300dp at density 2
    // gives 600 px, so the half-page threshold is 300 px.
    val pageSizeValue = LocalDensity.current.run { pageSize.roundToPx() }
    // Keyed on both states, so the connection is rebuilt only when either state object changes.
    val scrollConnection = remember(state, listState) {
        PagerSnapNestedScrollConnection(
            state = state,
            listState = listState,
            scrollTo = {
                val snapTo = state.index.value.toInt()
                // Move to the next page once more than half of the page has been scrolled past
                val snapToIndexAdjusted = if (abs(state.offset.value.toInt()) > pageSizeValue / 2) {
                    // With pageSizeValue 600 and index 3, an offset of -350 has an absolute value
                    // above 300, so the target is 4. An offset of 200 keeps it at 3.
                    snapTo + 1
                } else {
                    snapTo
                }
                scope.launch {
                    // The scroll is launched rather than awaited, so onPostFling returns while the
                    // snap scroll runs in the composition's scope.
                    state.scrollToIndex(listState, snapToIndexAdjusted)
                }
            }
        )
    }

    // The nestedScroll modifier on the Box lets the connection see the scrolls and flings of the
    // list inside the content.
    Box(
        Modifier.nestedScroll(scrollConnection)
    ) { context(listState) }
}

@Composable
fun rememberSnapState(): ListScrollState {
    // Remembered so recomposition keeps the same instance, which also keeps the remember key
    // stable.
    return remember { ListScrollState() }
}

/**
 * The pager snap of [ComposePagerSnapHelper], and it reports the index of the item the list has
 * come to rest on after each scroll.
 */
@Composable
fun ComposeSnapHelper(
    pageSize: Dp,
    onSnap: (Int) -> Unit,
    content: @Composable (LazyListState) -> Unit
) = ComposePagerSnapHelper(pageSize) { listState ->
    LaunchedEffect(listState) {
        // The filter drops pairs taken while scrolling. distinctUntilChanged makes onSnap fire
        // once per new resting index, so coming back to rest on the same index reports nothing.
        snapshotFlow { listState.isScrollInProgress to listState.firstVisibleItemIndex }
            .filter { !it.first }
            .map { it.second }
            .distinctUntilChanged()
            .collect { onSnap(it) }
    }
    // The content gets the same listState the connection reads, so its lazy list must use it for
    // snapping to apply.
    content(listState)
}
