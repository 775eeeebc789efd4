/*
 * Bundles a draft entity with a legacy geocache into one value compared by both fields.
 */
package com.pridetix.geocaching.intro.drafts.repos

import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.database.drafts.DraftEntity

data class DraftAndGeocache(
    val draftEntity: DraftEntity,
    val geocache: LegacyGeocache
)
