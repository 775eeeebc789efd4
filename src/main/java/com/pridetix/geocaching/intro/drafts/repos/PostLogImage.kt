/*
 * Posts one draft image by building a request body from its details and passing it, with the
 * record's log id, to attemptToPostImage.
 */
package com.pridetix.geocaching.intro.drafts.repos

import android.content.Context
import drafts.db.DraftImageRecord

suspend fun postLogImage(
    postLog: DraftsLogsRepository,
    image: DraftImageRecord,
    context: Context,
) = with(image) {
    // The record must already have a log id; a null one throws NullPointerException before any
    // request.
    attemptToPostImage(
        postLog,
        logId!!,
        buildImagePostBody(imageDetails, context),
    )
}
