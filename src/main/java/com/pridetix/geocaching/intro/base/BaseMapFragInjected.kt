/*
 * Base map fragment that configures the Google map and its pin manager once the map is ready, and
 * drives location updates through the view model. Location flows in two steps:
 * requestLocationPermissions leads to onPermissionResult, which checks device location settings
 * asynchronously and, if they fall short and can be resolved, shows the system dialog whose result
 * comes back in onLocationSettingsResult. The permissionGranted flag is shared by those two
 * methods and onResume, so updates are started at most once until onPause stops them and clears
 * it. onPause also saves the camera position into userMapPrefs, and onResume reapplies the
 * preferred map type.
 */
package com.pridetix.geocaching.intro.base

import android.app.Activity
import android.content.res.Configuration
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.map.listener.MapCameraListener
import app.map.pins.PinClusterRenderer
import app.map.pins.PinManager
import app.permissions.PermissionGroup
import app.permissions.PermissionRequester
import app.permissions.hasLocationPermissions
import app.prefs.UserMapPrefs
import app.prefs.isNearOrigin
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.location.LocationViewModel
import com.pridetix.geocaching.intro.location.createLocationRequest
import com.pridetix.geocaching.intro.location.startLocationUpdates
import com.pridetix.geocaching.intro.location.stopLocationUpdates
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.util.getLocationManager
import com.pridetix.geocaching.intro.util.isZeroLatLng
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlin.reflect.KClass

abstract class BaseMapFragInjected<out VM : LocationViewModel>(
    private val viewModelClass: KClass<VM>
) : SupportMapFragment(), BaseViewUtil, MapCameraListener {

    /**
     * Wrapped in dagger Lazy, so the factory is only built when get() is called.
     */
    @Inject
    lateinit var viewModelFactory: Lazy<ViewModelProvider.Factory>

    /**
     * Must be assigned before onCreateView and before any location start or stop, or the lateinit
     * read throws.
     */
    protected lateinit var viewModel: @UnsafeVariance VM
    /**
     * Assigned only inside the getMapAsync callback in onCreate, so it is unset until the map is
     * ready.
     */
    protected lateinit var pinManager: PinManager
    /**
     * Passed to PinManager.create inside a lambda in onCreate, with the manager being built.
     */
    abstract fun createPinOverlay(pinManager: PinManager): PinClusterRenderer
    /**
     * Called at the end of map setup in onCreate, after the type and night style are applied.
     */
    open fun GoogleMap.onMapLoaded() {}

    open fun @UnsafeVariance VM.onViewModelCreated(savedInstanceState: Bundle?) {}

    /**
     * Called for every permission result, granted or not, without waiting for the settings check.
     */
    open fun onLocationPermissionChanged(granted: Boolean) {}
    /**
     * Called only from onLocationSettingsResult, when the settings dialog returns anything other
     * than RESULT_OK.
     */
    open fun onLocationSettingsChanged(granted: Boolean) {}

    // True while location updates are running.
    var permissionGranted = false

    override val coroutineScope: LifecycleCoroutineScope = lifecycleScope
    private val permissionHelper = PermissionRequester.fromFragment(this)
    /**
     * Registered in onCreate; launching before then throws because the property is lateinit.
     */
    private lateinit var locationSettingContract: ActivityResultLauncher<IntentSenderRequest>

    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            // Check that the device's location settings satisfy the location request
            lifecycleScope.launch {
                val settingsClient = LocationServices.getSettingsClient(GeoApplication.getInstance())
                // await rethrows the task's failure, so an unmet setting arrives in onFailure as
                // an exception.
                runCatching {
                    settingsClient.checkLocationSettings(
                        LocationSettingsRequest.Builder()
                            .addLocationRequest(this@BaseMapFragInjected.createLocationRequest())
                            .build()
                    ).await()
                }.onSuccess {
                    // onResume or the settings dialog may already have started updates; the flag
                    // avoids a second start.
                    if (!permissionGranted) {
                        startLocationUpdates(viewModel)
                        permissionGranted = true
                    }
                }.onFailure { ex ->
                    when (ex) {
                        is ResolvableApiException -> {
                            // Location settings are not satisfied, but this can be fixed
                            // by showing the user a dialog.
                            runCatching {
                                // Show the dialog through the launcher; the result
                                // arrives in onLocationSettingsResult().
                                val locationSettings = ex.resolution
                                // If launching throws, the outer onFailure logs the settings
                                // exception ex, not the launch error.
                                locationSettingContract.launch(IntentSenderRequest.Builder(locationSettings).build())
                            }.onFailure {
                                CrashLogger.recordException(ex)
                            }
                        }
                        else -> {
                            // Location settings are not satisfied. However, we have no way to fix the
                            // settings so we won't show the dialog.
                            CrashLogger.recordException(ex)
                        }
                    }
                }
            }
        }
        // Runs right after the coroutine is launched, so it fires before the settings check
        // completes.
        onLocationPermissionChanged(granted)
    }

    private fun onLocationSettingsResult(result: ActivityResult) {
        when (result.resultCode) {
            // Only RESULT_OK starts updates; a cancelled dialog or any other code reports false to
            // subclasses.
            Activity.RESULT_OK -> {
                // All required changes were successfully made
                if (!permissionGranted) {
                    startLocationUpdates(viewModel)
                    permissionGranted = true
                }
            }
            else -> onLocationSettingsChanged(false)
        }
    }

    /**
     * The result is delivered to onPermissionResult, which starts the settings check when granted.
     */
    protected fun requestLocationPermissions() {
        permissionHelper
            .withPermissions(PermissionGroup.Location)
            .request { onPermissionResult(it) }
    }

    /**
     * Example: with TRAILS stored, STREET is applied; if the map already shows STREET's
     * googleType, neither the type nor the max zoom is touched.
     */
    protected fun GoogleMap.applyMapType() {
        var mapType = userMapPrefs.mapType
        // Trails map types are shown as street maps
        if (mapType == MapType.TRAILS || mapType == MapType.TRAILS_STAGING) {
            mapType = MapType.STREET
        }
        if(this.mapType != mapType.googleType) {
            this.mapType = mapType.googleType
            setMaxZoomPreference(mapType.maxZoom)
        }
    }

    @Inject
    lateinit var userMapPrefs: UserMapPrefs
    /**
     * Both getMapAsync callbacks run later, once the map is ready; the launcher is registered in
     * this method so it exists before the fragment starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        getMapAsync {
            val manager = PinManager.create(
                this.requireContext(),
                it,
                this,
            ) { manager ->
                createPinOverlay(manager)
            }

            this.pinManager = manager
            // Configure map options and state
            with(it) {
                isBuildingsEnabled = true
                isTrafficEnabled = false
                setIndoorEnabled(false)
                with(uiSettings) {
                    isMyLocationButtonEnabled = false
                    isZoomControlsEnabled = false
                    setAllGesturesEnabled(true)
                }
                // Sets the stored type as is, without the trails-to-street mapping; onResume then
                // calls applyMapType, which applies that mapping.
                mapType = userMapPrefs.mapType.googleType

                // Masking keeps only the night bits of uiMode, so the check below ignores the
                // other mode flags.
                val currentNightMode =
                    resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK;
                // Night mode is active, use the dark map style
                if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                    setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.dark_map)
                    )
                }
                it.onMapLoaded()

            }
        }

        // AndroidX requires result launchers to be registered before the fragment reaches STARTED,
        // which is why this happens in onCreate.
        locationSettingContract = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            onLocationSettingsResult(result)
        }

        // Holds only when the saved target is the zero coordinate and either location permission
        // is missing or the GPS provider is disabled.
        if (userMapPrefs.cameraPosition.target.isZeroLatLng() &&
            (!requireContext().hasLocationPermissions() || !getLocationManager().isProviderEnabled(
                LocationManager.GPS_PROVIDER
            ))
        ) {
            // Also requires isNearOrigin on the saved position before the default camera is used.
            if (userMapPrefs.cameraPosition.isNearOrigin()) {
                // Without location access and with no stored camera position,
                // start from a default camera position.
                getMapAsync { map ->
                    val cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                        LatLng(47.648967, -122.348117), 14f
                    )
                    // moveCamera jumps without animation, so the map opens at this position.
                    map.moveCamera(cameraUpdate)
                }
            }
        }

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs every time the view is created, so with a back stack the hook can run more than
        // once on the same view model.
        viewModel.onViewModelCreated(savedInstanceState)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        // Cancels lifecycleScope, including a settings check still in progress.
        coroutineScope.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()

        // Saved asynchronously once the map is available, not at the moment of pausing.
        getMapAsync {
            userMapPrefs.cameraPosition = it.cameraPosition
        }
        stopLocationUpdates(viewModel)
        // Clearing the flag lets onResume restart updates after this stop.
        permissionGranted = false
    }

    override fun onResume() {
        super.onResume()
        // Permission may have been granted while paused; this restart skips the location settings
        // check.
        val hasLocationPermission = requireContext().hasLocationPermissions()
        if (!permissionGranted && hasLocationPermission) {
            startLocationUpdates(viewModel)
            permissionGranted = true
        }
        getMapAsync {
            it.applyMapType()
            // The my-location layer follows the current permission, turning off again if it was
            // revoked.
            it.isMyLocationEnabled = hasLocationPermission
        }
    }

    companion object {
        const val PADDING_DP = 8
    }
}
