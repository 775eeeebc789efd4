/*
 * Holds an item index and pixel offset for a lazy list as Compose snapshot state, both starting at
 * zero and written together by updateFrom. isScrolling starts false and is changed only through
 * its getter. scrollToIndex forwards to animateScrollToItem with a zero offset and, following the
 * coroutine convention, returns the suspension marker when that call suspends, otherwise Unit.
 */
package com.pridetix.geocaching.intro.util.animation;

import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ListScrollState {
    private final MutableState<Integer> index;
    private final MutableState<Integer> offset;
    private final MutableState<Boolean> isScrolling;

    public ListScrollState() {
        // Structural equality means writing a value equal to the current one, such as offset 0
        // again, is not treated as a change.
        isScrolling = SnapshotStateKt.mutableStateOf(Boolean.valueOf(false), SnapshotStateKt.structuralEqualityPolicy());
        Integer zero = Integer.valueOf(0);
        index = SnapshotStateKt.mutableStateOf(zero, SnapshotStateKt.structuralEqualityPolicy());
        offset = SnapshotStateKt.mutableStateOf(zero, SnapshotStateKt.structuralEqualityPolicy());
    }

    public final MutableState<Integer> getIndex() {
        return index;
    }

    public final MutableState<Integer> getOffset() {
        return offset;
    }

    public final MutableState<Boolean> isScrolling() {
        return isScrolling;
    }

    public final Object scrollToIndex(LazyListState scrollableState, int scrollToIndex, Continuation<? super Unit> $completion) {
        Object LazyListState$scrollToIndex;
        LazyListState$scrollToIndex = scrollableState.animateScrollToItem(scrollToIndex, 0, $completion);
        return LazyListState$scrollToIndex == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? LazyListState$scrollToIndex : Unit.INSTANCE;
    }

    public final void updateFrom(LazyListItemInfo itemInfo) {
        // A null item leaves both stored values unchanged.
        if (itemInfo != null) {
            // Offset and index are two separate state writes, not one combined update.
            this.offset.setValue(Integer.valueOf(itemInfo.getOffset()));
            this.index.setValue(Integer.valueOf(itemInfo.getIndex()));
        }
    }
}
