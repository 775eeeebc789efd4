/*
 * Sealed hierarchy of one-off logging actions, so a when over it must handle each: finishing,
 * showing an achievement, viewing or attaching a photo, or no action.
 */
package com.pridetix.geocaching.intro.loggeocache

import android.net.Uri
import com.pridetix.geocaching.intro.database.drafts.DraftEntity
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.types.LegacyGeocache

sealed class LogAction {
    /**
     * Singleton with no payload; every Idle reference is the same object.
     */
    object Idle : LogAction()

    data class Finish(
        val metadata: GeocacheLogTypeMetadata
    ) : LogAction()

    data class Achievement(
        val geocache: LegacyGeocache,
        val updatedDraft: DraftEntity,
        val metadata: GeocacheLogTypeMetadata,
        val userFindCount: Int
    ) : LogAction()

    data class ViewPhoto(
        val imageUri: Uri
    ) : LogAction()

    data class AttachPhoto(
        val requestCode: Int
    ) : LogAction()
}
