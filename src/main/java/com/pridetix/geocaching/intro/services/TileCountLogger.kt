/*
 * A side-effect action that writes the number of selected map tiles to the Crashlytics debug log.
 */
package com.pridetix.geocaching.intro.services

import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger
import com.pridetix.geocaching.intro.types.MapTile
import rx.functions.Action1

internal object TileCountLogger : Action1<List<MapTile>> {
    override fun call(t: List<MapTile>) {
        // Only the size is read; the list itself is left unchanged.
        CrashlyticsLogger.logDebug("ListDownloadService", "GEO_TILE Selected ${t.size} tiles for download")
    }
}
