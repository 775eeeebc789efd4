/*
 * Watches location updates against a target coordinate, and the first time the user comes within
 * 10 metres of it, logs a proximity event and may vibrate once. updateTarget sets the target and
 * the cache details used in the event. A new coordinate resets both flags, so events can fire
 * again for the new target. The listener from createLocationListener reads this shared state on
 * each location. clearTarget stops checks until updateTarget is called again.
 */
package com.pridetix.geocaching.intro.location

import android.content.Context
import android.location.Location
import android.os.Vibrator
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.hitstream.BigQueryEventLogger
import com.pridetix.geocaching.intro.analytics.localytics.LocalyticsUtil
import com.pridetix.geocaching.intro.analytics.localytics.LocalyticsUtil.TrackingProperty
import com.pridetix.geocaching.intro.model.SuggestionFlowState
import com.pridetix.geocaching.intro.storage.SettingsPrefs
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.util.LocationUtils

class ProximityAlert(
    private val appContext: Context,
    suggestionFlowState: SuggestionFlowState,
    private val bigQuery: BigQueryEventLogger
) {

    /**
     * When null, the listener ignores every location.
     */
    private var lastTarget: LatLng? = null

    /**
     * Once set, stays true until updateTarget receives a different coordinate, even if the user
     * walks away and returns.
     */
    var isNearby = false
    var isAlertTriggered = false

    private var found = false
    private var suggested = false
    private var cacheType = LegacyGeocache.GeocacheType.TRADITIONAL
    private var waypointType: String? = null

    fun clearTarget() {
        lastTarget = null
    }

    fun createLocationListener(screenName: String, alertEnabled: Boolean) =
        object : SimpleSubscriber<Location>() {
            override fun onNext(location: Location) {
                lastTarget?.let { target ->
                    val distance = SphericalUtil.computeDistanceBetween(target, LocationUtils.toLatLng(location))
                    // The distance is in metres, so 9.5 passes and exactly 10 does not.
                    if (distance < 10) {
                        if (!isNearby) {
                            logProximityEvent(screenName)
                            isNearby = true
                        }

                        // The vibration needs both the caller's flag and the saved setting, and
                        // the setting is read again on each update in range.
                        if (alertEnabled && !isAlertTriggered &&
                            SettingsPrefs(appContext).isShowProximityAlert
                        ) {
                            vibrate2(appContext)
                            isAlertTriggered = true
                        }
                    }
                }
            }
        }

    /**
     * Sends the same cache details to Localytics (through logCacheEvent) and to BigQuery, using
     * whatever values the latest updateTarget stored.
     */
    fun logProximityEvent(screenName: String) {
        logCacheEvent(
            screenName,
            SettingsPrefs(appContext).isShowProximityAlert,
            suggested,
            cacheType,
            found,
            waypointType
        )

        bigQuery.logEvent(
            "Close to cache - October 2018",
            screenName,
            TrackingProperty(
                label = "Context",
                value = screenName
            ),
            TrackingProperty(
                label = "Proximity Alert",
                value = SettingsPrefs(appContext).isShowProximityAlert.toString()
            ),
            LocalyticsUtil.getCacheTypeEventData(cacheType),
            TrackingProperty(
                label = "Found Status",
                value = if (found) "Found" else "Unfound"
            ),
            TrackingProperty(
                label = "Waypoint type",
                value = waypointType
            ),
            TrackingProperty(
                label = "Suggested Cache",
                value = suggested.toString()
            )
        )
    }

    fun updateTarget(
        newTarget: LatLng, isSuggested: Boolean,
        geocache: GeocacheStub, waypoint: Waypoint? = null
    ) {
        // Calling again with the same coordinate keeps both flags, so it cannot re-trigger, but
        // the cache details below still refresh.
        val shouldUpdate = newTarget != lastTarget
        if (shouldUpdate) {
            lastTarget = newTarget
            isNearby = false
            isAlertTriggered = false
        }
        // The cache counts as found whenever it has a found date.
        found = geocache.foundDate != null
        suggested = isSuggested
        cacheType = geocache.type
        // Null when no waypoint is passed.
        waypointType = waypoint?.typeName
    }

    companion object {
        fun vibrate2(context: Context) {
            val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // Vibrate for 500 milliseconds
            v.vibrate(500)
        }

        /**
         * Passes every argument unchanged to LocalyticsUtil; here "context" carries the screen
         * name.
         */
        fun logCacheEvent(
            context: String,
            alertEnabled: Boolean,
            isSuggested: Boolean,
            cacheType: LegacyGeocache.GeocacheType,
            isFound: Boolean,
            waypointType: String?
        ) {
            LocalyticsUtil.trackCloseToCacheAlert(
                context, alertEnabled, isSuggested, cacheType,
                isFound, waypointType
            )
        }
    }
}
