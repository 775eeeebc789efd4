/*
 * Turns a list of created drafts into a log message that gives only their count.
 */
package com.pridetix.geocaching.intro.drafts.repos

import app.drafts.pending.DraftCreateEntity

object DraftsCreatedMessage : Function1<List<DraftCreateEntity>, String> {
    override fun invoke(drafts: List<DraftCreateEntity>): String {
        return "drafts created: ${drafts.size}"
    }
}
