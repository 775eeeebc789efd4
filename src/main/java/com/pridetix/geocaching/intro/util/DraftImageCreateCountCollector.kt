/*
 * Enqueues the draft-image-create worker whenever an emitted list of pending image uploads is
 * non-empty and has not shrunk since the last emission. The caller's IntRef carries the previous
 * size between emissions and is overwritten in place.
 */
package com.pridetix.geocaching.intro.util

import com.pridetix.geocaching.intro.worker.draftimages.DraftImageCreateWorker
import drafts.db.DraftImageCreateEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class DraftImageCreateCountCollector(
    private val count: Ref.IntRef,
    private val worker: DraftImageCreateWorker.Companion
) : FlowCollector<List<DraftImageCreateEntity>> {
    override suspend fun emit(value: List<DraftImageCreateEntity>) {
        val newCount = value.count()
        when {
            newCount == 0 -> "No ${DraftImageCreateEntity::class.simpleName} entities in database to sync."
            // Growth or no change both reach this branch; a stored 0 and a new count of 1 enqueue
            // the worker and store 1.
            count.element <= newCount -> {
                "Entity: ${DraftImageCreateEntity::class.simpleName} added. " +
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
                        // On removal the worker is not enqueued; only the baseline drops to the
                        // new size.
                        count.element = newCount
                    }
            }
        }
    }
}
