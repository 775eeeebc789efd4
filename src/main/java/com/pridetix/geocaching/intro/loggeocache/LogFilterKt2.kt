package com.pridetix.geocaching.intro.loggeocache

import com.pridetix.geocaching.intro.geocache.model.LogType

/**
 * Whether this draft's log type is anything other than [LogType.SUBMIT_FOR_REVIEW].
 */
fun DraftState.Draft.isNotSubmitForReview(): Boolean {
    // True for every other log type, including any added to LogType later.
    return this.draftEntity.draft.logType != LogType.SUBMIT_FOR_REVIEW
}
