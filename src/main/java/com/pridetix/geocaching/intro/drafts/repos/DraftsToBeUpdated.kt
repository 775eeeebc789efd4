/*
 * Turns a list of pending draft updates into a one-line count message.
 */
package com.pridetix.geocaching.intro.drafts.repos

import com.pridetix.geocaching.intro.database.draft2.DraftPendingUpdate

private class DraftsToBeUpdated : (List<DraftPendingUpdate>) -> String {
    /**
     * Reads only the list size, so an empty list reports 0.
     */
    override fun invoke(drafts: List<DraftPendingUpdate>) = "Drafts awaiting updated: ${drafts.size}"
}
