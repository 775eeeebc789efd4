package com.pridetix.geocaching.intro.location

import android.content.Context
import app.state.ItemsStateHolder
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheData
import com.pridetix.geocaching.intro.database.geocaches.resolvePostedCoordinate
import com.pridetix.geocaching.intro.geocache.GeocacheRepo
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.util.toLatLng
import geo.isCloseEnough
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine


/**
 * Watches the distance between the fixes of [locationFlow] and one geocache, and reports when the user
 * is within proximity of it. The close-to-cache event is logged once per cache.
 */
open class ProximityFlowMonitor(
  private val geocacheRepo: GeocacheRepo,
  private val context: Context,
  private val locationFlow: LocationFlow,
  private val analyticsRepo: AnalyticsRepo,
  private val forYouPinsFlow: ItemsStateHolder,
  private val user: CurrentUser
) {

  private val geocache = MutableStateFlow<LiteGeocacheData?>(null)

  private var loggedCode: String? = null

  /** Loads the cache to watch from the local table; a code without a stored row leaves nothing to watch. */
  suspend fun setGeocacheCode(code: String) {
    geocache.value = geocacheRepo.getLiteGeocache(code)
  }

  /**
   * Until the calling coroutine is cancelled, calls [onProximity] with true and [screenName] for each
   * fix within proximity of the cache set by [setGeocacheCode].
   */
  suspend fun collectProximity(screenName: String, onProximity: (Boolean, String) -> Unit) {
    locationFlow.updates.combine(geocache) { location, cache ->
      cache to cache?.let { SphericalUtil.computeDistanceBetween(location.toLatLng(), it.resolvePostedCoordinate.toLatLng()) }
    }.collect { (cache, distance) ->
      if (cache != null && distance != null && isCloseEnough(distance)) {
        logCloseTo(cache.liteGeocache.cacheType.analyticsName, cache.liteGeocache.refCode, distance.toInt())
        onProximity(true, screenName)
      }
    }
  }

  /** The user is close to the cache [code]: logs that once per cache and hands the result on. */
  fun isCloseTo(cacheType: String, code: String, screenName: String, onProximity: (Boolean, String) -> Unit) {
    logCloseTo(cacheType, code, Int.MAX_VALUE)
    onProximity(true, screenName)
  }

  private fun logCloseTo(cacheType: String, code: String, distance: Int) {
    if (loggedCode != code) {
      loggedCode = code
      analyticsRepo.logCloseToCache(cacheType, code, null, distance)
    }
  }
}
