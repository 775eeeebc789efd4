/*
 * Makes the list snap after a fling that follows scrolling from one particular source. Both scroll
 * hooks set the shared snapOnSettle flag in state when the source matches. Later, onPostFling
 * reads that flag, runs the snap, and clears the flag. The flag is set only by scroll callbacks
 * that come before the fling, so onPostFling finds it already set.
 */
package app.lazylist

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

class LazyListNestedScrollConnection(
    private val state: LazyListScrollState,
    private val listState: LazyListState,
    private val scrollTo: () -> Unit
) : NestedScrollConnection {
    // Flags the state so that the list is snapped once the fling ends
    private fun consumeScroll(): Offset {
        state.snapOnSettle.value = true
        return Offset.c()
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        return if (state.snapOnSettle.value) {
            // The item info read from listState goes into state before scrollTo is called, so
            // scrollTo acts on the updated state.
            val firstItemInfo = listState.C().k().t0()
            state.updateFromScrollPosition(firstItemInfo)
            scrollTo()
            Velocity.a()
        } else {
            Velocity.a()
        }.also {
            // also runs after either branch, so the flag is cleared even when no snap happened,
            // and a later fling without a matching scroll will not snap.
            state.snapOnSettle.value = false
        }
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        return if (source == NestedScrollSource.a()) {
            consumeScroll()
        } else {
            Offset.c()
        }
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        return if (source == NestedScrollSource.a()) {
            consumeScroll()
        } else {
            Offset.c()
        }
    }
}
