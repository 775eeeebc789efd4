/*
 * Enqueues the draft-delete worker whenever an emitted list of pending delete entities is
 * non-empty and no smaller than the last size seen. That size is held in a shared IntRef that emit
 * rewrites on every non-empty list.
 */
package com.pridetix.geocaching.intro.util

import com.pridetix.geocaching.intro.worker.drafts.DraftDeleteWorker
import app.drafts.pending.DraftDeleteEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class DraftDeleteCountCollector(
    private val count: Ref.IntRef,
    private val worker: DraftDeleteWorker.Companion
) : FlowCollector<List<DraftDeleteEntity>> {
    override suspend fun emit(value: List<DraftDeleteEntity>) {
        val newCount = value.count()
        when {
            newCount == 0 -> "No ${DraftDeleteEntity::class.simpleName} entities in database to sync."
            // Non-strict comparison: a stored 2 and a new count of 2 still enqueue the worker.
            count.element <= newCount -> {
                "Entity: ${DraftDeleteEntity::class.simpleName} added. " +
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
                        // Shrinking, say 4 to 1, stores 1 without enqueuing, so the next increase
                        // is measured from 1.
                        count.element = newCount
                    }
            }
        }
    }
}
