/*
 * Enqueues the log-posting worker whenever an emitted list of pending geocache logs is non-empty
 * and not shorter than the last one seen. The last size lives in a caller-owned IntRef that emit
 * overwrites on every non-empty list.
 */
package com.pridetix.geocaching.intro.util

import com.pridetix.geocaching.intro.worker.geocachelog.PostLogWorker
import app.drafts.pending.GeocacheLogEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class PostLogCountCollector(
    private val count: Ref.IntRef,
    private val worker: PostLogWorker.Companion
) : FlowCollector<List<GeocacheLogEntity>> {
    override suspend fun emit(value: List<GeocacheLogEntity>) {
        val newCount = value.count()
        when {
            newCount == 0 -> "No ${GeocacheLogEntity::class.simpleName} entities in database to sync."
            // Because the comparison is non-strict, a stored 1 and a new count of 1 enqueue the
            // worker again.
            count.element <= newCount -> {
                "Entity: ${GeocacheLogEntity::class.simpleName} added. " +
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
                        // A reduction, say 3 to 2, updates the baseline without enqueuing the
                        // worker.
                        count.element = newCount
                    }
            }
        }
    }
}
