/*
 * Holds the geocache being navigated to and announces changes on the Otto bus. Setting a cache
 * posts GeocacheSelected and, when the cache has no found date, makes it the location monitor's
 * destination. Clearing posts GeocacheCleared and drops that destination.
 */
package com.pridetix.geocaching.intro.model

import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.squareup.otto.Bus

class Navigator(
    private val bus: Bus,
    private val locationMonitor: LocationMonitor
) {

        var geocache: GeocacheStub? = null
            get() {
                // Reading while nothing is selected logs a debug message but still returns null.
                if (field == null) {
                    CrashLogger.debug("Navigator", "Requested geocache from Navigator and got null")
                }

                return field
            }
            set(value) {
                field = value
                if (value != null) {
                    bus.post(GeocacheSelected(value))
                    if (value.foundDate == null) {
                        locationMonitor.destination = value.position
                    }
                }
            }

    /**
     * Posted coordinates are offered only while the navigated cache has no corrected ones.
     */
    fun canGoToPostedCoordinates(): Boolean = geocache?.correctedCoordinate == null

    fun clearGeocache() {
        // The setter posts nothing for null, so the cleared event and the destination reset are
        // done here.
        geocache = null
        bus.post(GeocacheCleared())
        locationMonitor.destination = null
    }

    class GeocacheSelected(private val geocache: GeocacheStub)

    class GeocacheCleared
}
