package app.prefs

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

fun CameraPosition.isNearOrigin(): Boolean {
  val target: LatLng = target
  // True if both latitude and longitude lie within 0.005 degrees of zero.
  return (target.longitude in -0.005..0.005) && (target.latitude in -0.005..0.005)
}
