/*
 * Builds a log message that names an updated draft's reference code and ignores the row number it
 * is given.
 */
package com.pridetix.geocaching.intro.drafts.repos

import com.pridetix.geocaching.intro.network.api.drafts.Draft

class DraftUpdatedMessage(private val draft: Draft) : Function1<Number, String> {
    override fun invoke(row: Number): String {
        return "updated draft with refCode: ${draft.referenceCode}"
    }

}
