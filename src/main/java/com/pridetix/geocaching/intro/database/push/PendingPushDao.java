package com.pridetix.geocaching.intro.database.push;

import com.pridetix.geocaching.intro.database.BaseDao;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public abstract class PendingPushDao extends BaseDao<QueuedNotification> {

    /**
     * Suspending delete seen from Java; the result arrives through the continuation, typed Unit.
     */
    public abstract Object deleteById(long key, Continuation<? super Unit> continuation);

    public abstract Flow<QueuedNotification> observeAll();
}
