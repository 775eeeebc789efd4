/*
 * Coroutine DAO for DraftPendingCreate rows, deleted by guid. getDraftSyncs reads the list once,
 * while observeDraftSyncs exposes it as a Flow.
 */
package com.pridetix.geocaching.intro.database.drafts.syncing;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface DraftSyncDao {
    Object getDraftSyncs(Continuation<? super List<DraftPendingCreate>> continuation);

    Object insertDraftSync(DraftPendingCreate draftPendingCreate, Continuation<? super Long> continuation);

    Object deleteByGuid(String guid, Continuation<? super Integer> continuation);

    Flow<List<DraftPendingCreate>> observeDraftSyncs();
}
