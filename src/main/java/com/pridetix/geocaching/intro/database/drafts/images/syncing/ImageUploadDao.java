/*
 * Coroutine DAO for DraftImagePendingDelete rows: insert them, delete by image guid, fetch them
 * once with getUploads, or follow the list as a Flow through observeUploads.
 */
package com.pridetix.geocaching.intro.database.drafts.images.syncing;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface ImageUploadDao {
    Object deleteByImageGuid(String imageGuid, Continuation<? super Integer> continuation);

    Object insertUpload(DraftImagePendingDelete draftImageDeleteEntity, Continuation<? super Long> continuation);

    Object getUploads(Continuation<? super List<DraftImagePendingDelete>> continuation);

    Flow<List<DraftImagePendingDelete>> observeUploads();
}
