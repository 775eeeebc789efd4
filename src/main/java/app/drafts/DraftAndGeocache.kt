/*
 * Pairs a stored draft with its geocache as one immutable value.
 */
package app.drafts

import com.pridetix.geocaching.intro.database.drafts.DraftEntity
import com.pridetix.geocaching.intro.types.LegacyGeocache

data class DraftAndGeocache(val draftEntity: DraftEntity, val geocache: LegacyGeocache)
