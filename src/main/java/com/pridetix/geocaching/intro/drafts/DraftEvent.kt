/*
 * Closed set of events for the drafts screen, so a `when` over it can cover every case. Only the
 * data-carrying cases hold a geocache, a draft row, or the bundle needed to show an achievement.
 */
package com.pridetix.geocaching.intro.drafts

import com.pridetix.geocaching.intro.database.drafts.DraftEntity
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.types.LegacyGeocache

sealed class DraftEvent {
    data object Idle : DraftEvent()
    data object Info : DraftEvent()
    data class ViewGeocache(val geocache: LegacyGeocache) : DraftEvent()
    data object GoToMap : DraftEvent()
    data class EditDraft(val draft: DraftListItem.DraftItem) : DraftEvent()

    /**
     * Carries the geocache, the draft after its update, the metadata for its log type and the
     * user's find count.
     */
    data class ShowAchievement(
        val geocache: LegacyGeocache,
        val updatedDraft: DraftEntity,
        val metadata: GeocacheLogTypeMetadata,
        val userFindCount: Int
    ) : DraftEvent()
}
