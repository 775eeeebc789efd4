/*
 * Broadcasts FriendRequestRefresh values to collectors: emitRefresh writes into a private
 * MutableSharedFlow, and getRequests exposes that same stream read-only through asSharedFlow, so
 * only this class can emit.
 */
package com.pridetix.geocaching.intro.profile.friends;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.channels.BufferOverflow;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class FriendRequestRefreshFlow {
    /**
     * A replay of 1 means a collector that subscribes later still receives the latest refresh;
     * with no extra buffer and SUSPEND overflow, emit suspends only while a subscriber has not yet
     * taken the buffered value, and with no subscribers the newest value replaces the old one.
     */
    private final MutableSharedFlow<FriendRequestRefresh> requestChannel = SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.SUSPEND);
    private final SharedFlow<FriendRequestRefresh> requests;

    public final SharedFlow<FriendRequestRefresh> getRequests() {
        return this.requests;
    }

    /**
     * Returns Unit when the emit finished without suspending, so Kotlin callers see an ordinary
     * suspending call.
     */
    public final Object emitRefresh(FriendRequestRefresh refresh, Continuation<? super Unit> $completion) {
        Object result = this.requestChannel.emit(refresh, $completion);
        // Pass the suspension marker through when the emit suspended
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public FriendRequestRefreshFlow() {
        super();
        this.requests = FlowKt.asSharedFlow(this.requestChannel);
    }
}
