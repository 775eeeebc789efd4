/*
 * Coroutine DAO contract for DraftDeviceImageEntity rows: an insert yields a Long, and a delete by
 * draft guid yields an Integer.
 */
package com.pridetix.geocaching.intro.database.drafts.images;

import kotlin.coroutines.Continuation;

public interface DraftImageDao {
    Object insertImage(DraftDeviceImageEntity draftDeviceImageEntity, Continuation<? super Long> continuation);

    Object deleteByDraftGuid(String draftGuid, Continuation<? super Integer> continuation);
}
