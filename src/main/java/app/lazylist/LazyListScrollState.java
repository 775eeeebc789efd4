/*
 * Keeps a first visible index and offset, each starting at 0, plus a scroll-in-progress flag
 * starting false. updateFromScrollPosition copies the index and offset from an item info object.
 * scrollToItem hands the scroll to the given LazyListState as a suspending call.
 */
package app.lazylist;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.q_2;
import androidx.compose.runtime.b5_2;
import androidx.compose.runtime.e2_2;
import androidx.compose.runtime.g2_2;
import androidx.compose.runtime.k4_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class LazyListScrollState {
    private final e2_2 firstVisibleIndex = k4_2.a(0);
    private final e2_2 firstVisibleOffset = k4_2.a(0);
    private final g2_2<Boolean> scrollInProgress;

    public LazyListScrollState() {
        Boolean bool = Boolean.FALSE;
        this.scrollInProgress = b5_2.j(bool, null, 2, null);
    }

    public final e2_2 getFirstVisibleIndex() {
        return this.firstVisibleIndex;
    }

    public final e2_2 getFirstVisibleOffset() {
        return this.firstVisibleOffset;
    }

    public final g2_2<Boolean> getScrollInProgress() {
        return this.scrollInProgress;
    }

    public final Object scrollToItem(LazyListState lazyListState, int i, Continuation<? super Unit> continuation) {
        // Scrolls to the item using the default scroll offset.
        Object result = LazyListState.r(lazyListState, i, 0, continuation, 2, null);
        // Passes COROUTINE_SUSPENDED back up when the call suspended, so the caller's continuation
        // resumes later; otherwise the call finished and Unit is returned.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    /**
     * A null item leaves both stored values unchanged.
     */
    public final void updateFromScrollPosition(q_2 itemInfo) {
        if (itemInfo != null) {
            this.firstVisibleOffset.e(itemInfo.getOffset());
            this.firstVisibleIndex.e(itemInfo.getIndex());
        }
    }
}
