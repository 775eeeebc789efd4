/*
 * Turns a list of pending draft deletions into a log message that gives only their count.
 */
package com.pridetix.geocaching.intro.drafts.repos

import app.drafts.pending.DraftDeleteEntity

object DraftsToBeDeletedMessage : Function1<List<DraftDeleteEntity>, String> {
    override fun invoke(drafts: List<DraftDeleteEntity>): String {
        return "drafts to be deleted: ${drafts.size}"
    }
}
