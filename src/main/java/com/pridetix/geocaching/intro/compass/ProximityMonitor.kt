/*
 * Watches location fixes and, once a fix comes within 10 metres of the current target, reports it
 * once to analytics and, on screens that allow it, vibrates once if the user's proximity alert
 * setting is on. Fixes are ignored until setTarget supplies a target. The fired flags and cache
 * details live in the monitor, so every subscriber it hands out shares them, and a trigger seen
 * through one suppresses the others until the target changes.
 */
package com.pridetix.geocaching.intro.compass

import android.content.Context
import android.location.Location
import android.os.Vibrator
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.analytics.bigquery.BigQueryUtil
import com.pridetix.geocaching.intro.analytics.localytics.LocalyticsUtil
import com.pridetix.geocaching.intro.fetch.SuggestionFlowState
import com.pridetix.geocaching.intro.rx.SimpleSubscriber
import com.pridetix.geocaching.intro.storage.UserSettings
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.util.toLatLng

class ProximityMonitor(
    private val context: Context,
    suggestionFlowState: SuggestionFlowState,
    private val bigQueryUtil: BigQueryUtil){

    /**
     * Guards the analytics report; set in onNext right after onProximity and cleared only when
     * setTarget receives a different location.
     */
    var alertHasFired = false
    /**
     * Guards the vibration; set only after a vibration actually happens, so if the setting is off
     * while near, turning it on lets the next fix in range vibrate.
     */
    var proximityHasFired = false
    private var targetLatLng: LatLng? = null
    private var isFound = false
    private var isSuggested = false
    private var cacheType =  LegacyGeocache.GeocacheType.TRADITIONAL
    private var wptTypeName: String? = null

    /**
     * Leaves both flags as they are, but because the stored target becomes null, a later setTarget
     * with the same coordinates counts as new and resets them.
     */
    fun clearTarget() {
        targetLatLng = null;
    }

    fun setTarget(newTarget: LatLng, isSuggested: Boolean, geocache: GeocacheStub, waypoint: Waypoint? = null) {
        // LatLng equality compares the coordinates, so re-sending the same point keeps the flags
        // and avoids repeat alerts, while the cache details below are refreshed on every call.
        val sameTarget = newTarget == targetLatLng;

        if (!sameTarget) {
            targetLatLng = newTarget;
            alertHasFired = false;
            proximityHasFired = false;
        }
        isFound = geocache.foundDate != null
        this.isSuggested = isSuggested
        cacheType = geocache.type
        wptTypeName = waypoint?.typeName
    }

    fun getSubscriber(screenName:String,
                      isAlertableScreen: Boolean): SimpleSubscriber<Location> {
        return object:SimpleSubscriber<Location>() {

            override fun onNext(location: Location) {
                targetLatLng?.let {target ->
                    val distance = SphericalUtil.computeDistanceBetween(target, location.toLatLng());
                    // computeDistanceBetween returns metres, so a fix 9.5 m away triggers and one
                    // exactly 10 m away does not.
                    if (distance < 10) {
                        if (!alertHasFired) {
                            onProximity(screenName)
                            alertHasFired = true;
                        }
                        // The analytics report above fires on any screen; only the vibration
                        // depends on isAlertableScreen.
                        if (isAlertableScreen && !proximityHasFired) {
                            val userSettings = UserSettings(context)
                            if(userSettings.isProximityAlertEnabled) {
                                vibrate2(context)
                                proximityHasFired = true;
                            }
                        }
                    }
                }
            }
        }
    }

    fun onProximity(screenName: String) {
        // The same proximity details go out through two analytics paths: the helper call here and
        // the tagged event built below.
        logProximityEvent(screenName, UserSettings(context).isProximityAlertEnabled, isSuggested, cacheType, isFound, wptTypeName);
        val proximityProperties = arrayOf(
            LocalyticsUtil.EventAttribute("Context", screenName),
            LocalyticsUtil.EventAttribute("Proximity Alert", UserSettings(context).isProximityAlertEnabled.toString()),
            LocalyticsUtil.getCacheTypeEventData(cacheType),
            LocalyticsUtil.EventAttribute("Found Status", if (isFound) "Found" else "Unfound"),
            LocalyticsUtil.EventAttribute("Waypoint type", wptTypeName),
            LocalyticsUtil.EventAttribute("Suggested Cache", isSuggested.toString()))

        bigQueryUtil.tagEvent("Close to cache - October 2018", screenName, *proximityProperties)
    }

    companion object {
        fun vibrate2(context: Context) {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // Vibrate for 500 milliseconds
            vibrator.vibrate(500)
        }

        fun logProximityEvent(screenName: String, proximityAlertEnabled: Boolean, isSuggested: Boolean, cacheType: LegacyGeocache.GeocacheType, isFound: Boolean, wptTypeName: String?) {
            LocalyticsUtil.logCloseToCacheAlert(screenName, proximityAlertEnabled, isSuggested, cacheType, isFound, wptTypeName)
        }
    }
}
