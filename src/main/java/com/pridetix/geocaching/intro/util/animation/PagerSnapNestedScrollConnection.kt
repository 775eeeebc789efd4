/*
 * Records drag scrolls from a child list in the shared state, and after a fling that followed a
 * drag, stores the first visible item and calls scrollTo to snap. The scrolling flag is cleared
 * after every fling, so a fling without a preceding drag does not snap.
 */
package com.pridetix.geocaching.intro.util.animation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

class PagerSnapNestedScrollConnection(
    private val state: ListScrollState,
    private val listState: LazyListState,
    private val scrollTo: () -> Unit
) : NestedScrollConnection {

    /**
     * Returns Offset.Zero, so the connection consumes no scroll and only records that a drag
     * happened.
     */
    private fun markScrollStarted(): Offset {
        state.isScrolling.value = true
        return Offset.Zero
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        return when (source) {
            NestedScrollSource.Drag -> markScrollStarted()
            else -> Offset.Zero
        }
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        return super.onPreFling(available)
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        if (state.isScrolling.value) {
            // first() throws if no items are visible.
            state.updateFrom(listState.layoutInfo.visibleItemsInfo.first())
            // The state is updated first because scrollTo reads its index and offset.
            scrollTo()
        }
        // Cleared whether or not a snap ran, so the next fling snaps only after a new drag.
        state.isScrolling.value = false
        return Velocity.Zero
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        return when (source) {
            NestedScrollSource.Drag -> markScrollStarted()
            else -> Offset.Zero
        }
    }
}
