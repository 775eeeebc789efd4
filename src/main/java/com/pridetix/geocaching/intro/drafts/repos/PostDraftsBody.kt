/*
 * Sends every stored pending draft creation to the server concurrently and reconciles the local
 * database with the responses. All requests are started and awaited before any response is
 * handled, so the database updates then run one after another in list order. A success removes the
 * pending create and stamps the server reference code onto the draft and its pending images. A
 * conflict only drops the pending create, and any other failure sets the worker result.
 */
package com.pridetix.geocaching.intro.drafts.repos

import androidx.work.ListenableWorker
import com.welviro.ktor.ApiResult
import com.welviro.ktor.drafts.DraftCreateBody
import com.welviro.ktor.drafts.GeocacheReference
import com.welviro.ktor.drafts.createDraft
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger
import com.pridetix.geocaching.intro.util.logList
import com.pridetix.geocaching.intro.util.logNumber
import com.pridetix.geocaching.intro.util.toUTCString
import com.pridetix.geocaching.intro.util.toWorkerResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.postDraftsBody(draftLogRepository: DraftLogRepository): ListenableWorker.Result {
    val draftsCreatePending = draftLogRepository.database.draftCreateDao().getAll()
    draftsCreatePending.logList { "found ${it.size} drafts to be created" }
    // Stays success unless a non-conflict failure occurs. With several such failures the last one
    // in list order wins, and an empty list returns success.
    var result: ListenableWorker.Result = ListenableWorker.Result.Success()

    // Each request keeps its body next to its response, because failure handling needs the guid
    // and a printable body.
    val responses = draftsCreatePending.map { createDraftGeo ->
        async {
            val body = DraftCreateBody(
                geocache = GeocacheReference(createDraftGeo.geoRefCode),
                guid = createDraftGeo.guid,
                logTypeId = createDraftGeo.draft.logType.id,
                logContent = createDraftGeo.draft.note,
                loggedDate = createDraftGeo.draft.loggedDate.toUTCString(),
                trackableCode = createDraftGeo.draft.trackableRefCode
            )
            ">> [POST] Creating draft on server: ${createDraftGeo.guid}".logDebug()
            val response = createDraft(draftLogRepository, body)
            body to response
        }
    }.awaitAll()

    responses.forEach { (body, response) ->
        when (response) {
            is ApiResult.Success -> {
                "Success! Posted draft: ${response.value.guid} to server.".logDebug()
                draftLogRepository.database.draftCreateDao()
                    .deleteByGuid(response.value.guid)
                    .logNumber { "Deleted $it pending creates for draft ${response.value.guid}" }
                // Draft rows are matched by guid and take the server's reference code.
                draftLogRepository.database.draftDao()
                    .updateRefCode(response.value.guid, response.value.referenceCode)
                    .logNumber { "Updated reference code on $it drafts for draft ${response.value.guid}" }
                val imagesUpdated = draftLogRepository.database.pendingCreateDao()
                    .updateDraftRefCode(response.value.guid, response.value.referenceCode)
                "Draft images pending create updated: $imagesUpdated".logDebug()
            }

            is ApiResult.Failure -> {
                // A conflict means the server already has this draft, so the pending create is
                // deleted rather than retried, and the draft's reference code is left unchanged.
                if (response is ApiResult.Failure.ConflictFailure) {
                    "*****[CONFLICT]***** Draft already exists on server! Draft body: $body".logError()
                    CrashlyticsLogger.logDebug(
                        "DraftWorkerRepository",
                        message = "Conflict! Draft already exists on server. Draft body: $body"
                    )
                    draftLogRepository.database.draftCreateDao().deleteByGuid(body.guid)
                } else {
                    // Handling goes on for the later responses after this failure.
                    result = response.toWorkerResult(
                        tag = "DraftWorkerRepository",
                        logMessage = body.toString()
                    )
                }
            }
        }
    }
    return result
}
