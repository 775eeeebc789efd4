/*
 * Holds whether the geotour banner is shown and what tapping it does.
 */
package app.cache.owner

class GeotourBannerData(
  val visible: Boolean,
  val geotourBannerOnClick: () -> Unit
)
