/*
 * Reads the draft deletions queued in the database, sends one deletion request per draft at the
 * same time, and folds the responses into one WorkManager Result. A success removes the queue row
 * by the ref code the server returns.
 */
package com.pridetix.geocaching.intro.drafts.repos

import androidx.work.ListenableWorker.Result
import com.welviro.ktor.ApiResult
import com.pridetix.geocaching.intro.util.logList
import com.pridetix.geocaching.intro.util.toWorkerResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Delete any drafts that are pending for deletion on the server
 */
internal suspend fun CoroutineScope.deleteDrafts(repository: DraftRepository): Result {
    val draftsToDeleteOnServer =
        repository.database.draftDeleteDao().getAll().also { logList(it, DraftsToBeDeletedFormatter) }

    return draftsToDeleteOnServer.map { draft ->
        async {
            deleteDraftOnServer(draft)
        }
    }.awaitAll().fold(Result.Success()) { workerResult: Result, result:
        ApiResult<String> ->
        val logTag = "DraftWorkerRepository"

        // A success hands back the accumulator unchanged, so once a failure's mapped result is
        // set, it carries forward and only a later failure replaces it.
        when (result) {
            is ApiResult.Success -> {
                logMessage("Deleted draft ${result.value} on server. Removing from drafts_pending_delete..")
                repository.database.draftDeleteDao().deleteByRefCode(result.value)
                workerResult
            }
            is ApiResult.Failure -> toWorkerResult(result, logTag)
        }
    }
}
