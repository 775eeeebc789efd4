/*
 * Coroutine DAO for DraftPendingUpdate rows: a Flow and a one-shot list of them, an insert
 * yielding a Long, and a delete by refCode yielding an Integer.
 */
package com.pridetix.geocaching.intro.database.drafts.syncing;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface PendingDraftDao {
    Flow<List<DraftPendingUpdate>> observePendingDrafts();

    Object getPendingDrafts(Continuation<? super List<DraftPendingUpdate>> continuation);

    Object deleteByRefCode(String refCode, Continuation<? super Integer> continuation);

    Object insertPendingDraft(DraftPendingUpdate draftPendingUpdate, Continuation<? super Long> continuation);
}
