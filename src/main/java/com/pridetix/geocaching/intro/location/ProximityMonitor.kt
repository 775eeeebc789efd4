/*
 * Tracks one proximity target and alerts once per target when location fixes come within range.
 * setTarget and updateFromCache set the target and its cache details, resetting the notified and
 * vibrated flags only when the coordinates change. onLocationUpdate and the subscriber from
 * createLocationListener run the same check: within the threshold, the first fix logs a proximity
 * event and, if the caller and user preference allow, triggers one vibration.
 */
package com.pridetix.geocaching.intro.location

import android.content.Context
import android.location.Location
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheData
import com.pridetix.geocaching.intro.database.geocaches.hasUserPostedCoordinates
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.util.toLatLng
import app.prefs.UserPrefs
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import app.state.CacheDownloader

/** Monitors if the user is within proximity of a geocache or waypoint. */
class ProximityMonitor(
  private val context: Context,
  private val userSharedPrefs: UserPrefs,
  private val proximityFlowMonitor: BalancedProximityFlowMonitor
) {

  companion object {
    /**
     * Uses VibratorManager's default vibrator on API 31 and later, plays a 500 ms one-shot at
     * default amplitude, and logs instead of throwing when permission is missing or playback
     * fails.
     */
    internal fun vibrate(context: Context) {
      // Get Vibrator instance - Handles API level differences
      val vibrator: Vibrator? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          // Use VibratorManager for API 31+
          val vibratorManager =
            context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as
              VibratorManager
          vibratorManager.defaultVibrator
        } else {
          // Use the older Vibrator service below API 31
          @Suppress("DEPRECATION")
          context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

      // Check if the device actually has a vibrator
      if (vibrator!!.hasVibrator()) {
        // Create a standard one-shot vibration effect
        val vibrationEffect =
          VibrationEffect
            .createOneShot(
              500L,
              VibrationEffect.DEFAULT_AMPLITUDE
            )
        // Play the vibration
        // This call requires the VIBRATE permission
        try {
          vibrator.vibrate(vibrationEffect)
        } catch (e: SecurityException) {
          // This means the VIBRATE permission (<uses-permission
          // android:name="android.permission.VIBRATE" />)
          // has not been granted.
          Log.e("ProximityMonitor", "Missing VIBRATE permission.", e)
        } catch (e: Exception) {
          // Catch other potential errors during vibration playback
          Log.e("ProximityMonitor", "Error during vibration with VibrationEffect.", e)
        }
      } else {
        Log.w("ProximityMonitor", "Device does not have a vibrator.")
      }
    }
  }

  /**
   * Assigned only by setTarget; while null, proximity still sets notified but logs nothing.
   */
  var geocacheCode: String? = null
    private set

  private var waypointCode: String? = null

  private var target: LatLng? = null

  private var hasStages = false

  private var isOwnCache = false

  private var cacheType: CacheType = CacheType.TRADITIONAL

  /**
   * Public so callers can reset it; once true, no further event is logged for the current target.
   */
  var notified = false

  var vibrated = false

  fun onLocationUpdate(screenName: String, shouldVibrate: Boolean, location: Location) {
    target?.let { target ->
      val latLng = location.toLatLng()
      // Flags are never cleared by distance, so leaving and returning to the same target does not
      // alert again.
      if ((target to latLng).isWithinThreshold()) {
        if (!notified) {
          geocacheCode?.let { logProximityEvent(screenName, it) }
          notified = true
        }
        // If showProximityAlert is off, vibrated stays false, so turning the preference on later
        // still allows one vibration for this target.
        if (shouldVibrate && !vibrated && userSharedPrefs.showProximityAlert) {
          vibrate(context)
          vibrated = true
        }
      }
    }
  }

  /**
   * Keeps the flags, so setting the same coordinates again will not alert a second time.
   */
  fun clearTarget() {
    target = null
  }

  fun updateFromCache(cache: LiteGeocacheData) {
    // Corrected coordinates are used when present, also when the user has custom waypoints;
    // otherwise the listed ones.
    val coordinate =
      if (cache.hasUserPostedCoordinates) {
        cache.geocacheUserDataEntity.correctedCoordinates ?: cache.liteGeocache.postedCoordinates
      } else {
        cache.geocacheUserDataEntity.correctedCoordinates ?: cache.liteGeocache.postedCoordinates
      }

    coordinate.toLatLng().let {
      // Re-applying a cache with unchanged coordinates keeps the flags, so a refresh does not
      // repeat the alert.
      if (it != target) {
        target = it
        notified = false
        vibrated = false
      }
    }
    hasStages = cache.hasUserPostedCoordinates
    isOwnCache = CacheDownloader.cacheName == cache.liteGeocache.owner.username
    cacheType = cache.liteGeocache.cacheType
  }

  /** Sets up the current proximity target. */
  fun setTarget(newTarget: LatLng, isOwnerCache: Boolean, geocache: GeocacheStub, wpt: Waypoint? = null) {
    // Flags reset only for new coordinates; the cache details below are always replaced.
    if (newTarget != target) {
      target = newTarget
      notified = false
      vibrated = false
    }
    hasStages = geocache.foundDate != null
    isOwnCache = isOwnerCache
    cacheType = geocache.type
    // Null when no waypoint is passed, clearing any earlier waypoint.
    waypointCode = wpt?.wptTypeName
    geocacheCode = geocache.code
  }

  /**
   * Passes the cache type's analytics name, the geocache code and the screen name to isCloseTo;
   * its callback's range flag and screen name go to logScreenView.
   */
  fun logProximityEvent(screenName: String, geocache: String) {
    proximityFlowMonitor.isCloseTo(
      cacheType.analyticsName,
      geocache,
      screenName
    ) { withinRange, sn ->
      context.logScreenView(withinRange, sn)
    }
  }

  /**
   * Each call returns a new subscriber bound to its screen name and vibration choice, but all
   * share this monitor's target and flags, so together they alert once per target unless a caller
   * resets the flags.
   */
  fun createLocationListener(screenName: String, shouldVibrate: Boolean): SimpleSubscriber<Location> =
    object : SimpleSubscriber<Location>() {
      override fun onNext(location: Location) {
        target?.let { target ->
          val latLng = location.toLatLng()
          if ((target to latLng).isWithinThreshold()) {
            if (!notified) {
              geocacheCode?.let { logProximityEvent(screenName, it) }
              notified = true
            }
            if (shouldVibrate && !vibrated && userSharedPrefs.showProximityAlert) {
              vibrate(context)
              vibrated = true
            }
          }
        }
      }
    }
}
