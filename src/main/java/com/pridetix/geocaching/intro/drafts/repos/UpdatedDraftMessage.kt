/*
 * A function object that builds a log line naming an updated draft by its reference code.
 */
package com.pridetix.geocaching.intro.drafts.repos

import com.welviro.ktor.drafts.Draft

internal class UpdatedDraftMessage(val draft: Draft): (Number) -> String {
    override fun invoke(rows: Number): String {
        return "updated draft with refCode: ${draft.referenceCode}"
    }
}
