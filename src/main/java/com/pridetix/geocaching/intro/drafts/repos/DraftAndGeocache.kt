package com.pridetix.geocaching.intro.drafts.repos

import com.pridetix.geocaching.intro.types.LegacyGeocache
import app.database.logs.Draft

/**
 * Holds a draft and its geocache together as one value.
 */
data class DraftAndGeocache(
    val draftEntity: Draft,
    val geocache: LegacyGeocache
)
