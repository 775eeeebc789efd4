/*
 * Coroutine contract for DraftServerImageEntity records: an insert yields a Long, a delete by
 * draft guid yields an Integer, and a lookup by guid yields the matching entity.
 */
package com.pridetix.geocaching.intro.database.drafts.images;

import kotlin.coroutines.Continuation;

public interface DraftImageQueries {
    Object insertImageRecord(DraftServerImageEntity draftServerImageEntity, Continuation<? super Long> continuation);

    Object deleteByDraftGuid(String draftGuid, Continuation<? super Integer> continuation);

    Object findImageRecord(String guid, Continuation<? super DraftServerImageEntity> continuation);
}
