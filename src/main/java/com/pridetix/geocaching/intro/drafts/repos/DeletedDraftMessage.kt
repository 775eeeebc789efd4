/*
 * A function object that builds a log line naming a deleted draft by its guid.
 */
package com.pridetix.geocaching.intro.drafts.repos

import com.welviro.ktor.drafts.Draft

internal class DeletedDraftMessage(val draft: Draft): (Number) -> String {
    override fun invoke(rows: Number): String {
        return "deleted draft with guid: ${draft.guid}"
    }
}
