package com.pridetix.geocaching.intro.profile.friends;

import gi.u_2;

import kotlinx.coroutines.flow.e_2;
import kotlinx.coroutines.flow.j_2;
import kotlinx.coroutines.flow.o_2;
import kotlinx.coroutines.flow.p_2;

public final class FriendRequestRefreshFlow {
    /**
     * Field initializers run before the constructor body, so this is non-null when requests is
     * derived from it.
     */
    private final j_2<FriendRequestRefresh> requestChannel = p_2.b(1, 0, null, 6, null);
    private final o_2<FriendRequestRefresh> requests;

    public final o_2<FriendRequestRefresh> getRequests() {
        return this.requests;
    }

    /**
     * Writes into the same requestChannel that requests was built from.
     */
    public final Object emitRefresh(FriendRequestRefresh refresh, ki.c_2<? super u_2> $completion) {
        Object result = this.requestChannel.c(refresh, $completion);
        // Pass the suspension marker through when the emit suspended
        return result == kotlin.coroutines.intrinsics.a_2.g() ? result : u_2.a;
    }

    public FriendRequestRefreshFlow() {
        super();
        // This must follow the initialization of requestChannel. Moving requests into a field
        // initializer above it would read null.
        this.requests = e_2.a(this.requestChannel);
    }
}
