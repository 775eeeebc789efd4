/*
 * Holds the map's process-wide selection and download state in one singleton: the searched
 * location, the pin ref code, the chosen destination and a download status flow. Only the
 * `selectedCache` and `refCode` setters write through to `UserPrefs`, and both start from the
 * stored values when the object is first used. Any caller can push a status through `setState`,
 * and observers read it from `downloadState`. `reset()` clears the selection and puts the status
 * back to `Idle`; `MapViewModel` turns an `InProgress` status into `Interrupted` when it is
 * cleared.
 */
package app.state

import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.GeoApplication
import app.map.pins.MapItem
import app.map.pins.code
import com.pridetix.geocaching.intro.mainmap.listview.ListItem
import com.pridetix.geocaching.intro.mainmap.map.MapMode
import com.pridetix.geocaching.intro.mainmap.map.setMapMode
import com.pridetix.geocaching.intro.search.SearchInfo
import java.util.Objects
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.prefs.UserMapPrefs
import app.prefs.UserPrefs

object CacheDownloader {

    private val userPrefs = UserPrefs(GeoApplication.getInstance())
    private val userMapPrefs = UserMapPrefs(GeoApplication.getInstance())
    /**
     * Kept private so that only `setState` and `reset` change the status; callers get the
     * read-only `downloadState` view.
     */
    private val _downloadState = MutableStateFlow<CacheDownloadState>(CacheDownloadState.Idle)
    val downloadState: StateFlow<CacheDownloadState> = _downloadState

    var mapMode: MapMode = MapMode.FlagMode()

    var selectedCache: SearchInfo? = userPrefs.lastSearchedLocation
        set(value) {
            field = value
            // Only non-null values are stored, so setting this to null (as `reset` does) keeps the
            // last saved search for the next time the object is created.
            value?.let { userPrefs.lastSearchedLocation = it }
            Objects.toString(value)
        }

    var refCode: String? = userPrefs.recentFyPin
        set(value) {
            field = value
            // Unlike `selectedCache`, null is written through as well, so clearing this also
            // clears the stored pin.
            userPrefs.recentFyPin = value
        }
    var cacheId : Long? = null
    var selectedLatLng: LatLng? = null
    var destination: Destination? = null
    var downloadPending: Boolean = false
    var cacheName: String? = null

    /**
     * Runs the `refCode` and `selectedCache` setters, so it also clears the stored pin but leaves
     * the stored search location unchanged.
     */
    fun reset() {
        selectedLatLng = null
        selectedCache = null
        destination = null
        downloadPending = false
        cacheName = null
        setMapMode(MapMode.FlagMode())
        refCode = null
        _downloadState.value = CacheDownloadState.Idle
    }

    fun clearDestination(destination: Destination?) {
        this.destination = null
    }

    /** Makes a picked map item the destination (the trackable map's geocache pick). */
    fun setSelectedItem(item: ListItem.GeocacheListItem) {
        // The `when` is exhaustive over the two list item kinds, so adding a new
        // `GeocacheListItem` subtype requires a branch here.
        destination = when (item) {
            is ListItem.GeocacheListItem.CacheListItem -> Destination.Cache(item.cache.data.liteGeocache.refCode, item.location, item.name)
            is ListItem.GeocacheListItem.AdventureListItem -> Destination.Adventure(MapItem.Adventure(item.entity).code, item.location, item.entity.deeplink)
        }
    }

    fun isMapEnabled(): Boolean {
        // Read fresh from map prefs on each call; nothing is cached.
        return userMapPrefs.preferBetterEvents
    }

    fun setState(newState: CacheDownloadState) {
        _downloadState.value = newState
    }

    /**
     * Only a `Cache` destination gets the new coordinates, through `copy`, which keeps its refCode
     * and name. A null or `Adventure` destination stays as it is.
     */
    fun updateDestinationCoords(waypointLatLng: LatLng) {
        val current = destination
        if (current is Destination.Cache) {
            destination = current.copy(coords = waypointLatLng)
        }
    }

    sealed class Destination {
        abstract val refCode: String

        data class Adventure(
            override val refCode: String,
            val coords : LatLng?,
            val firebaseLink: String
        ) : Destination()

        data class Cache(
            override val refCode: String,
            val coords : LatLng?,
            val cacheName: String
        ) : Destination()
    }

    /**
     * `toString` is overridden on every state; for `InProgress` and `NoCachesFound` it leaves out
     * the `downloading` flag.
     */
    sealed class CacheDownloadState {
        object Idle : CacheDownloadState() {
            override fun toString(): String = "CacheDownloadState.Idle"
        }

        object Interrupted : CacheDownloadState() {
            override fun toString(): String = "CacheDownloadState.Interrupted"
        }

        class InProgress(val downloading: Boolean) : CacheDownloadState() {
            override fun toString(): String = "CacheDownloadState.InProgress"
        }

        sealed class Error : CacheDownloadState() {
            object General : Error() {
                override fun toString(): String = "CacheDownloadState.Error.General"
            }

            class NoCachesFound(val downloading: Boolean) : Error() {
                override fun toString(): String = "CacheDownloadState.Error.NoCachesFound"
            }

            object Offline : Error() {
                override fun toString(): String = "CacheDownloadState.Error.Offline"
            }
        }
    }
}
