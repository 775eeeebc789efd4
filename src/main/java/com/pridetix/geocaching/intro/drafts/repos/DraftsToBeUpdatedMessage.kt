/*
 * Function object that turns a list of pending draft updates into a count message for display.
 */
package com.pridetix.geocaching.intro.drafts.repos

import app.drafts.pending.DraftUpdateEntity

object DraftsToBeUpdatedMessage : (List<DraftUpdateEntity>) -> String {
    override fun invoke(it: List<DraftUpdateEntity>): String {
        return "Drafts awaiting updated: ${it.size}"
    }
}
