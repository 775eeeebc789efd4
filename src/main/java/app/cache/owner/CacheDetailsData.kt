/*
 * Pairs a cache and a favorites flag with six no-argument click callbacks for its description,
 * activity, attributes, photos, trackables and waypoints.
 */
package app.cache.owner

import com.pridetix.geocaching.intro.types.LegacyGeocache

class CacheDetailsData(
  val cache: LegacyGeocache,
  val favoritesEnabled: Boolean,
  val onDescriptionClick: () -> Unit,
  val onActivityClick: () -> Unit,
  val onAttributesClick: () -> Unit,
  val onPhotosClick: () -> Unit,
  val onTrackablesClick: () -> Unit,
  val onWaypointsClick: () -> Unit
)
