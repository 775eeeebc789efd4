/*
 * Shows the main map with MapLibre and passes the fragment's lifecycle callbacks on to the map
 * view. Around the map it adds a Compose overlay of banners, a tray and a map type button, and it
 * builds the options menu. onCreate injects dependencies and gives mapViewModel the
 * activity-scoped sharedMapViewModel. onCreateView inflates the binding and builds the overlay.
 * onViewCreated loads the style and then sets up location, the SymbolManager and flows that are
 * collected only while RESUMED. onResume may redirect to toGoogleMap, syncs selection and map mode
 * with the CacheDownloader globals, and prepares savedCameraPosition, which the style callback
 * applies once and then clears.
 */
package com.pridetix.geocaching.intro.mainmap.map

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.GeocacheListDetailsActivity
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.geotours.GeotourInfoActivity
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.map.type.MapTypeSelectionSource
import com.pridetix.geocaching.intro.ui.componentlibrary.MapTrayContainer
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.util.dpToPx
import com.pridetix.geocaching.intro.util.launchAndRepeatWithViewLifecycle
import com.pridetix.geocaching.intro.util.navigateToDirection
import com.pridetix.geocaching.intro.util.navigateToGenericError
import com.pridetix.geocaching.intro.database.adventures.startAdventure
import com.pridetix.geocaching.intro.util.setUpActionBar
import com.pridetix.geocaching.intro.views.MapBanner
import com.pridetix.geocaching.intro.views.MapSwiveler
import app.ui.binding.MapFragmentBinding
import java.util.Objects
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.zalririx.toGoogleCamera
import app.zalririx.toMapLibreCamera
import app.state.CacheDownloader
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.location.LocationComponentActivationOptions
import org.maplibre.android.location.LocationComponentOptions
import org.maplibre.android.location.modes.CameraMode
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.plugins.annotation.Symbol
import org.maplibre.android.plugins.annotation.SymbolManager
import org.maplibre.android.style.sources.GeoJsonOptions
import app.map.pins.MapItem
import app.map.pins.code
import app.remoteconfig.RemoteConfigDebugPrefs

/**
 * The main map screen, drawn with MapLibre.
 */
class MapLibreFragment : Fragment() {
    /**
     * Assigned in onCreateView, so any mapView call before that throws
     * UninitializedPropertyAccessException; onSaveInstanceState catches exactly that case.
     */
    private lateinit var binding: MapFragmentBinding

    /**
     * Reset only in onCreate, so every resume reports the time since creation, not since that
     * resume. Created at 1000 ms and resumed at 1500 ms, trackMapScreen gets 500; a later resume
     * at 9000 ms gets 8000.
     */
    private var startTimeMillis: Long = System.currentTimeMillis()
    /**
     * Holds the camera to restore. onResume sets it from sharedMapViewModel only in FlagMode and
     * sets null otherwise; the style callback applies it and then clears it.
     */
    private var savedCameraPosition: CameraPosition? = null

    // Enable the location component once location permission has been granted
    private val locationPermissionLauncher =
            registerForActivityResult(
                    ActivityResultContracts.RequestPermission()
            ) {
                // it is the grant result for ACCESS_FINE_LOCATION. On denial nothing changes, so
                // the location component stays activated but disabled.
                if (it) {
                    // This request is only launched from the style callback after
                    // activateLocationComponent has run, so the component is already activated
                    // when it is enabled here.
                    binding.mapView.getMapAsync { map -> map.locationComponent.isLocationComponentEnabled = true }
                }
            }

    /**
     * All three injected fields are filled by AppComponentHolder.component.inject in onCreate and
     * must not be read before that.
     */
    @Inject
    lateinit var analyticsRepo: AnalyticsRepo

    /**
     * Used by both viewModels delegates, so neither view model can be touched before injection has
     * run.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var featureFlags: RemoteConfigDebugPrefs

    /**
     * Scoped to the activity, so the selection, camera position and filters it holds are shared
     * with other fragments of that activity and outlive this fragment's view.
     */
    val sharedMapViewModel: SharedMapViewModel by viewModels(ownerProducer = { requireActivity() }) { vmFactory }

    /**
     * Scoped to this fragment; onCreate gives it the shared view model before any UI is built.
     */
    val mapViewModel: MainMapViewModel by viewModels { vmFactory }

    /**
     * The provider is bound to viewLifecycleOwner at RESUMED, so its items are added when the view
     * resumes and removed when it drops below RESUMED. Visibility is recomputed in onPrepareMenu,
     * which the selectedCacheFlow collector triggers through invalidateMenu.
     */
    private fun setupMenu() {
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onPrepareMenu(menu: Menu) {
                super.onPrepareMenu(menu)
                // null means no selection. Several items below depend on whether a selection
                // exists.
                val destination = sharedMapViewModel.selectedCacheFlow.value
                // Every inflated item gets an explicit visibility, and any id not listed here is
                // hidden.
                for (item in (0 until menu.size()).map { menu.getItem(it) }) {
                    item.isVisible = when (item.itemId) {
                        R.id.menu_item_share -> destination != null
                        // Filtering is offered only in FlagMode, not while a prefab list or tour
                        // is shown.
                        R.id.menu_item_filter -> CacheDownloader.mapMode is MapMode.FlagMode
                        // "Add all" needs no selection and at least one visible map item; with an
                        // empty list it stays hidden.
                        R.id.menu_item_add_all_to_list -> destination == null && sharedMapViewModel.visibleMapItems
                                .isNotEmpty()
                        // Only a selected Cache qualifies, because an Adventure is excluded. The
                        // click handler checks again for a Cache.
                        R.id.menu_item_add_selected -> destination != null && destination !is CacheDownloader.Destination.Adventure
                        R.id.menu_item_list_view -> true
                        R.id.menu_item_search -> true
                        else -> false
                    }
                }
                // The icon and content description both follow filtersAppliedFlow, but only as
                // read at prepare time, so they change when the menu is invalidated.
                menu.findItem(R.id.menu_item_filter)
                        .setIcon(if (sharedMapViewModel.filtersAppliedFlow.value) R.drawable.filter_selected else R.drawable.filter_unselected)
                // If the fragment has no context, the string lookup yields null and the content
                // description is set to null.
                MenuItemCompat.setContentDescription(
                        menu.findItem(R.id.menu_item_filter),
                        context?.resources?.getString(if (sharedMapViewModel.filtersAppliedFlow.value) R.string.active_filters else R.string.no_active_filters),
                )
            }

            // Every branch falls through to return true, so any selected item, including an
            // unknown id, counts as consumed here.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.menu_item_share -> {
                        // Reads CacheDownloader.destination rather than the flow used for
                        // visibility; onResume keeps the two in step. With no destination nothing
                        // is shared.
                        CacheDownloader.destination?.let {
                            // Both Destination subtypes carry a refCode, and the when covers both,
                            // so id is always set.
                            val id = when (it) {
                                is CacheDownloader.Destination.Adventure -> it.refCode
                                is CacheDownloader.Destination.Cache -> it.refCode
                            }
                            sharedMapViewModel.shareSelected(requireContext(), it, id)
                        }
                    }
                    // The navigation helpers suspend, so they run in a coroutine on
                    // lifecycleScope.
                    R.id.menu_item_search -> lifecycleScope.launch {
                        navigateFromMapModeMenuItem()
                    }

                    // The filter item works as a toggle. With filters applied it clears them;
                    // otherwise it opens the filter screens.
                    R.id.menu_item_filter -> {
                        if (sharedMapViewModel.filtersAppliedFlow.value) {
                            // User is already viewing the current filtered view so reset the query and go to
                            // the unfiltered view
                            sharedMapViewModel.resetQuery()
                            lifecycleScope.launch { navigateFromPrimaryMenuItem() }
                        } else {
                            // Opens the filters graph so filters can be chosen.
                            this@MapLibreFragment.navigateToDirection(MapNavDirections.toFiltersNavGraph(),
                            )
                        }
                    }

                    R.id.menu_item_list_view -> lifecycleScope.launch {
                        navigateFromSecondaryMenuItem()
                    }

                    // The caches come back through the callback and are passed on with the source
                    // "Map".
                    R.id.menu_item_add_all_to_list -> sharedMapViewModel.addVisibleCachesToList(
                            requireActivity(),
                    ) { caches ->
                        this@MapLibreFragment.navigateToDirection(MapFragmentDirections.toAddGeocacheToListActivityWithCacheList("Map", caches),
                        )
                    }

                    // Reads the selection from mapViewModel, not the flow; if that is not a Cache,
                    // the tap does nothing.
                    R.id.menu_item_add_selected -> {
                        // navigate to saving a cache to a list
                        val destination = mapViewModel.getCurrentSelection()
                        // Only a Cache has the cacheName that the add-to-list screen needs.
                        if (destination is CacheDownloader.Destination.Cache) {
                            this@MapLibreFragment.navigateToDirection(MapFragmentDirections.toAddGeocacheToListActivityWithSelectedCache("Map", destination.refCode, destination.cacheName),
                            )
                        }
                    }
                }
                // Consumes the click for every id, as noted above.
                return true
            }

            // Inflates the whole menu once; onPrepareMenu then decides what shows.
            override fun onCreateMenu(
                    menu: Menu,
                    menuInflater: MenuInflater,
            ) {
                // Inflates menu_map_view into the menu that onPrepareMenu later walks.
                menuInflater.inflate(
                        R.menu.menu_map_view,
                        menu,
                )
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * Banner along the top of the map for the current [MapBanner.BannerState], if it is visible.
     */
    @Composable
    private fun DrawMapBanner(bannerState: StateFlow<MapBanner.BannerState>) {
        // collectAsState recomposes on each emission; HiddenState draws nothing.
        when (val state = bannerState.collectAsState().value) {
            // Nothing is drawn for the hidden state.
            MapBanner.BannerState.HiddenState -> Unit
            is MapBanner.BannerState.ActiveBannerState -> {
                // Each active state maps to a string resource: a fixed one for locating, or the
                // resource carried by the error or loading content.
                val text = when (state) {
                    MapBanner.BannerState.ActiveBannerState.DeterminingLocationState -> stringResource(R.string.determining_location)
                    is MapBanner.BannerState.ActiveBannerState.ErrorState -> stringResource(state.error.messageRes)
                    is MapBanner.BannerState.ActiveBannerState.LoadingState -> stringResource(state.content.messageRes)
                }
                // The 26 dp row minus 3 dp top and bottom padding leaves 20 dp, the same as the
                // spinner size.
                Row(
                        modifier = Modifier
                                .fillMaxWidth()
                                .height(26.dp)
                                .background(asColor(AppTheme.colors.bannerBackground))
                                .padding(vertical = 3.dp),
                ) {
                    // messages are shown without a progress spinner
                    if (state !is MapBanner.BannerState.ActiveBannerState.ErrorState) {
                        // Shown for determining-location and loading states only.
                        CircularProgressIndicator(
                                modifier = Modifier
                                        .padding(start = 6.dp)
                                        .size(20.dp),
                                color = asColor(AppTheme.colors.progressIndicator),
                                strokeWidth = 2.dp,
                        )
                    }
                    // Vertically centred so it lines up with the 20 dp spinner.
                    Text(
                            text = text,
                            modifier = Modifier
                                    .padding(horizontal = 6.dp)
                                    .align(Alignment.CenterVertically),
                            color = asColor(AppTheme.colors.bannerText),
                            style = Style.captionEmphasis,
                    )
                }
            }
        }
    }

    /**
     * Start the cache details UI with the specified [geocacheCode]
     */
    private fun navigateToCacheDetails(geocacheCode: String) {
        // The flag is checked on each navigation, so a change takes effect on the next tap. Both
        // screens get the source "Map".
        navigateToDirection(if (isFlagEnabled(LaunchDarklyFlag.CACHE_DETAILS_REWORK)) {
                    MapFragmentDirections.toCacheDetails2(geocacheCode, "Map")
                } else {
                    MapFragmentDirections.toCacheDetails(geocacheCode, "Map")
                },
        )
    }

    /**
     * Both symbol taps and plain map taps come here; map taps pass null. onPinClicked gets the
     * first chance, and only when it returns false does a non-null symbol open details.
     */
    private fun onSymbolClick(data: Symbol?, annotationManager: SymbolManager): Boolean {
        if (!mapViewModel.onPinClicked(data, annotationManager, requireContext()) && data != null) {
            // open the cache's details
            val id = data.data?.asString
            // A missing code leads to the generic error screen instead of a details screen.
            if (id != null) {
                // Opens the details screen chosen by the rework flag.
                navigateToCacheDetails(id)
            } else { // the symbol carries no cache code, so show a generic error
                // Shown when a tapped symbol has no code.
                navigateToGenericError(this)
            }
        }
        // return true so other click listeners won't be called after this one
        return true
    }

    /**
     * Injection must come before the first view model access, because both delegates need
     * vmFactory.
     */
    override fun onCreate(bundle: Bundle?) {
        // The base call comes first, as every Fragment lifecycle override here does.
        super.onCreate(bundle)
        // Resets the start time that onResume later measures from.
        startTimeMillis = System.currentTimeMillis()
        // Fills the injected fields before anything below reads them.
        AppComponentHolder.component.inject(this)

        // mapViewModel reads shared state through this link, so it is set before any view is
        // created.
        mapViewModel.sharedVm = sharedMapViewModel

        // viewMainMapEvent runs each time the fragment reaches RESUMED and is cancelled when it
        // drops below.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Called once per resume.
                sharedMapViewModel.viewMainMapEvent()
            }
        }
    }

    /**
     * Only builds the view and overlay; map setup waits for onViewCreated.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            group: ViewGroup?,
            bundle: Bundle?,
    ): View {
        // Assigns the binding that every mapView lifecycle call depends on.
        binding = MapFragmentBinding.inflate(inflater)

        // restore map mode if there was one
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 and up use the typed getParcelable; older versions use the untyped form. A
            // restored prefab applies only if CacheDownloader has no prefab yet, so one set
            // elsewhere wins.
            bundle?.getParcelable("MapFrag.MAP_MODE", MapMode.Prefab::class.java)
                ?.let { if (CacheDownloader.mapMode !is MapMode.Prefab) setMapMode(it) }
        } else {
            // The same restore as above, for versions before API 33.
            bundle?.getParcelable<MapMode.Prefab>("MapFrag.MAP_MODE")
                ?.let { if (CacheDownloader.mapMode !is MapMode.Prefab) setMapMode(it) }
        }

        // setup compose UI
        binding.composeViewOverlay.apply {
            // Box stacks its children in order, so later ones, ending with DrawMapBanner, draw on
            // top.
            setContent {
                // This flag decides whether the downtime banner shows.
                val showMapSettings by sharedMapViewModel.showMapSettings().collectAsState()
                // Holds every overlay element in one stacking box.
                Box {
                    // A tap on this overlay opens the premium upsell with source "Main Map
                    // Banner".
                    DrawOverlay(sharedMapViewModel.showBanner()) {
                        this@MapLibreFragment.navigateToDirection(MapFragmentDirections.toPremiumUpsellActivity("Main Map Banner", true),
                        )
                    }
                    // The downtime banner appears only while showMapSettings is true.
                    if (showMapSettings) {
                        // Drawn above the map and below the later overlay elements.
                        DrawDowntimeBanner()
                    }
                    // Opens map type selection; the result comes back through the listener set in
                    // onViewCreated.
                    MapTypeButton(sharedMapViewModel) {
                        // Used both to read the current destination and to navigate.
                        val navController = findNavController()
                        // Avoids pushing the selection screen twice, for example on a double tap.
                        if (navController.currentDestination?.id != R.id.mapTypeSelectionFragment) {
                            // Passes the premium status and the MAIN_MAP source value.
                            navController.navigate(
                                    MapFragmentDirections.toMapTypeSelectionFragment(
                                            sharedMapViewModel.user.isPremium,
                                            MapTypeSelectionSource.MAIN_MAP.value,
                                    ),
                            )
                        }
                    }
                    // The pin callback starts an Adventure or opens a Cache's details, the second
                    // callback opens the upsell for a locked cache, and the tray is pinned to the
                    // bottom.
                    MapTrayContainer(
                            sharedMapViewModel,
                            { pinData ->
                                when (pinData) {
                                    is MapItem.Adventure -> pinData.data.startAdventure(requireContext())
                                    is MapItem.Cache -> navigateToCacheDetails(pinData.code)
                                }
                            },
                            {
                                this@MapLibreFragment.navigateToDirection(MapFragmentDirections.toPremiumUpsellActivity("Locked Cache Tray"),
                                )
                            },
                            Modifier.align(Alignment.BottomCenter),
                    )
                    // A null prefab means the prefab mode is dismissed. The other cases open the
                    // list, the geotour or the main activity.
                    PrefabModeBanner(mapViewModel.mapMode) { prefab ->
                        when (prefab) {
                            is MapMode.Prefab.List -> requireActivity().startActivity(
                                    GeocacheListDetailsActivity.createNamedListIntent(requireContext(), prefab.name, prefab.code),
                            )
                            is MapMode.Prefab.GeoTour -> requireActivity().startActivity(
                                    GeotourInfoActivity.createIntent(requireActivity(), prefab.code, prefab.name, "Map", null),
                            )
                            // Leaving prefab mode resets three things together.
                            null -> {
                                // Returns to the plain flag view.
                                setMapMode(MapMode.FlagMode())
                                // Clears the global selection so onResume doesn't bring it back.
                                CacheDownloader.selectedCache = null
                                // Resets the view model's own copy of the mode.
                                mapViewModel.resetMapMode()
                            }
                            is MapMode.Prefab.Drafts -> requireActivity().startActivity(
                                    MainActivity.createIntent(requireContext()),
                            )
                        }
                    }
                    // Drawn last, so it sits on top of the other overlay content.
                    DrawMapBanner(sharedMapViewModel.mapBannerFlow)
                }
            }
        }

        // The Compose overlay is part of this root.
        return binding.root
    }

    /**
     * The map view lives with the fragment's view, so it is destroyed here, not in onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The binding stays set afterwards, and only a new onCreateView replaces it.
        binding.mapView.onDestroy()
    }

    /**
     * Passes low-memory callbacks to the map.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        // Lets the map view handle the low-memory callback.
        binding.mapView.onLowMemory()
    }

    /**
     * Pauses the map to match the fragment.
     */
    override fun onPause() {
        super.onPause()
        // Pauses map rendering until onResume.
        binding.mapView.onPause()
    }

    /**
     * The order here matters: redirect, sync state, pick the camera, then resume the map.
     */
    override fun onResume() {
        // The base resume runs before the redirect check.
        super.onResume()

        // When this isn't the trails map, it navigates away and returns before mapView.onResume,
        // skipping the rest.
        if (!sharedMapViewModel.isTrailsMap) {
            // Replaces this map with the toGoogleMap destination.
            findNavController().navigate(MapFragmentDirections.toGoogleMap())
            // Stops here so the rest of the resume work doesn't run.
            return
        }

        // Refreshes the filter state with an empty callback.
        lifecycleScope.launch { sharedMapViewModel.refreshFilteredState {} }

        // Copies the global destination into the flow only when they differ.
        if (CacheDownloader.destination != sharedMapViewModel.selectedCacheFlow.value) {
            // This feeds the menu, because the selectedCacheFlow collector invalidates it.
            sharedMapViewModel.setSelected(CacheDownloader.destination)
        }
        (CacheDownloader.mapMode as? MapMode.PrefabMode)?.let {
            // A stored prefab is used only with experimental mode on; otherwise the mode falls
            // back to FlagMode. Modes that aren't PrefabMode are left as they are.
            if (sharedMapViewModel.isExperimentalEnabled && it.prefab != null) {
                // Switches to the stored prefab.
                setMapMode(it.prefab)
                // Clears the selection when a prefab mode is shown.
                sharedMapViewModel.setSelected(null)
            } else {
                // Falls back to the plain flag view.
                setMapMode(MapMode.FlagMode())
            }
        }

        // keep the map location the same as it was before
        savedCameraPosition = if (CacheDownloader.mapMode is MapMode.FlagMode) sharedMapViewModel.cameraPosition
                .toMapLibreCamera() else null

        // The map must resume before getMapAsync is asked for it here.
        binding.mapView.onResume()
        // Reports milliseconds since onCreate to analytics, then launches applyCameraUpdate with
        // the ready map.
        binding.mapView.getMapAsync { map ->
            sharedMapViewModel.trackMapScreen(
                    System.currentTimeMillis() - startTimeMillis,
                    AnalyticsRepo.MapScreen.MAIN_MAP,
            )

            // applyCameraUpdate runs as a coroutine on lifecycleScope.
            lifecycleScope.launch {
                // Runs with the map that getMapAsync delivered.
                applyCameraUpdate(map)
            }
        }
        // Captured once, and used for both the action bar and the title string.
        val activity = requireActivity()
        // Shows the action bar without an up arrow, titled with the app name.
        activity.setUpActionBar {
            // Makes the action bar visible.
            show()
            // Hides the up arrow.
            setDisplayHomeAsUpEnabled(false)
            // Sets the title from the string resource.
            title = activity.getString(R.string.geocaching)
        }
    }

    /**
     * May be called when no binding exists yet.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // The base state is saved first.
        super.onSaveInstanceState(outState)
        // The only guarded mapView call in this class.
        try {
            // The map view saves its own state into outState, and onViewCreated hands it back
            // through mapView.onCreate.
            binding.mapView.onSaveInstanceState(outState)
        } catch (e: UninitializedPropertyAccessException) {
            // skip this if there isn't a map binding
        }
    }

    /**
     * Starts the map with the fragment.
     */
    override fun onStart() {
        super.onStart()
        // Assumes the binding already exists.
        binding.mapView.onStart()

    }

    /**
     * Stops the map with the fragment.
     */
    override fun onStop() {
        super.onStop()
        // Stops the map view in step with the fragment.
        binding.mapView.onStop()
    }

    /**
     * Runs after onCreateView, so the binding and viewLifecycleOwner both exist.
     */
    override fun onViewCreated(
            view: View,
            bundle: Bundle?,
    ) {
        // The base call comes before the menu and map setup.
        super.onViewCreated(
                view,
                bundle,
        )
        // Needs viewLifecycleOwner, which exists only from this point.
        setupMenu()
        // Restores the map view's state from what onSaveInstanceState saved.
        binding.mapView.onCreate(bundle)
        // Everything in the style callback runs only after the style has loaded.
        binding.mapView.getMapAsync { map: MapLibreMap ->
            map.setStyle(mapViewModel.mapStyle()) { style ->
                // Map is set up and the style has loaded.

                map.setMaxZoomPreference(20.0)

                // set the camera to the same position as before
                savedCameraPosition?.let {
                    // Restores the position that onResume prepared from the shared camera.
                    map.cameraPosition = it
                }
                // Cleared so the same position is never applied twice.
                savedCameraPosition = null

                // Allow map to draw tiles while view is scrolling, to prevent a flickering/incomplete
                // map experience during lengthy swiper scrolling events.
                style.sources.forEach { it.setVolatile(false) }

                // The margins are left, top, right, bottom: a fixed 100 on the left, 116 dp on top
                // and 16 dp on the right, converted with dpToPx, and 0 at the bottom.
                map.uiSettings.setCompassMargins(100, dpToPx(requireContext(), 116f), dpToPx(requireContext(), 16f), 0)

                // The id of the last, topmost style layer. The location layers and the
                // SymbolManager are both placed below it.
                val topLayerBelow = style.layers[style.layers.size - 1].id

                // Activation happens even without permission; the permission only decides whether
                // it is enabled.
                map.locationComponent.activateLocationComponent(
                        LocationComponentActivationOptions.builder(requireContext(), style)
                                .locationComponentOptions(
                                        LocationComponentOptions.builder(requireContext())
                                                .layerBelow(topLayerBelow)
                                                .build(),
                                )
                                .build(),
                )

                // Enable the location component
                if (ContextCompat.checkSelfPermission(
                                requireContext(),
                                Manifest.permission.ACCESS_FINE_LOCATION,
                        ) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(
                                requireContext(),
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                        ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // no fine or coarse location permissions, ask for them
                    locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                } else {
                    // At least one location permission is granted, so the component can be
                    // enabled.
                    map.locationComponent.isLocationComponentEnabled = true
                    // apply current camera mode
                    map.locationComponent.cameraMode = when (sharedMapViewModel.swivelerFlow.value) {
                        // Following the user's location.
                        MapSwiveler.Mode.CENTERED_ON_USER -> CameraMode.TRACKING
                        // The camera stays where the user leaves it.
                        MapSwiveler.Mode.DEFAULT_CROSSHAIR -> CameraMode.NONE
                        // Follows both the position and the compass bearing.
                        MapSwiveler.Mode.TRACKING_USER_HEADING -> CameraMode.TRACKING_COMPASS
                    }
                }
                // Set whatever the permission state is.
                map.locationComponent.renderMode = sharedMapViewModel.renderMode()

                // Pins are drawn below the topmost layer, and 0.01 is the GeoJSON simplification
                // tolerance.
                val symbolManager = SymbolManager(
                        binding.mapView,
                        map,
                        style,
                        topLayerBelow,
                        null,
                        GeoJsonOptions().withTolerance(0.01f)
                )

                // A tapped symbol is passed on with the manager, so onPinClicked can change
                // symbols.
                symbolManager.addClickListener { symbol ->
                    onSymbolClick(symbol, symbolManager)
                }
                // Plain map taps pass null, and the map click is consumed too.
                map.addOnMapClickListener {
                    onSymbolClick(null, symbolManager)
                }

                // Redraws symbols on each mapItemFlow emission while RESUMED, restarting the
                // collection on each resume.
                launchAndRepeatWithViewLifecycle(Lifecycle.State.RESUMED) {
                    sharedMapViewModel.mapItemFlow.collect { mapViewModel.updateSymbols(symbolManager, it, style, requireContext()) }
                }
                // Runs each time the camera stops moving.
                map.addOnCameraIdleListener {
                    // The shared view model tracks the visible bounds and camera.
                    val parameters = sharedMapViewModel
                    // Read once so both arguments come from the same moment.
                    val visibleRegion = map.projection.visibleRegion
                    val cameraPosition = map.cameraPosition
                    // Returns whether the visible area changed, and that alone decides whether the
                    // camera is saved.
                    val visibleAreaChanged = parameters.onMapLibreBoundsChanged(
                            visibleRegion.latLngBounds,
                            cameraPosition,
                    )

                    // save the camera position
                    if (visibleAreaChanged) {
                        // Read when the visible area has changed.
                        val zoom = map.cameraPosition.zoom
                        // Stored through toGoogleCamera; onResume converts it back with
                        // toMapLibreCamera for savedCameraPosition.
                        sharedMapViewModel.cameraPosition = map.cameraPosition.toGoogleCamera()
                    }
                }

                // Each of these collectors runs only while RESUMED and is restarted on every
                // resume.
                launchAndRepeatWithViewLifecycle(Lifecycle.State.RESUMED) {
                    // Applies camera updates from the shared view model.
                    sharedMapViewModel.cameraFlowCollect(map)
                }
                launchAndRepeatWithViewLifecycle(Lifecycle.State.RESUMED) {
                    // Applies swiveler mode changes to the map.
                    sharedMapViewModel.swivelerModeFlowCollect(map)
                }
                launchAndRepeatWithViewLifecycle(Lifecycle.State.RESUMED) {
                    // Applies render mode changes to the map.
                    sharedMapViewModel.renderModeFlowCollect(map)
                }
                launchAndRepeatWithViewLifecycle(Lifecycle.State.RESUMED) {
                    // Collects the banner flow.
                    sharedMapViewModel.bannerFlowCollect()
                }
                launchAndRepeatWithViewLifecycle(Lifecycle.State.RESUMED) {
                    // Refreshes symbols for the pins in the viewport.
                    sharedMapViewModel.pinsInViewport.collect { mapViewModel.refreshSymbols(it, symbolManager, style, requireContext()) }
                }
            }
            // Every selection change invalidates the menu, so onPrepareMenu recomputes visibility.
            launchAndRepeatWithViewLifecycle(Lifecycle.State.RESUMED) {
                // Recomputes the menu for each new selection.
                sharedMapViewModel.selectedCacheFlow.collect { requireActivity().invalidateMenu() }
            }
        }
        // Starts observing onboarding labels at the same time as the map setup.
        launchAndRepeatWithViewLifecycle(Lifecycle.State.RESUMED) {
            // Runs while RESUMED and restarts on each resume.
            observeOnboardingLabels()
        }
        // The map type id is stored under the request key itself. If no MapType matches that id,
        // first throws NoSuchElementException.
        setFragmentResultListener("MapTypeSelection.MAP_TYPE_CHANGE_RESULT") { key: String, bundle: Bundle ->
            val mapTypeId = bundle.getInt(key)
            MapType.entries.first { it.id == mapTypeId }
                    .let {
                        Objects.toString(it)
                        // Closes the selection screen first.
                        findNavController().popBackStack()
                        // The two trails types keep this map; any other type switches to
                        // toGoogleMap.
                        if (it !in listOf(MapType.TRAILS, MapType.TRAILS_STAGING)) {
                            // Goes to the toGoogleMap destination for every type that isn't a
                            // trails type.
                            findNavController().navigate(MapFragmentDirections.toGoogleMap())
                        }
                    }
        }

        // This result carries no payload and only triggers a reload of the pins.
        setFragmentResultListener("MapTypeSelection.MAP_HFC_CHANGE_RESULT") { _, _ ->
            sharedMapViewModel.reloadPins()
        }
    }

    companion object
}
