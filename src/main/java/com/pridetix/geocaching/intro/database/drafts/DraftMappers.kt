/*
 * Extension helpers for draft records: one reports whether a draft has attached images, the other
 * converts a network draft into a DraftEntity whose log fields sit in an embedded Draft.
 */
package com.pridetix.geocaching.intro.database.drafts

import com.pridetix.geocaching.intro.network.api.drafts.Draft as NetworkDraft
import com.pridetix.geocaching.intro.util.parseUtcDateTime

fun DraftEntity.hasImages(): Boolean = imageCount > 0

fun NetworkDraft.toDraftEntity(): DraftEntity {
    // The !! throws a NullPointerException if parseUtcDateTime returns null for the logged date.
    return DraftEntity(
        guid = this.guid,
        refCode = this.referenceCode,
        geoRefCode = this.geocacheListItem.referenceCode,
        imageCount = this.imageCount,
        draft = Draft(
            logType = this.logType,
            note = this.note,
            dateLoggedUtc = this.dateLoggedUtc.parseUtcDateTime()!!,
            useFavoritePoint = this.useFavoritePoint,
        )
    )
}
