/*
 * A single log entry. It names its author by reference code only, embeds the logged geocache's
 * summary, and flags whether its text is ROT13-encoded.
 */
package com.welviro.api.type

import java.util.Date

class GeocacheLog(
        val referenceCode: String,
        val logOwner: AccountReference,
        val geocache: GeocacheListItem,
        val usedFavoritePoint: Boolean,
        val text: String,
        val loggedDateUtc: Date,
        val guid: String,
        val isTextRot13: Boolean,
        val logTypeId: Int
) {

    class AccountReference(
            val referenceCode: String
    )

}
