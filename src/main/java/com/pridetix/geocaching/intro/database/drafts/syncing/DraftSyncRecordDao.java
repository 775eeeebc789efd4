/*
 * The same shape for LogPendingPost rows: a one-shot list, an insert returning a Long, a delete by
 * guid, and a Flow of the list from observeDraftRecords.
 */
package com.pridetix.geocaching.intro.database.drafts.syncing;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface DraftSyncRecordDao {
    Object getDraftRecords(Continuation<? super List<LogPendingPost>> continuation);

    Object insertDraftRecord(LogPendingPost logPendingPost, Continuation<? super Long> continuation);

    Flow<List<LogPendingPost>> observeDraftRecords();

    Object deleteByGuid(String guid, Continuation<? super Integer> continuation);
}
