/*
 * Shows a settings screen where the user picks a home location and saves it, either through a
 * search screen or on a satellite map whose centre pin marks the selection. The fragment starts on
 * a two-button screen, or goes straight to the map when a home location is already stored in
 * HomeLocationPrefs. When the map becomes ready, it places its camera by taking the first of these
 * that applies: a search result, the stored home, the device's last known location, a fresh
 * location fix, or the current selectedLocation. After that, each camera stop becomes the new
 * selection. Compose state fields on the fragment are shared by the composables, map callbacks and
 * lifecycle methods. The fragment's lifecycle overrides pass every MapView event to the map that
 * is currently live. Save sends the selection to the view model and, on success, returns it as a
 * fragment result.
 */
package com.pridetix.geocaching.intro.fragments.settings

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.CancellationTokenSource
import com.pridetix.geocaching.intro.Injector
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentButton
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.SideDesignation
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.BackTopBarWithTitle
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.toColor
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.DialogDetails
import com.pridetix.geocaching.intro.util.DialogUtils
import com.pridetix.geocaching.intro.util.addBackPressCallback
import com.pridetix.geocaching.intro.util.onBackPressCallback
import com.pridetix.geocaching.intro.util.setUpActionBar
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.state.CacheDownloader
import app.permissions.PermissionGroup
import app.permissions.PermissionRequester
import app.permissions.hasLocationPermissions
import app.prefs.HomeLocationPrefs

/**
 * Holds the screen state in fields on the fragment rather than in the view model, which is used
 * only for saving. The fields declared with mutableStateOf trigger recomposition when map
 * callbacks, the back handlers or the search-result observer change them.
 */
class HomeLocationFragment : BaseFragment() {

    /**
     * The lazy delegate calls the factory lambda on first access. vmFactory must therefore be
     * injected, which happens in onAttach, before anything reads viewModel.
     */
    val viewModel: LocationViewModel by viewModels { vmFactory }

    /**
     * Set by Injector in onAttach; viewModel depends on it.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * The one MapView the lifecycle overrides forward to. It is replaced each time the AndroidView
     * factory runs and cleared in onDestroyView. While it is null, those overrides do nothing.
     */
    private var mapView: MapView? = null
    /**
     * Assigned in the getMapAsync callback. enableMyLocation and onDestroyView reach the map
     * through it, and both treat null as nothing to do.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Assigned in onViewCreated. The my-location button uses it, so it must be set before the map
     * can be tapped.
     */
    private lateinit var permissionManager: PermissionRequester

    /**
     * A location chosen on the search screen that waits for the map to become ready. The next
     * getMapAsync callback uses it first and sets it back to null, so a later map does not apply
     * it again.
     */
    private var pendingLocation: LatLng? = null

    /**
     * Injection runs here, before onCreate, so vmFactory is ready before any access to viewModel.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        Injector.buildComponent().inject(this)
    }

    /**
     * Flag to track if the map camera has been positioned to the selected location.
     */
    private var cameraPositioned = false

    /**
     * True when a home location was already saved; going back then leaves the screen
     * instead of returning to the initial 2-button screen.
     */
    private var hasSavedHome = false

    /** The currently selected map location. */
    private var selectedLocation: LatLng by mutableStateOf(
        CacheDownloader.selectedLatLng ?: LatLng(47.648967, -122.348117)
    )

    /**
     * False shows the two-button screen; true shows the map with a Save action. It becomes true
     * from the "use current location" button, from a search result, or from a saved home found in
     * onViewCreated.
     */
    private var isSelectingLocation by mutableStateOf(false)

    /** True while a save is in progress; cleared again when the save fails. */
    private var isSaving by mutableStateOf(false)

    /**
     * Builds the map square, its centre pin and the my-location button. The square is composed
     * only while isSelectingLocation is true. onMapTouchChanged reports whether a finger is on the
     * map, so the caller can pause page scrolling meanwhile.
     */
    @Composable
    private fun HomeLocationMap(
        savedInstanceState: Bundle?,
        context: Context,
        onMapTouchChanged: (Boolean) -> Unit = {}
    ) {
        // Remembered, so it keeps its value across recompositions. It starts from the selection at
        // first composition and is refreshed each time the map code changes selectedLocation.
        val selectedAddress = remember { MutableStateFlow(formatCoordinates(context, selectedLocation)) }
        // A Compose-local handle to the map, used by the my-location button. It stays null until
        // getMapAsync delivers the map, so a tap before then changes the selection without moving
        // the camera.
        var googleMapState by remember { mutableStateOf<GoogleMap?>(null) }

        // Read again on each recomposition. The MapView factory, however, captures the value from
        // the composition that created the view.
        val hasLocationPermissions = context.hasLocationPermissions()

        // When this turns false, the content leaves the composition once the exit animation ends.
        // Turning it true again runs the AndroidView factory anew and creates a new MapView, which
        // is why the factory tears down the old one.
        AnimatedVisibility(visible = isSelectingLocation) {
            Column {
                Box(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp)
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .pointerInput(Unit) {
                            // Reports whether the map is being touched, so the page does not scroll meanwhile
                            awaitPointerEventScope {
                                // Loops while the pointerInput block is active. The Initial pass
                                // sees each event before the MapView does, and since nothing is
                                // consumed the map still receives every gesture.
                                while (true) {
                                    val event = awaitPointerEvent(PointerEventPass.Initial)
                                    when (event.type) {
                                        // Press and Move report true, which disables the parent
                                        // verticalScroll. Release and Exit report false and enable
                                        // it again. Other event types such as Enter or Scroll
                                        // leave the state unchanged.
                                        PointerEventType.Press, PointerEventType.Move -> onMapTouchChanged(true)
                                        PointerEventType.Release, PointerEventType.Exit -> onMapTouchChanged(false)
                                    }
                                }
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // The factory runs once for each time this node enters the composition. The
                    // update block is empty, so recompositions never reconfigure the map.
                    AndroidView(
                        factory = { ctx ->
                            MapView(ctx).also { mv ->
                                val lifecycleState = this@HomeLocationFragment.lifecycle.currentState
                                // A MapView left from an earlier visibility cycle would otherwise
                                // never get onDestroy once mapView is replaced. It is stepped down
                                // from the fragment's current state: pause if resumed, stop if
                                // started, then destroy.
                                mapView?.let { old ->
                                    if (lifecycleState.isAtLeast(Lifecycle.State.RESUMED)) old.onPause()
                                    if (lifecycleState.isAtLeast(Lifecycle.State.STARTED)) old.onStop()
                                    old.onDestroy()
                                }
                                // From here on, the lifecycle overrides forward to the new view.
                                // Resetting cameraPositioned lets this map receive its own initial
                                // camera placement.
                                mapView = mv
                                cameraPositioned = false
                                // MapView needs its lifecycle forwarded by hand. onCreate is called
                                // here, plus onStart and onResume when the fragment is already past
                                // them; the fragment's lifecycle overrides call the rest through the
                                // nullable mapView.
                                mv.onCreate(savedInstanceState)
                                // For example, when the user taps "use current location" on a
                                // resumed fragment, the new view gets onCreate, onStart and
                                // onResume one after another here. If the fragment is only
                                // CREATED, just onCreate runs, and onStart and onResume come later
                                // from the overrides.
                                if (lifecycleState.isAtLeast(Lifecycle.State.STARTED)) mv.onStart()
                                if (lifecycleState.isAtLeast(Lifecycle.State.RESUMED)) mv.onResume()
                                // The callback runs once the map is ready. The camera is placed
                                // from the first source that applies: pendingLocation, the stored
                                // home, then device location. The cameraPositioned check further
                                // down is the fallback.
                                mv.getMapAsync { googleMap ->
                                    googleMapState = googleMap
                                    this@HomeLocationFragment.googleMap = googleMap
                                    // The built-in button is turned off because the Box below
                                    // draws its own button in the top end corner.
                                    googleMap.uiSettings.isMyLocationButtonEnabled = false
                                    googleMap.uiSettings.isCompassEnabled = true
                                    googleMap.mapType = GoogleMap.MAP_TYPE_SATELLITE

                                    // Uses the permission result captured when this MapView was
                                    // composed.
                                    if (hasLocationPermissions) {
                                        enableMyLocation()
                                    }

                                    // First choice: a search result. The camera is animated to it
                                    // at zoom 15, and pendingLocation is cleared so only this map
                                    // applies it.
                                    if (pendingLocation != null) {
                                        selectedLocation = pendingLocation!!
                                        // Animation errors are swallowed. cameraPositioned is
                                        // still set, so the fallback below will not move the
                                        // camera away.
                                        try {
                                            googleMap.animateCamera(
                                                CameraUpdateFactory.newLatLngZoom(pendingLocation!!, 15f)
                                            )
                                        } catch (e: Exception) { /* ignore animation errors */ }
                                        cameraPositioned = true
                                        pendingLocation = null
                                        selectedAddress.value = formatCoordinates(context, selectedLocation)
                                    } else {
                                        // Second choice: the stored home location. The camera
                                        // jumps there at zoom 15 without animation. Both
                                        // coordinates must be non-null.
                                        val prefs = HomeLocationPrefs(context)
                                        val savedLatitude = prefs.getHomeLat()
                                        val savedLongitude = prefs.getHomeLng()
                                        if (savedLatitude != null && savedLongitude != null) {
                                            val savedLatLng = LatLng(savedLatitude, savedLongitude)
                                            selectedLocation = savedLatLng
                                            googleMap.moveCamera(
                                                CameraUpdateFactory.newLatLngZoom(savedLatLng, 15f)
                                            )
                                            cameraPositioned = true
                                            selectedAddress.value = formatCoordinates(context, selectedLocation)
                                        } else if (hasLocationPermissions) {
                                            val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
                                            fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                                                if (location != null) {
                                                    val userLatLng = LatLng(location.latitude, location.longitude)
                                                    selectedLocation = userLatLng
                                                    googleMap.moveCamera(
                                                        CameraUpdateFactory.newLatLngZoom(userLatLng, 15f)
                                                    )
                                                    cameraPositioned = true
                                                    selectedAddress.value = formatCoordinates(context, selectedLocation)
                                                } else {
                                                    // When no last location is cached, a fresh fix is
                                                    // requested at balanced power. Its token source is
                                                    // not kept anywhere, so nothing here cancels the
                                                    // request. A null fix leaves the camera where the
                                                    // fallback put it.
                                                    try {
                                                        fusedLocationClient.getCurrentLocation(
                                                            Priority.PRIORITY_BALANCED_POWER_ACCURACY,
                                                            CancellationTokenSource().token
                                                        ).addOnSuccessListener { currentLocation ->
                                                            if (currentLocation != null) {
                                                                val userLatLng = LatLng(currentLocation.latitude, currentLocation.longitude)
                                                                selectedLocation = userLatLng
                                                                googleMap.moveCamera(
                                                                    CameraUpdateFactory.newLatLngZoom(userLatLng, 15f)
                                                                )
                                                                cameraPositioned = true
                                                                selectedAddress.value = formatCoordinates(context, selectedLocation)
                                                            }
                                                        }
                                                    } catch (e: SecurityException) {
                                                        // Location permissions not granted
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Fallback: centre on the current selection at zoom 14. At
                                    // first this is the initial value,
                                    // CacheDownloader.selectedLatLng or the fixed default. Any
                                    // later asynchronous device location still overrides it.
                                    if (!cameraPositioned) {
                                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedLocation, 14f))
                                        cameraPositioned = true
                                        selectedAddress.value = formatCoordinates(context, selectedLocation)
                                    }

                                    // Remove any leftover camera move listener
                                    googleMap.setOnCameraMoveListener(null)

                                    // Fires whenever the camera comes to rest, after a user drag
                                    // or after a programmatic move or animation. The camera
                                    // target, which is where the centre pin sits, then becomes the
                                    // location that Save stores.
                                    googleMap.setOnCameraIdleListener {
                                        val target = googleMap.cameraPosition.target
                                        selectedLocation = target
                                        selectedAddress.value = formatCoordinates(context, target)
                                    }
                                }
                            }
                        },
                        modifier = Modifier.fillMaxSize(),
                        update = { _ -> }
                    )

                    // Pin marking the center of the map
                    Image(
                        painter = painterResource(R.drawable.map_pin),
                        contentDescription = null,
                        modifier = Modifier
                            .size(36.dp)
                            .align(Alignment.Center)
                            .padding(0.dp)
                    )

                    // The same interaction source feeds both clickable and the pressed-state read,
                    // so the background can dim while the button is pressed.
                    val interactionSource = remember { MutableInteractionSource() }
                    val isPressed by interactionSource.collectIsPressedAsState()
                    // Asks for location permission on each tap. When granted, it turns on the blue
                    // dot and repeats the last-location, then fresh-fix lookup, animating to the
                    // result at zoom 15. It sets the selection directly, and the idle listener
                    // later confirms it from the camera target.
                    val onMyLocationClick: () -> Unit = {
                        permissionManager.withPermissions(PermissionGroup.Location).request { granted ->
                            if (granted) {
                                enableMyLocation()
                                val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
                                fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                                    if (location != null) {
                                        val userLatLng = LatLng(location.latitude, location.longitude)
                                        googleMapState?.animateCamera(CameraUpdateFactory.newLatLngZoom(userLatLng, 15f))
                                        selectedLocation = userLatLng
                                        selectedAddress.value = formatCoordinates(context, selectedLocation)
                                    } else {
                                        try {
                                            fusedLocationClient.getCurrentLocation(
                                                Priority.PRIORITY_BALANCED_POWER_ACCURACY,
                                                CancellationTokenSource().token
                                            ).addOnSuccessListener { currentLocation ->
                                                if (currentLocation != null) {
                                                    val userLatLng = LatLng(currentLocation.latitude, currentLocation.longitude)
                                                    googleMapState?.animateCamera(CameraUpdateFactory.newLatLngZoom(userLatLng, 15f))
                                                    selectedLocation = userLatLng
                                                    selectedAddress.value = formatCoordinates(context, selectedLocation)
                                                }
                                            }
                                        } catch (e: SecurityException) {
                                            // Location permissions not granted
                                        }
                                    }
                                }
                            } else {
                                // Runs when the permission is refused: the selection and camera
                                // stay as they are.
                                Toast.makeText(requireContext(), R.string.cannot_detect_location, Toast.LENGTH_LONG).show()
                            }
                        }
                    }

                    // My-location button in the top end corner of the map
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(12.dp)
                            .size(40.dp)
                            .background(
                                if (isPressed) {
                                    // Pressed state draws the theme background at 0.9 alpha;
                                    // otherwise the colour is fully opaque.
                                    AppTheme.colors.backgroundPrimary.toColor().copy(alpha = 0.9f)
                                } else {
                                    AppTheme.colors.backgroundPrimary.toColor()
                                }
                            )
                            .border(1.dp, AppTheme.colors.borderPrimary.toColor())
                            .clickable(interactionSource = interactionSource, indication = null) {
                                onMyLocationClick()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(R.drawable.center_on_me),
                            contentDescription = stringResource(R.string.my_location),
                            modifier = Modifier.size(24.dp)
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns a ComposeView. savedInstanceState is passed through to MapView.onCreate in the map
     * factory.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context: Context = requireContext()
        return ComposeView(context).apply {
            setContent {
                val backgroundColor = AppTheme.colors.backgroundPrimary.toColor()
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    topBar = {
                        BackTopBarWithTitle(
                            title = stringResource(R.string.settings_home_location),
                            onBackClick = {
                                if (isSelectingLocation && !hasSavedHome) {
                                    // Without a stored home, back from the map returns to the
                                    // two-button screen. With one, there is no button screen to
                                    // return to, so the else branch pops instead. This mirrors the
                                    // system back callback in onViewCreated, so the two must be
                                    // kept in sync.
                                    isSelectingLocation = false
                                } else {
                                    findNavController().popBackStack()
                                }
                            },
                            actions = {
                                if (isSelectingLocation) {
                                    // Shown only in map mode. isSaving disables the button from
                                    // the first tap until a failure resets it, so one save cannot
                                    // be sent twice; on success the screen closes.
                                    TextButton(
                                        onClick = {
                                            isSaving = true
                                            saveHomeLocation(selectedLocation)
                                        },
                                        enabled = !isSaving
                                    ) {
                                        Text(text = stringResource(R.string.save))
                                    }
                                }
                            }
                        )
                    },
                    containerColor = backgroundColor,
                    content = { paddingValues ->
                        val composeContext = LocalContext.current
                        var isMapTouched by remember { mutableStateOf(false) }
                        Column(
                            modifier = Modifier
                                .padding(paddingValues)
                                .verticalScroll(rememberScrollState(), enabled = !isMapTouched)
                                .padding(bottom = 12.dp),
                            verticalArrangement = Arrangement.spacedBy(16.dp)
                        ) {
                            // Always composed; its own AnimatedVisibility decides whether the map
                            // appears. The touch callback drives isMapTouched, which gates the
                            // column's scrolling.
                            HomeLocationMap(
                                savedInstanceState = savedInstanceState,
                                context = composeContext,
                                onMapTouchChanged = { touched ->
                                    isMapTouched = touched
                                }
                            )
                            // The headline appears only on the two-button screen, while the
                            // description text below appears in both modes.
                            if (!isSelectingLocation) {
                                Text(
                                    text = stringResource(R.string.set_your_home_location),
                                    modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                                    style = Style.headline
                                )
                            }
                            Text(
                                text = stringResource(R.string.set_your_home_location_description),
                                modifier = Modifier.padding(horizontal = 16.dp),
                                style = Style.body
                            )

                            if (!isSelectingLocation) { //is main state -- nothing selected
                                ComponentButton(
                                    ComponentTextButton(
                                        label = R.string.input_location,
                                        interaction = {
                                            findNavController().navigate(
                                                R.id.action_homeLocationFragment_to_omniSearchFragment,
                                                bundleOf("locationOnly" to true)
                                            )
                                        }
                                    ),
                                    modifier = Modifier.padding(horizontal = 16.dp)
                                )
                                // Only switches to map mode. The map then finds its start position
                                // through the prefs and device-location chain in getMapAsync.
                                ComponentButton(
                                    ComponentTextButton(
                                        label = R.string.use_current_location,
                                        type = ButtonType.Secondary,
                                        iconRes = R.drawable.center_on_me,
                                        iconSide = SideDesignation.Left,
                                        interaction = {
                                            isSelectingLocation = true
                                        }
                                    ),
                                    modifier = Modifier.padding(horizontal = 16.dp)
                                )
                            }

                        }
                    }
                )
            }
        }
    }
    /**
     * Hides the activity action bar while the Compose top bar is on screen, and forwards start to
     * the map if one exists.
     */
    override fun onStart() {
        super.onStart()
        (requireActivity() as AppCompatActivity).setUpActionBar {
            hide()
        }
        mapView?.onStart()
    }

    /**
     * enableMyLocation reads permissions again on each call, so a permission change made while
     * paused shows up in the blue dot.
     */
    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        enableMyLocation()
    }

    /**
     * The map is paused before the fragment's own onPause, the reverse of the order in onResume.
     */
    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    /**
     * Stops the map and shows the action bar again for the screens that follow.
     */
    override fun onStop() {
        mapView?.onStop()
        requireActivity().setUpActionBar {
            show()
        }
        super.onStop()
    }

    /**
     * The camera listeners are removed so the idle listener cannot write selection state once the
     * view is gone; any exception there is ignored. Setting mapView to null makes the lifecycle
     * overrides do nothing until a new map is composed.
     */
    override fun onDestroyView() {
        // Clear the camera listeners before the map view is destroyed
        try {
            googleMap?.setOnCameraMoveListener(null)
            googleMap?.setOnCameraIdleListener(null)
        } catch (_: Exception) {
        }
        mapView?.onDestroy()
        mapView = null
        super.onDestroyView()
    }

    /**
     * Forwards the low-memory signal to the map, as MapView requires.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    /**
     * Sets the blue dot to the current permission result, so it also turns the dot off after a
     * revocation. It does nothing while googleMap is null, and a SecurityException is swallowed.
     */
    @SuppressLint("MissingPermission")
    private fun enableMyLocation() {
        // Show the blue dot only when location permissions are granted
        try {
            googleMap?.isMyLocationEnabled = requireContext().hasLocationPermissions()
        } catch (_: SecurityException) {
            // Location permissions not granted
        }
    }

    /**
     * Order matters: permissionManager is set before anything can tap the map. The stored home is
     * read before the first composition shows the two-button screen or the map.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        permissionManager = PermissionRequester.fromFragment(this)

        // Observe the selected location result from the omni search picker
        val navBackStackEntry = findNavController().currentBackStackEntry
        val savedStateHandle = navBackStackEntry?.savedStateHandle
        // The search screen writes "omni_selected_location" into this back-stack entry's saved
        // state. The observer delivers it once this view is started, switches to map mode and
        // queues it for the next map. The key is removed so the same result is not applied twice.
        savedStateHandle?.getLiveData<LatLng?>("omni_selected_location")?.observe(viewLifecycleOwner) { location ->
            if (location != null) {
                isSelectingLocation = true
                pendingLocation = location
                savedStateHandle?.remove<LatLng>("omni_selected_location")
            }
        }

        // Check if a home location is already saved — if so, skip the initial
        // 2-button screen and show the map centered on the saved location.
        val prefs = HomeLocationPrefs(requireContext())
        val savedLatitude = prefs.getHomeLat()
        val savedLongitude = prefs.getHomeLng()
        // A stored home skips the button screen. The stored home becomes the selection and
        // hasSavedHome is set, so back then leaves the screen.
        if (savedLatitude != null && savedLongitude != null) {
            val savedLatLng = LatLng(savedLatitude, savedLongitude)
            selectedLocation = savedLatLng
            isSelectingLocation = true
            hasSavedHome = true
        }

        // Standard back press handling
        addBackPressCallback(
            onBackPressCallback {
                // Same decision as the top bar's back click: close the map when no home is stored,
                // otherwise pop.
                if (isSelectingLocation && !hasSavedHome) {
                    isSelectingLocation = false
                } else {
                    findNavController().popBackStack()
                }
            }
        )
    }

    /**
     * Saves the location through the view model. On success the coordinates are
     * returned as a fragment result, the screen is closed and a confirmation dialog
     * is shown; on failure an error message is shown.
     */
    private fun saveHomeLocation(latLng: LatLng) {
        // Runs in the fragment's lifecycleScope. On success, the fragment result is set and the
        // screen is popped before the confirmation dialog is shown. On failure, isSaving is
        // cleared, which enables Save again, and the message goes to forwardToActivity.
        lifecycleScope.launch {
            when (viewModel.updateLocation(latLng)) {
                is ApiResult.Success -> {
                    // Listeners registered for "home_location_result" receive the saved
                    // coordinates as doubles under "lat" and "lon".
                    setFragmentResult("home_location_result", bundleOf("lat" to latLng.latitude, "lon" to latLng.longitude))
                    findNavController().popBackStack()
                    DialogUtils.showDialog(requireContext(), DialogDetails.HOME_LOCATION_SAVED, {})
                }

                is ApiResult.Failure -> {
                    isSaving = false
                    forwardToActivity(null, "Failed to save home location. Please try again.")
                }
            }
        }
    }

    companion object
}
