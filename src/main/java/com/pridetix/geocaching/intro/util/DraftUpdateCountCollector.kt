/*
 * Enqueues the draft-update worker whenever an emitted list of pending update entities is
 * non-empty and no smaller than the previous size. That size persists between emissions in a
 * shared IntRef that emit updates in place.
 */
package com.pridetix.geocaching.intro.util

import com.pridetix.geocaching.intro.worker.drafts.DraftUpdateWorker
import app.drafts.pending.DraftUpdateEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class DraftUpdateCountCollector(
    private val count: Ref.IntRef,
    private val worker: DraftUpdateWorker.Companion
) : FlowCollector<List<DraftUpdateEntity>> {
    override suspend fun emit(value: List<DraftUpdateEntity>) {
        val newCount = value.count()
        when {
            newCount == 0 -> "No ${DraftUpdateEntity::class.simpleName} entities in database to sync."
            // Ties count as additions: a stored 2 and a new count of 2 still enqueue the worker.
            count.element <= newCount -> {
                "Entity: ${DraftUpdateEntity::class.simpleName} added. " +
                "Old count: ${count.element}, new count: $newCount"
                    .also {
                        count.element = newCount
                        worker.enqueue()
                    }
            }
            else -> {
                "Entity(ies) were removed. " +
                "Setting old count: ${count.element} to new count: $newCount."
                    .also {
                        // A smaller list only lowers the stored count, so going from 3 to 1 and
                        // back to 2 enqueues on the rise.
                        count.element = newCount
                    }
            }
        }
    }
}
