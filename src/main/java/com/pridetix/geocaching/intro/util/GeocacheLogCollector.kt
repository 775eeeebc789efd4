package com.pridetix.geocaching.intro.util

import android.util.Log
import com.pridetix.geocaching.intro.database.drafts.syncing.LogPendingPost
import com.pridetix.geocaching.intro.worker.geocachelog.PostLogWorker
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

// Enqueues work for a non-empty list unless it shrank below the recorded size.
class GeocacheLogCollector<T : Any>(
    private val lastSize: Ref.IntRef,
    private val scheduler: PostLogWorker.Companion,
) : FlowCollector<List<T>> {
    override suspend fun emit(value: List<T>) {
        handleEntities(value)
    }

    suspend fun handleEntities(value: List<T>) {
        val size = value.size
        // An empty queue only logs and leaves the recorded size untouched.
        if (size == 0) {
            Log.d(
                "SyncingMonitor",
                "No ${LogPendingPost::class.simpleName} entities in database to sync.",
            )
        } else if (lastSize.element <= size) {
            val name = LogPendingPost::class.simpleName
            val sizeElement = lastSize.element
            // The recorded size is raised here. Starting from 0, lists of 1 and then 1 row
            // both enqueue work.
            lastSize.element = size
            scheduler.enqueue()
        } else {
            // A smaller list only updates the recorded size and enqueues nothing.
            lastSize.element = size
        }
    }
}
