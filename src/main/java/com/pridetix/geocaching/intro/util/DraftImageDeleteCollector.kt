package com.pridetix.geocaching.intro.util

import android.util.Log
import com.pridetix.geocaching.intro.database.drafts.images.syncing.DraftImageDeleteEntity
import com.pridetix.geocaching.intro.worker.draftimages.DraftImageDeleteWorker
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

// Enqueues work for a non-empty list unless it shrank below the recorded size.
class DraftImageDeleteCollector<T : Any>(
    private val lastSize: Ref.IntRef,
    private val companion: DraftImageDeleteWorker.Companion,
) : FlowCollector<List<T>> {
    override suspend fun emit(value: List<T>) {
        handleEntities(value)
    }

    suspend fun handleEntities(value: List<T>) {
        val size = value.size
        // When nothing is pending, the recorded size stays as it was.
        if (size == 0) {
            Log.d(
                "SyncingMonitor",
                "No ${DraftImageDeleteEntity::class.simpleName} entities in database to sync.",
            )
        } else if (lastSize.element <= size) {
            val name = DraftImageDeleteEntity::class.simpleName
            val sizeElement = lastSize.element
            // The recorded size is raised here. Starting from 0, lists of 3 and then 4 rows
            // each enqueue work.
            lastSize.element = size
            companion.enqueue()
        } else {
            // A shrink only lowers the recorded size and schedules nothing.
            lastSize.element = size
        }
    }
}
