/*
 * Builds a log message that names a deleted draft's guid and ignores the row number it is given.
 */
package com.pridetix.geocaching.intro.drafts.repos

import com.pridetix.geocaching.intro.network.api.drafts.Draft

class DraftDeletedMessage(private val draft: Draft) : Function1<Number, String> {
    override fun invoke(row: Number): String {
        return "deleted draft with guid: ${draft.guid}"
    }
}
