package com.pridetix.geocaching.intro.loggeocache

import android.net.Uri
import com.pridetix.geocaching.intro.database.drafts.DraftEntity
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.types.LegacyGeocache

/**
 * One-off side effects for the log screen. Idle is the value held while no effect is pending, so
 * the UI always has something to observe.
 */
sealed class LogEffect {
    // the initial state: no side effect, but something to bind to in the UI.
    data object Idle : LogEffect()

    /** An achievement reached with the updated draft. */
    data class Achievement(
        val geocache: LegacyGeocache,
        val updatedDraft: DraftEntity,
        val metadata: GeocacheLogTypeMetadata,
        val userFindCount: Int
    ) : LogEffect()

    /**
     * Finish the log flow with the given [metadata].
     */
    data class Finish(val metadata: GeocacheLogTypeMetadata) : LogEffect()
    data class ViewPhoto(val imageUri: Uri) : LogEffect()
}
