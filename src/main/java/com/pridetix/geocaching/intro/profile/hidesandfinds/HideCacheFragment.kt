/*
 * Fragment screen for picking the spot to hide a cache: it shows a Compose screen with a fixed map
 * centred on the view model's coordinates, the address of the current map centre and a confirm
 * button. Clicking the button sends a ConfirmCoords interaction to handleInteraction, which checks
 * the network and then passes the coordinates to the view model. Results come back through
 * hideCacheState, collected in onCreate, and handleViewModelEvent turns each result into a dialog.
 * The view model is the shared state between these paths: its locationState decides the button
 * label and whether it is enabled, and each handled result calls resetLocationState before its
 * dialog.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import javax.inject.Inject
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.findNavController
import base.BaseFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.rememberCameraPositionState
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.appComponent
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.ui.compose.ThemeTokens
import com.pridetix.geocaching.intro.ui.compose.TitleBar
import com.pridetix.geocaching.intro.ui.compose.resolveColor
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonParams
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentButton
import com.pridetix.geocaching.intro.util.AppTheme
import com.pridetix.geocaching.intro.util.DialogDetails
import com.pridetix.geocaching.intro.util.isEmptyLatLng
import com.pridetix.geocaching.intro.util.isNetworkAvailable
import com.pridetix.geocaching.intro.util.showDialog
import com.pridetix.geocaching.intro.util.showErrorDialog
import com.pridetix.geocaching.intro.util.showLocationServicesDialog
import com.pridetix.geocaching.intro.util.showNoNetworkDialog
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import location.isLocationEnabled

class HideCacheFragment : BaseFragment() {

    /**
     * Events sent up from the composable to the fragment. With a single subclass, the when in
     * handleInteraction is exhaustive without an else branch.
     */
    sealed class HideCacheInteraction {
        data class ConfirmCoords(val latLng: LatLng) : HideCacheInteraction()
    }

    /**
     * Codes that handleViewModelEvent matches against LocationUnavailable.code. The test is
     * whether the enum's code contains the received code, so an exact code such as
     * "HomeCoordinatesMissing" matches. A received fragment found in several codes goes to
     * whichever is checked first, in the order too far, missing, too close.
     */
    enum class LocationResponseData(val code: String) {
        OTHER_WAYPOINT_TOO_CLOSE("OtherWaypointMayBeTooClose"),
        HOME_COORDS_TOO_FAR("HomeCoordinatesMayBeTooFar"),
        HOME_COORDS_MISSING("HomeCoordinatesMissing")
    }

    /**
     * The lazy delegate reads viewModelFactory on first access, so the injection in onCreate must
     * run before anything touches viewModel, or the lateinit field throws.
     */
    private val viewModel by viewModels<HideCacheViewModel> { viewModelFactory }
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection comes before the collector below is launched, because that collector is the
        // first reader of viewModel.
        appComponent().inject(this)
        // Assumes the host activity is an AppCompatActivity; any other host makes this cast throw
        // ClassCastException.
        with(activity as AppCompatActivity) {
            supportActionBar?.hide()
        }

        lifecycleScope.launch {
            // Collection runs only while the fragment is at least STARTED and restarts on each
            // start, so dialogs are never shown while it is stopped. Because handleViewModelEvent
            // does not suspend, collectLatest never cuts a handling pass short.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.hideCacheState.collectLatest { state ->
                    handleViewModelEvent(state)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The view is built in code, with no layout file. Its Compose content is the whole screen.
        val parent = ComposeView(requireContext())

        parent.setContent {
            Scaffold(
                topBar = {
                    TitleBar(stringResource(id = R.string.hide_a_cache), { parent.findNavController().popBackStack() })
                },
                content = { paddingValues -> HideCacheScreenContent(viewModel, paddingValues, ::handleInteraction) })
        }

        parent.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        return parent
    }

    /**
     * Runs on every resume, not only at creation, so the action bar is hidden again each time the
     * fragment returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        with(activity as AppCompatActivity) {
            supportActionBar?.hide()
        }
        // Checked on each resume, so the dialog appears every time the user comes back with
        // location services turned off.
        if (!isLocationEnabled(requireContext())) {
            showLocationServicesDialog(requireContext())
        }
    }

    private fun handleInteraction(interaction: HideCacheInteraction) {
        when (interaction) {
            is HideCacheInteraction.ConfirmCoords -> {
                // When offline, the view model is never called and locationState does not change;
                // only the no-network dialog appears.
                if (isNetworkAvailable(this)) {
                    viewModel.deliverLocationAvailabilityResults(interaction.latLng)
                } else {
                    showNoNetworkDialog(requireContext())
                }
            }
        }
    }

    @Composable
    fun HideCacheScreenContent(viewModel: HideCacheViewModel, paddingValues: PaddingValues, onInteraction: (HideCacheInteraction) -> Unit) {
        // Until latLngFlow emits, the map centre is lastLatLng. The value feeds both the address
        // text and the coordinates sent on confirm.
        val mapCenter by viewModel.latLngFlow.collectAsState(initial = viewModel.lastLatLng)
        // The initializer runs only on first composition, so later changes to latitude or
        // longitude do not move the camera. Zoom starts at 18, inside the 12 to 20 range set
        // below.
        val cameraPositionState = rememberCameraPositionState {
            position = CameraPosition.fromLatLngZoom(LatLng(viewModel.latitude, viewModel.longitude), 18f)
        }
        AppTheme {
            val locationState by viewModel.locationState.collectAsState()
            Column {
                // weight with fill = false lets the scrolling part take up to the remaining height
                // without being stretched, which keeps the bottom warning and button on screen.
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false)) {
                    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                        Column(modifier = Modifier
                            .padding(start = 16.dp, top = paddingValues.calculateTopPadding() + 16.dp, end = 16.dp, bottom = paddingValues.calculateBottomPadding())) {
                            Text(
                                text = stringResource(id = R.string.hide_cache_heading),
                                modifier = Modifier.padding(bottom = 12.dp),
                                color = resolveColor(ThemeTokens.colors.textPrimary),
                                style = ThemeTokens.typography.heading
                            )
                            Text(
                                text = stringResource(id = R.string.hide_cache_desc),
                                modifier = Modifier.padding(bottom = 12.dp),
                                color = resolveColor(ThemeTokens.colors.textPrimary),
                                style = ThemeTokens.typography.body
                            )
                            Box(modifier = Modifier
                                .fillMaxWidth()
                                .height(300.dp)
                                .align(Alignment.CenterHorizontally)
                                .border(BorderStroke(1.dp, resolveColor(ThemeTokens.colors.border)))) {
                                // The load time runs from this composition pass to the map-loaded
                                // callback. For example, a start of 1000 ms and a load at 1850 ms
                                // reports 850 ms.
                                val startTime = System.currentTimeMillis()
                                val context = LocalContext.current
                                // The my-location layer is turned on only if location services are
                                // on when this composes, and zoom is clamped between 12 and 20.
                                val mapProperties = MapProperties(
                                    isMyLocationEnabled = isLocationEnabled(context),
                                    maxZoomPreference = 20f,
                                    minZoomPreference = 12f
                                )
                                // Scroll gestures are off, so the user cannot pan away from the
                                // camera position taken from the view model.
                                val mapUiSettings = MapUiSettings(
                                    mapToolbarEnabled = false,
                                    myLocationButtonEnabled = true,
                                    scrollGesturesEnabled = false,
                                    zoomControlsEnabled = false
                                )
                                GoogleMap(
                                    cameraPositionState = cameraPositionState,
                                    properties = mapProperties,
                                    uiSettings = mapUiSettings,
                                    onMapLoaded = {
                                        val loadTime = System.currentTimeMillis() - startTime
                                        viewModel.reportElapsedTime(loadTime)
                                    }
                                )
                            }
                            Text(
                                text = "${stringResource(id = R.string.current_location)}:",
                                modifier = Modifier.padding(top = 12.dp),
                                color = resolveColor(ThemeTokens.colors.textPrimary),
                                style = ThemeTokens.typography.label
                            )
                            // Lets the user select and copy the displayed address.
                            SelectionContainer {
                                Text(
                                    text = viewModel.formatAddress(LocalContext.current, mapCenter),
                                    modifier = Modifier.padding(bottom = 16.dp),
                                    color = resolveColor(ThemeTokens.colors.textPrimary),
                                    style = ThemeTokens.typography.body
                                )
                            }
                        }
                    }
                }
                Box(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.align(Alignment.BottomCenter)) {
                        Text(
                            text = stringResource(id = R.string.hide_cache_warning),
                            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 12.dp),
                            color = resolveColor(ThemeTokens.colors.textPrimary),
                            style = ThemeTokens.typography.caption
                        )
                        // While locationState is Loading, the label reads "confirming" and the
                        // button is disabled, so a second request cannot start. Any state other
                        // than Idle or Loading also keeps it disabled, with the normal label.
                        ComponentButton(
                            ButtonParams(
                                text = if(locationState == HideCacheViewModel.LatLngState.Loading){
                                    R.string.confirming_coords
                                } else {
                                       R.string.confirm_coords
                                },
                                type = ButtonType.Primary,
                                enabled = !isEmptyLatLng(mapCenter) && locationState == HideCacheViewModel.LatLngState.Idle,
                                onClick = {
                                    onInteraction(HideCacheInteraction.ConfirmCoords(mapCenter))
                                }),
                            Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 16.dp)
                        )
                    }
                }
            }
        }
    }

    /**
     * Maps each view model state to a dialog. Each branch that shows a dialog first calls
     * resetLocationState.
     */
    private fun handleViewModelEvent(state: HideCacheViewModel.HideCacheState) {
        when (state) {
            is HideCacheViewModel.HideCacheState.LocationAvailable -> {
                viewModel.resetLocationState()
                showDialog(requireContext(), DialogDetails.COORDINATES_SAVED)
            }

            is HideCacheViewModel.HideCacheState.LocationUnavailable -> {
                val locationResponseData = state.code
                // The received code must be contained in the enum code. For example,
                // "HomeCoordinatesMayBeTooFar" equals HOME_COORDS_TOO_FAR's code and leads to the
                // too-far dialog. A code matching none of the three branches neither resets the
                // state nor shows anything.
                if (LocationResponseData.HOME_COORDS_TOO_FAR.code.contains(locationResponseData)) {
                    viewModel.resetLocationState()
                    showDialog(requireContext(), DialogDetails.LOCATION_TOO_FAR)
                } else if (LocationResponseData.HOME_COORDS_MISSING.code.contains(locationResponseData)) {
                    viewModel.resetLocationState()
                    showDialog(requireContext(), DialogDetails.NO_HOME_LOCATION)
                } else if (LocationResponseData.OTHER_WAYPOINT_TOO_CLOSE.code.contains(locationResponseData)) {
                    viewModel.resetLocationState()
                    showDialog(requireContext(), DialogDetails.LOCATION_UNAVAILABLE)
                }
            }

            is HideCacheViewModel.HideCacheState.LocationError -> {
                val failureError = state.errorMessage
                when {
                    // Works only if the view model reports the string form of NoInternet. Any
                    // other message falls through to the generic error dialog.
                    failureError == NetworkFailure.NoInternet.toString() -> {
                        viewModel.resetLocationState()
                        showNoNetworkDialog(requireContext())
                    }
                    else -> {
                        viewModel.resetLocationState()
                        showErrorDialog(requireContext())
                    }
                }
            }
            is HideCacheViewModel.HideCacheState.LocationIdle -> {}

            // A successful hide shows the same coordinates-saved dialog as LocationAvailable.
            HideCacheViewModel.HideCacheState.CacheHideSuccess -> {
                viewModel.resetLocationState()
                showDialog(requireContext(), DialogDetails.COORDINATES_SAVED)
            }
            is HideCacheViewModel.HideCacheState.CacheHideError -> {
                viewModel.resetLocationState()
                showErrorDialog(requireContext())
            }
        }
    }
}
