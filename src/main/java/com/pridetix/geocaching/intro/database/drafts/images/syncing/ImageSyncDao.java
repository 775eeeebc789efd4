/*
 * Coroutine DAO for DraftImagePendingCreate rows: list them, insert one, update the sync status
 * for a draft guid and ref code, and delete by image guid.
 */
package com.pridetix.geocaching.intro.database.drafts.images.syncing;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface ImageSyncDao {
    Object getPendingImages(Continuation<? super List<DraftImagePendingCreate>> continuation);

    Object insertSyncImage(DraftImagePendingCreate draftImageCreateEntity, Continuation<? super Long> continuation);

    Object updateSyncStatus(String draftGuid, String refCode, Continuation<? super Integer> continuation);

    Object deleteByImageGuid(String imageGuid, Continuation<? super Integer> continuation);

    /**
     * Unlike getPendingImages, this returns a Flow that callers collect to follow the list as it
     * changes.
     */
    Flow<List<DraftImagePendingCreate>> observePendingImages();
}
