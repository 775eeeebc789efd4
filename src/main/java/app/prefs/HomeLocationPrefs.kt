/*
 * Persists an optional home location as separate latitude and longitude entries in their own
 * preferences file; each reads back as null until set, and both are removed together.
 */
package app.prefs

import android.content.Context
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getDouble
import com.pridetix.geocaching.intro.util.getSharedPrefs
import com.pridetix.geocaching.intro.util.putDouble

/**
 * Manages the persisted home location.
 */
class HomeLocationPrefs(private val prefContext: Context) {

    /**
     * contains is checked first so an unset value reads as null rather than a default number; each
     * coordinate is checked separately.
     */
    fun getHomeLat(): Double? = prefContext.getSharedPrefs(HOME_LOCATION_PREFS_NAME) {
        if (contains(HOME_LOCATION_LAT_KEY)) {
            getDouble(HOME_LOCATION_LAT_KEY).toDouble()
        } else {
            null
        }
    }

    fun getHomeLng(): Double? = prefContext.getSharedPrefs(HOME_LOCATION_PREFS_NAME) {
        if (contains(HOME_LOCATION_LNG_KEY)) {
            getDouble(HOME_LOCATION_LNG_KEY).toDouble()
        } else {
            null
        }
    }

    fun setHomeLocation(lat: Double, lng: Double) {
        // Both coordinates are written in the same edit block.
        prefContext.editSharedPrefs(HOME_LOCATION_PREFS_NAME) {
            putDouble(HOME_LOCATION_LAT_KEY, lat.toDouble())
            putDouble(HOME_LOCATION_LNG_KEY, lng.toDouble())
        }
    }

    fun clearHomeLocation() {
        prefContext.editSharedPrefs(HOME_LOCATION_PREFS_NAME) {
            remove(HOME_LOCATION_LAT_KEY)
            remove(HOME_LOCATION_LNG_KEY)
        }
    }

    companion object {
        private const val HOME_LOCATION_PREFS_NAME = "UserPrefs.HOME_LOCATION"
        private const val HOME_LOCATION_LAT_KEY = "home_location_lat"
        private const val HOME_LOCATION_LNG_KEY = "home_location_lng"
    }
}
