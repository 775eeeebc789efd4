/*
 * Enqueues the draft-create worker whenever an emitted list of pending create entities is
 * non-empty and no smaller than the last size seen. That size lives in a caller-owned IntRef,
 * which emit updates in place.
 */
package com.pridetix.geocaching.intro.util

import com.pridetix.geocaching.intro.worker.drafts.DraftCreateWorker
import app.drafts.pending.DraftCreateEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class DraftCreateCountCollector(
    private val count: Ref.IntRef,
    private val worker: DraftCreateWorker.Companion
) : FlowCollector<List<DraftCreateEntity>> {
    override suspend fun emit(value: List<DraftCreateEntity>) {
        val newCount = value.count()
        when {
            newCount == 0 -> "No ${DraftCreateEntity::class.simpleName} entities in database to sync."
            // Equal counts also land here: with a stored 3, a new list of 3 or 4 enqueues the
            // worker.
            count.element <= newCount -> {
                "Entity: ${DraftCreateEntity::class.simpleName} added. " +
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
                        // A shrink, say 5 to 2, only lowers the stored count, so later growth from
                        // 2 is caught.
                        count.element = newCount
                    }
            }
        }
    }
}
