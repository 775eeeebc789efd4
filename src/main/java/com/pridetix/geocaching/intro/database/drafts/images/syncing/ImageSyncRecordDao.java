/*
 * Coroutine DAO for LogImagePendingPost records, which are fetched one by one or listed whole,
 * inserted with a Long result, and updated or deleted.
 */
package com.pridetix.geocaching.intro.database.drafts.images.syncing;

import kotlin.coroutines.Continuation;

import java.util.List;

public interface ImageSyncRecordDao {
    /**
     * findSyncRecord and updateSyncRecord key on guid, whereas deleteByImageGuid takes an image
     * guid.
     */
    Object findSyncRecord(String guid, Continuation<? super LogImagePendingPost> continuation);

    Object insertSyncRecord(LogImagePendingPost imageSyncRecord, Continuation<? super Long> continuation);

    Object deleteByImageGuid(String imageGuid, Continuation<? super Integer> continuation);

    Object getSyncRecords(Continuation<? super List<LogImagePendingPost>> continuation);

    Object updateSyncRecord(String guid, String code, Continuation<? super Integer> continuation);
}
