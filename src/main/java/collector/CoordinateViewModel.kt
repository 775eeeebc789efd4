package collector

import androidx.lifecycle.ViewModel
import app.response.ApiEnvironment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** State of the coordinate collector's map screen. */
class CoordinateViewModel(apiEnvironment: ApiEnvironment) : ViewModel() {

    /** Whether location permission is granted; the map turns its location layer on from it. */
    val hasLocationPermission = MutableStateFlow(false)

    private val state = MutableStateFlow<LocationCollectionState>(LocationCollectionState.Unavailable)
    val collectorState: StateFlow<LocationCollectionState> = state

    /** MapLibre style of the trails map. */
    val mapStyle: String = apiEnvironment.mapStyleUrl

    /** The info button: shows the about screen over the map. */
    fun resetCollection() {
        state.value = LocationCollectionState.AboutShown
    }

    /** Back while the about screen shows: closes it. */
    fun cancelCollection() {
        state.value = LocationCollectionState.Unavailable
    }
}
