/*
 * Stores per-user map settings in one private SharedPreferences namespace: the last camera
 * position, three display toggles and the chosen map type. The SharedPreferences handle is fetched
 * once at construction and reused by every property. Each getter falls back to a default when its
 * key is absent, and each setter applies its change asynchronously rather than committing on the
 * calling thread.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.remoteconfig.RemoteConfigDebugPrefs
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.util.getDouble
import com.pridetix.geocaching.intro.util.putDouble
import java.util.Objects

class UserMapPrefs(prefContext: Context) {
  private val prefs: SharedPreferences =
    prefContext.getSharedPreferences(NAMESPACE, Context.MODE_PRIVATE)
  private val remoteConfigPrefs = RemoteConfigDebugPrefs(prefContext)

  fun clear() {
    // Removes every key in the namespace, so the toggles read true again, the map type returns to
    // HYBRID and the camera falls back to its defaults.
    prefs.edit { clear() }
  }

  var cameraPosition: CameraPosition
    get() =
      prefs.run {
        // Zoom defaults to 14.0 and bearing to 0.0 when never saved; tilt is not stored, so it is
        // not carried across a save and load.
        CameraPosition.builder()
          .target(
            LatLng(
              getDouble(LAST_KNOWN_LOCATION),
              getDouble(LAST_KNOWN_LONGITUDE),
            )
          )
          .zoom(getFloat(LAST_KNOWN_ZOOM, 14.0f))
          .bearing(getFloat(LAST_KNOWN_BEARING, 0.0f))
          .build()
      }
    set(cameraPosition) {
      // All four values go through one editor and a single apply, so they are written together as
      // one position.
      val editor = prefs.edit()

      Objects.toString(cameraPosition)
      // Latitude is kept under the LAST_KNOWN_LOCATION key, paired with LAST_KNOWN_LONGITUDE; the
      // getter reads the same two keys.
      editor.putDouble(LAST_KNOWN_LOCATION, cameraPosition.target.latitude)
      editor.putDouble(LAST_KNOWN_LONGITUDE, cameraPosition.target.longitude)
      editor.putFloat(LAST_KNOWN_ZOOM, cameraPosition.zoom)
      editor.putFloat(LAST_KNOWN_BEARING, cameraPosition.bearing)
      editor.apply()
    }

  // region PreferredBetterEventsToggleState
  var preferBetterEvents: Boolean
    get() = prefs.getBoolean(PREFERRED_BETTER_EVENTS_TOGGLE, true)
    set(value) = prefs.edit(commit = false) { putBoolean(PREFERRED_BETTER_EVENTS_TOGGLE, value) }

  // endregion

  // region ShowUserLocation
  /** Whether the map layer shows the user's own location; on until first written. */
  var showUserLocation: Boolean
    get() = prefs.getBoolean(SHOW_USER_LOCATION, true)
    set(value) = prefs.edit(commit = false) { putBoolean(SHOW_USER_LOCATION, value) }

  // endregion

  // region PreferredHighlyFavoriteToggleState
  var preferHighlyFavorite: Boolean
    get() = prefs.getBoolean(PREFERRED_HIGHLY_FAVORITE_TOGGLE, true)
    set(value) =
      prefs.edit(commit = false) { putBoolean(PREFERRED_HIGHLY_FAVORITE_TOGGLE, value) }

  // endregion

  // region PreferredMapType
  var mapType: MapType
    get() =
      MapType.fromId(
        prefs.getInt(
          PREFERRED_MAP_TYPE,
          MapType.HYBRID.id,
        )
      )
    set(mapType) = prefs.edit(commit = false) { putInt(PREFERRED_MAP_TYPE, mapType.id) }

  // endregion
  companion object {
    /**
     * These strings are the keys already on disk; changing any of them makes its setting read as
     * the default.
     */
    private const val NAMESPACE = "UserMapPrefs.NAMESPACE"
    private const val LAST_KNOWN_LOCATION = "UserMapPrefs.LAST_KNOWN_LOCATION"
    private const val LAST_KNOWN_LONGITUDE = "UserMapPrefs.LAST_KNOWN_LONGITUDE"
    private const val LAST_KNOWN_BEARING = "UserMapPrefs.LAST_KNOWN_BEARING"
    private const val LAST_KNOWN_ZOOM = "UserMapPrefs.LAST_KNOWN_ZOOM"
    private const val PREFERRED_BETTER_EVENTS_TOGGLE = "UserMapPrefs.PREFERRED_BETTER_EVENTS_TOGGLE"
    private const val PREFERRED_HIGHLY_FAVORITE_TOGGLE =
      "UserMapPrefs.PREFERRED_HIGHLY_FAVORITE_TOGGLE"
    private const val PREFERRED_MAP_TYPE = "UserMapPrefs.PREFERRED_MAP_TYPE"
    private const val SHOW_USER_LOCATION = "UserMapPrefs.SHOW_USER_LOCATION"
    /**
     * Fixed fallback coordinate exposed through defaultLocation; the cameraPosition getter does
     * not read it.
     */
    private val DEFAULT_LOCATION = LatLng(47.648967, -122.348117)

    val defaultLocation: LatLng
      get() = DEFAULT_LOCATION
  }
}
