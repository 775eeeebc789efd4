/*
 * Shows a full-screen map with a bottom sheet that takes one coordinate reading and then hands the
 * result to the save-coordinates destination. Dependencies are injected in onAttach, before
 * onCreate reads either view model. The activity-scoped SharedMapViewModel holds the swivel mode
 * and analytics, and the fragment-scoped CoordinateViewModel holds the permission flag and
 * collector state. The bottom sheet's Idle, Collecting, Collected and Error progression lives in
 * composition state. Map type changes come back as a fragment result, are written to UserMapPrefs
 * and redraw the map.
 */
package com.pridetix.geocaching.intro.coordinatecollector.fragments

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import collector.CoordinateViewModel
import collector.LocationCollectionState
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.appComponent
import com.pridetix.geocaching.intro.coordinatecollector.design.CollectState
import com.pridetix.geocaching.intro.coordinatecollector.design.CustomBottomSheetContent
import com.pridetix.geocaching.intro.coordinatecollector.screens.CoordinateAboutScreen
import com.pridetix.geocaching.intro.coordinatecollector.screens.CoordinateMap
import com.pridetix.geocaching.intro.coordinatecollector.screens.MapAction
import com.pridetix.geocaching.intro.coordinatecollector.util.CoordinateCollector
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.mainmap.map.SharedMapViewModel
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.map.type.MapTypeSelectionSource
import com.pridetix.geocaching.intro.ui.compose.BackTopBar
import com.pridetix.geocaching.intro.util.addBackPressCallback
import com.pridetix.geocaching.intro.util.onBackPressCallback
import com.pridetix.geocaching.intro.util.setUpActionBar
import com.pridetix.geocaching.intro.views.MapSwiveler
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.permissions.PermissionGroup
import app.permissions.PermissionRequester
import app.permissions.hasLocationPermissions
import app.prefs.UserMapPrefs

internal class CoordinateMapFragment : Fragment() {

    /**
     * Both viewModels delegates read this factory lazily, so it must be injected before either
     * view model is first touched.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var userMapPrefs: UserMapPrefs

    /**
     * Scoped to the hosting activity, so this instance outlives the fragment and is the one any
     * other fragment of that activity gets with the same factory.
     */
    private val sharedMapViewModel: SharedMapViewModel by viewModels(
        ownerProducer = { requireActivity() },
        factoryProducer = { vmFactory }
    )

    private val navArgs: CoordinateMapFragmentArgs by navArgs()
    /**
     * Scoped to this fragment, unlike sharedMapViewModel.
     */
    private val coordinateViewModel: CoordinateViewModel by viewModels { vmFactory }

    private val permissionRequester: PermissionRequester =
        PermissionRequester.fromFragment(this)

    /**
     * Registered in a field initializer because activity-result launchers must be registered
     * before the fragment is created, not later in its lifecycle.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            onLocationPermissionResult(result = it)
        }

    /**
     * A grant sets the flag that the map reads through permissionFlow; a denial only shows a toast
     * and leaves the flag as it was.
     */
    private fun onLocationPermissionResult(result: Boolean) {
        if (result) {
            coordinateViewModel.hasLocationPermission.value = true
        } else {
            Toast.makeText(context, R.string.cannot_detect_location, Toast.LENGTH_LONG).show()
        }
    }

    private fun onMapTypeChanged(bundle: Bundle) {
        // getInt returns 0 when the key is absent.
        val resultAsInt = bundle.getInt("MapTypeSelection.MAP_TYPE_CHANGE_RESULT")
        // first throws NoSuchElementException if no MapType has this id, so the sender must use
        // ids that exist in MapType.
        val resultAsMapType = MapType.entries.first { it.id == resultAsInt }
        userMapPrefs.mapType = resultAsMapType
    }

    // Runs the action only once the location permission has been granted
    private fun runWithLocationPermission(action: () -> Unit) {
        // When the callback reports the permission as not granted, the action is dropped with no
        // message here.
        permissionRequester.withPermissions(PermissionGroup.Location).request { granted ->
            if (granted) {
                action()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injecting here, before super's onCreate runs, means vmFactory and userMapPrefs are set
        // by the time onCreate uses the view models.
        appComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Presets the flag when permission was granted earlier, so the map can show the user's
        // location without waiting for a new request.
        if (requireContext().hasLocationPermissions()) {
            coordinateViewModel.hasLocationPermission.value = true
        }

        // Asks for centered-on-user mode at creation, but the mode is only set once
        // runWithLocationPermission's callback reports a grant.
        onMapAction(interaction = MapAction.SetSwivelMode(newMode = MapSwiveler.Mode.CENTERED_ON_USER))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // A new monitor is made on each view creation and is shared by the map's location stream
        // and the collector.
        val locationMonitor = LocationMonitor(requireContext())
        val coordinateCollector = CoordinateCollector(locationMonitor = locationMonitor)


        // Logged on every view creation, including when the user comes back from a destination
        // further up the back stack.
        sharedMapViewModel.analyticsRepo.logMapOpen()

        setFragmentResultListener("MapTypeSelection.MAP_TYPE_CHANGE_RESULT") { _, bundle ->
            onMapTypeChanged(bundle = bundle)
        }

        return ComposeView(requireContext()).apply {
            setContent {

                // remember keeps the first composition's time across recompositions, so onExit
                // measures from screen start: composed at 10000 ms and exited at 25000 ms gives
                // 15000.
                val startTime = remember { System.currentTimeMillis() }


                // Null until the first fix arrives, and the flow is only collected while the
                // lifecycle is at least STARTED.
                val currentLocation by locationMonitor
                    .locationFlow.collectAsStateWithLifecycle(initialValue = null)


                // Seeded once from prefs; after that, the result listener below updates it so the
                // map redraws without reading prefs again.
                var currentMapType by remember { mutableStateOf(userMapPrefs.mapType) }

                // Registered again on every recomposition under the same key as the listener in
                // onCreateView. The latest registration for a key replaces the earlier one, so
                // this one both saves the pref and updates currentMapType.
                setFragmentResultListener("MapTypeSelection.MAP_TYPE_CHANGE_RESULT") { _, bundle ->
                    onMapTypeChanged(bundle = bundle)
                    val resultInt = bundle.getInt("MapTypeSelection.MAP_TYPE_CHANGE_RESULT")
                    currentMapType = MapType.entries.first { it.id == resultInt }
                }

                val scope = rememberCoroutineScope()

                // Kept in composition, so a collected reading is lost if the view is recreated.
                var state: CollectState by remember { mutableStateOf(CollectState.Idle) }

                val uiState by coordinateViewModel.collectorState.collectAsStateWithLifecycle()

                // Read on each recomposition, so a grant made after the last recomposition is
                // picked up on the next one.
                val hasPermission = requireContext().hasLocationPermissions()

                Scaffold(
                    topBar = {
                        BackTopBar(
                            stringResource(R.string.coordinate_collector),
                            {
                                // The back arrow follows the same rule as the system back in
                                // onBackPressedAction: any state other than Unavailable cancels
                                // collection instead of leaving the screen.
                                if (uiState != LocationCollectionState.Unavailable) {
                                    coordinateViewModel.cancelCollection()
                                } else {
                                    findNavController().navigateUp()
                                }
                            }
                        ) {
                            // The info button only appears while the state is Unavailable.
                            if (uiState is LocationCollectionState.Unavailable) {
                                IconButton(onClick = { coordinateViewModel.resetCollection() }) {
                                    Icon(Icons.Outlined.Info, contentDescription = null)
                                }
                            }
                        }
                    },
                ) { paddingValues ->
                    Box(
                        modifier = Modifier
                            .padding(paddingValues)
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                        ) {
                            // weight(1f) gives the map all height left over after the bottom sheet
                            // is measured.
                            CoordinateMap(
                                modifier = Modifier
                                    .weight(1f),
                                location = currentLocation,
                                currentMapType = currentMapType,
                                isMyLocationEnabled = hasPermission,
                                onSettingsClick = { navigateToMapTypeSelection() },
                                onExit = {
                                    val totalTime = System.currentTimeMillis() - startTime
                                    trackTimeSpent(
                                        duration = totalTime,
                                    )
                                },
                                swivelModeFlow = sharedMapViewModel.swivelerFlow,
                                styleUrl = coordinateViewModel.mapStyle,
                                onInteraction = { action ->
                                    onMapAction(interaction = action)
                                },
                                permissionFlow = coordinateViewModel.hasLocationPermission,
                            )

                            CustomBottomSheetContent(
                                state = state,
                                analyticsRepo = sharedMapViewModel.analyticsRepo,
                                onSave = {
                                    scope.launch {
                                        // Copied into a val because a delegated var cannot be
                                        // smart-cast, and the Collected branch needs
                                        // currentState.result.
                                        when (val currentState = state) {
                                            is CollectState.Idle, is CollectState.Error -> {
                                                sharedMapViewModel.analyticsRepo.logCollectorStart()
                                                // Set before the suspending collect call, so a
                                                // second tap during collection lands in the
                                                // Collecting branch and does nothing.
                                                state = CollectState.Collecting
                                                try {
                                                    val coordinate =  coordinateCollector.collect()
                                                    state = CollectState.Collected(coordinate)
                                                } catch (e: Exception) {
                                                    // Any exception becomes an Error state, and a later
                                                    // tap starts over from the Idle/Error branch; a null
                                                    // message falls back to the fixed text.
                                                    state = CollectState.Error(e.message ?: "Collection failed")
                                                }
                                            }

                                            is CollectState.Collected -> {
                                                val coordinate = currentState.result
                                                // The timestamp becomes an ISO-8601 string, for
                                                // example 0 ms gives 1970-01-01T00:00:00Z. The
                                                // rating travels as its enum ordinal, so it depends
                                                // on the declaration order of the rating's enum.
                                                findNavController().navigate(
                                                    CoordinateCollectorDirections.createSaveCoordinates(
                                                        coordinate.latitude.toFloat(),
                                                        coordinate.longitude.toFloat(),
                                                        coordinate.accuracy,
                                                        coordinate.readingsCount,
                                                        "my coordinates",
                                                        Instant.ofEpochMilli(coordinate.timestamp).toString(),
                                                        coordinate.rating.ordinal,
                                                        "",
                                                        navArgs.isSelectingCoordinate,
                                                        navArgs.openCoordinatesTabOnSave,
                                                        "",
                                                    )
                                                )
                                            }

                                            is CollectState.Collecting -> {
                                            }
                                        }
                                    }
                                },
                                onRetry = {
                                    state = CollectState.Idle
                                },
                            )
                        }

                        // Inside the Box, the About screen is drawn over the map column instead of
                        // replacing it.
                        when (uiState) {
                            is LocationCollectionState.AboutShown -> CoordinateAboutScreen()
                            LocationCollectionState.Unavailable -> {
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Hidden on every resume, so the action bar stays hidden when returning to this screen
        // from another destination.
        requireActivity().setUpActionBar {
            hide()
        }
    }

    override fun onStop() {
        super.onStop()
        // Restored in onStop, which pairs with the hide in onResume.
        requireActivity().setUpActionBar {
            show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // System back runs onBackPressedAction, the same cancel-or-leave rule as the top bar's
        // back arrow.
        addBackPressCallback(
            onBackPressCallback {
                onBackPressedAction()
            }
        )
    }

    fun onMapAction(interaction: MapAction) {
        // Both swivel actions are gated on the location permission. LaunchPermissionsCheck goes
        // through permissionLauncher, whose result arrives in onLocationPermissionResult.
        when (interaction) {
            is MapAction.AdvanceSwivelMode -> {
                runWithLocationPermission {
                    val newMode = toggleSwivelerMode()
                    sharedMapViewModel.setSwivelerMode(newMode)
                }
            }

            MapAction.LaunchPermissionsCheck -> {
                permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }

            is MapAction.SetSwivelMode -> {
                runWithLocationPermission {
                    sharedMapViewModel.setSwivelerMode(
                        newMode = interaction.newMode,
                    )
                }
            }

            MapAction.SettingsClick -> {
                navigateToMapTypeSelection()
            }
        }
    }


    /**
     * Toggles between CENTERED_ON_USER and DEFAULT_CROSSHAIR. TRACKING_USER_HEADING falls back to
     * the crosshair, and this toggle never produces it.
     */
    private fun toggleSwivelerMode(): MapSwiveler.Mode {
        val currentMode = sharedMapViewModel.swivelerFlow.value

        // The when is exhaustive over the enum, so adding a MapSwiveler.Mode forces a branch here.
        return when (currentMode) {
            MapSwiveler.Mode.CENTERED_ON_USER -> {
                MapSwiveler.Mode.DEFAULT_CROSSHAIR
            }

            MapSwiveler.Mode.DEFAULT_CROSSHAIR -> {
                MapSwiveler.Mode.CENTERED_ON_USER
            }

            MapSwiveler.Mode.TRACKING_USER_HEADING -> {
                MapSwiveler.Mode.DEFAULT_CROSSHAIR
            }
        }
    }


    private fun onBackPressedAction() {
        // Reads the state flow's current value directly, since this runs outside composition.
        if (coordinateViewModel.collectorState.value == LocationCollectionState.Unavailable) {
            findNavController().navigateUp()
        } else {
            coordinateViewModel.cancelCollection()
        }
    }

    private fun navigateToMapTypeSelection() {
        // Passes the user's premium flag and this screen's source value to the map type selection
        // destination, which sends its choice back through the fragment result handled above.
        findNavController().navigate(
            CoordinateCollectorDirections.createMapTypeSelection(
                sharedMapViewModel.user.isPremium,
                MapTypeSelectionSource.COORDINATE_MAP.value,
            )
        )
    }

    private fun trackTimeSpent(duration: Long) {
        // Reports the measured time under the COORDINATE_COLLECTOR map screen.
        sharedMapViewModel.trackMapScreen(
            time = duration,
            mapScreen = AnalyticsRepo.MapScreen.COORDINATE_COLLECTOR
        )
    }

}
