package com.pridetix.geocaching.intro.navigationmap

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import cachetype.CacheTypeInfo
import com.google.android.gms.maps.GoogleMap
import com.pridetix.geocaching.intro.location.handleProximityResult
import com.pridetix.geocaching.intro.util.toLatLng
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import geo.isCloseEnough
import org.maplibre.android.location.n_2
import org.maplibre.android.maps.MapLibreMap

class NavigationMapActivity : BaseActivity() {
    private val viewModel by viewModels<NavigationMapVm>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            // Collection stops when the activity pauses and restarts on resume, so updates
            // arriving while paused are not drawn.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Keeps only the newest 4 pending updates when handling falls behind, so the
                // producer never waits and stale positions are dropped first.
                viewModel.navigationUpdates
                    .buffer(4, BufferOverflow.DROP_OLDEST)
                    .collect { update ->
                        // Each update is handled for at least 100 ms before the next one
                        val loop = launch { delay(100) }
                        if (viewModel.zoomLevel != update.zoom.second) {
                            applyZoom(update)
                        }
                        // While the map is loading, zoom and idle visibility still update, but
                        // camera, path and markers are skipped.
                        if (viewModel.mapStatus.value != MapStatus.Loading) {
                            val latLng = update.location.toLatLng()
                            if (update.isMoving) {
                                animateCamera(update.bearing, latLng, update.destination, viewModel.followBearing)
                            }
                            drawPath(viewModel.lastLatLng.value, latLng)
                            updateLocationMarker(latLng, update.bearing)
                            configMapAsync { map ->
                                drawOnGoogleMap(latLng, update.accuracy, map)
                            }
                            maplibreMap?.p()?.v(update.location)
                        }
                        setIdleVisible(!update.isMoving)
                        // Waiting here rather than delaying at the end lets the drawing time count
                        // toward the 100 ms, so each update takes the longer of its work or 100
                        // ms.
                        loop.join()
                    }
            }
        }

        lifecycleScope.launch {
            // A newer distance cancels a proximity check still suspended for the previous one.
            viewModel.distance.collectLatest { distance ->
                val geocache = (viewModel.geocacheState.value as? GeocacheState.Loaded)?.geocache
                // Nothing happens until the geocache state is Loaded.
                if (geocache != null && isCloseEnough(distance)) {
                    viewModel.onProximityReached()
                    val monitor = viewModel.proximityFlowMonitor()
                    monitor.checkProximity(
                        CacheTypeInfo.fromId(geocache.cacheType.geocacheTypeId).label,
                        geocache.code,
                        "Navigation Activity"
                    ) { entered, message ->
                        handleProximityResult(this@NavigationMapActivity, entered, message)
                    }
                }
            }
        }
    }

    private fun configMapAsync(block: suspend (GoogleMap) -> Unit) {
        // If the fragment is null, the block never runs.
        googleMapFragment?.getMapAsync { map ->
            lifecycleScope.launch {
                block(map)
            }
        }
    }

    private fun enableLocationComponent(locationComponent: n_2) {
        lifecycleScope.launch {
            // This collection is not tied to RESUMED, so it runs until the activity is destroyed.
            viewModel.isTracking.collectLatest { isTracking ->
                locationComponent.K(renderMode(isTracking, viewModel.trackingMode))
                maplibreMap?.y()?.q0(true)
            }
        }
    }

}

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    /**
     * An explicit producer wins, and the activity's defaults are used only when it is null.
     */
    override fun invoke() = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}

class FinishListener(private val callback: () -> Unit) : MapLibreMap.CancelableCallback {
    /**
     * Left empty, so the callback runs only when the animation finishes, never when it is
     * cancelled.
     */
    override fun onCancel() {
    }

    override fun onFinish() {
        callback()
    }
}
