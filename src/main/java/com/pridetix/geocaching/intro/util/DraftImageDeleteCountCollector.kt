/*
 * Enqueues the draft-image-delete worker whenever an emitted list of pending image deletions is
 * non-empty and at least as long as the previous one. The previous length is kept in a
 * caller-supplied IntRef that emit updates on each non-empty list.
 */
package com.pridetix.geocaching.intro.util

import com.pridetix.geocaching.intro.worker.draftimages.DraftImageDeleteWorker
import drafts.db.DraftImageDeleteEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class DraftImageDeleteCountCollector(
    private val count: Ref.IntRef,
    private val worker: DraftImageDeleteWorker.Companion
) : FlowCollector<List<DraftImageDeleteEntity>> {
    override suspend fun emit(value: List<DraftImageDeleteEntity>) {
        val newCount = value.count()
        when {
            newCount == 0 -> "No ${DraftImageDeleteEntity::class.simpleName} entities in database to sync."
            // With a stored count of 3, a new count of 3 or more enqueues the worker and stores
            // the new count.
            count.element <= newCount -> {
                "Entity: ${DraftImageDeleteEntity::class.simpleName} added. " +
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
                        // A drop, say 6 to 4, resets the baseline to 4 so a later rise to 5
                        // enqueues again.
                        count.element = newCount
                    }
            }
        }
    }
}
