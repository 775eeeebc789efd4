/*
 * Holds the map pin for a cache together with three click callbacks.
 */
package app.cache.owner

import app.map.pins.MapPin

data class MapModel(
  val cachePinData: MapPin,
  val onMapClick: () -> Unit,
  val onOsmClick: () -> Unit,
  val onMapTilerClick: () -> Unit
)
