/*
 * Coroutine DAO for DraftPendingDelete rows, deleted by refCode. getDraftUploads reads them once,
 * and observeDraftUploads delivers the list as a Flow.
 */
package com.pridetix.geocaching.intro.database.drafts.syncing;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface DraftUploadDao {
    Object deleteByRefCode(String refCode, Continuation<? super Integer> continuation);

    Object getDraftUploads(Continuation<? super List<DraftPendingDelete>> continuation);

    Object insertDraftUpload(DraftPendingDelete draftPendingDelete, Continuation<? super Long> continuation);

    Flow<List<DraftPendingDelete>> observeDraftUploads();
}
