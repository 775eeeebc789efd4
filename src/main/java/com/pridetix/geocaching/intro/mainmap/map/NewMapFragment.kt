/*
 * Runs the main Google map screen. Each resume reapplies the map mode held in
 * CacheDownloader.mapMode, which is either a free search or a prefab such as a list or GeoTour.
 * Location states from the nav-graph MapViewModel and download states from the activity-scoped
 * SharedMapViewModel are collected while the fragment is started; they place the camera and update
 * the message banner and debug stats. Pin taps, camera moves and menu actions write the selection
 * and bounds into the shared view model and rebuild the menu, and renderPins feeds the pin
 * manager. resumedScope lives from onResume to onPause, and cameraMoved and searchModePending
 * decide where the camera is first placed.
 */
package com.pridetix.geocaching.intro.mainmap.map

import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.core.view.MenuItemCompat
import androidx.core.view.MenuProvider
import androidx.core.view.doOnLayout
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.state.CacheDownloader
import app.state.CacheDownloader.CacheDownloadState
import app.state.ItemsStateHolder
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.GeocacheListDetailsActivity
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.appComponent
import com.pridetix.geocaching.intro.base.BaseMapFragInjected
import app.dialogs.PinLogOnboardDialogFragment
import app.dialogs.OnboardingDialogFragment
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheData
import com.pridetix.geocaching.intro.database.geocaches.hasDnfLog
import com.pridetix.geocaching.intro.database.geocaches.hasFoundLog
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocache.model.LogType
import com.pridetix.geocaching.intro.geotours.GeotourInfoActivity
import com.pridetix.geocaching.intro.location.LocationViewModel.LocationState
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.map.type.MapTypeSelectionSource
import com.pridetix.geocaching.intro.navigationmap.NavigationMapActivity
import com.pridetix.geocaching.intro.ui.componentlibrary.MapTrayContainer
import com.pridetix.geocaching.intro.util.createChildScope
import com.pridetix.geocaching.intro.util.dpToPx
import com.pridetix.geocaching.intro.util.isLocationEnabled
import com.pridetix.geocaching.intro.util.isVisibleToUser
import com.pridetix.geocaching.intro.util.navigateToDirection
import com.pridetix.geocaching.intro.util.setUpActionBar
import com.pridetix.geocaching.intro.util.showDialogFragment
import com.pridetix.geocaching.intro.util.toLatLng
import com.pridetix.geocaching.intro.views.MapBanner.MapBannerError
import com.pridetix.geocaching.intro.views.MapBanner.MapBannerLoadingContent
import com.pridetix.geocaching.intro.views.MapSwivelListener
import com.pridetix.geocaching.intro.views.MapSwiveler
import com.pridetix.geocaching.intro.views.SummaryCard
import com.pridetix.geocaching.intro.database.adventures.startAdventure
import app.ui.binding.GoogleMapBinding
import app.zalririx.MapViewModel
import app.zalririx.navigateIfPresent
import app.zalririx.setDebouncedClickListener
import java.math.RoundingMode
import java.text.DecimalFormat
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.map.pins.MapItem
import app.map.pins.MapPin
import app.map.pins.PinManager
import app.map.pins.PinClusterRenderer
import app.map.pins.PinRenderer
import app.map.pins.Pinnable
import app.map.pins.cacheType
import app.map.pins.code
import app.map.pins.isOwnedBy
import app.map.pins.latLng
import app.permissions.hasLocationPermissions
import app.prefs.FilterPreferences
import app.prefs.PrefsContextHolder
import app.prefs.UserPrefs
import app.prefs.getShowMapDebugStats
import app.prefs.getShowMapMode
import app.prefs.isNearOrigin
import app.remoteconfig.RemoteConfigDebugPrefs
import terms.update.TermsOfUseFragment
import com.pridetix.geocaching.intro.main.MainActivity

/**
 * Besides being the base map fragment, it acts as the summary card's interactor and the swiveler's
 * listener, so tray clicks and swiveler mode changes call back into the overrides below.
 */
class NewMapFragment : BaseMapFragInjected<MapViewModel>(MapViewModel::class), SummaryCard.SummaryCardInteractor,
    MapSwivelListener {
    // Field injections
    @Inject
    lateinit var filterSharedPrefs: FilterPreferences

    @Inject
    lateinit var debugSharedPrefs: PrefsContextHolder

    @Inject
    lateinit var userSharedPrefs: UserPrefs

    @Inject
    lateinit var remoteConfigSharedPrefs: RemoteConfigDebugPrefs

    /**
     * Handed to PinRenderer.create in createPinOverlay together with userMapPrefs.
     */
    @Inject
    lateinit var forYouPinFlow: ItemsStateHolder

    /**
     * Scoped to the activity, as in MapLibreFragment: the map items, the selection shown in the
     * tray, the filters and the banner of the main map.
     */
    val sharedMapViewModel: SharedMapViewModel by viewModels(ownerProducer = { requireActivity() }) { viewModelFactory.get() }

    // Properties
    private lateinit var binding: GoogleMapBinding
    /**
     * Set to the camera target when the map finishes loading after a resume; until then it stays
     * at 0,0.
     */
    private var mapCenter: LatLng = LatLng(0.0, 0.0)
    /**
     * Bounds of the map's compass view, captured after its first layout in setUpMapViews; null
     * until that layout runs or when no compass is found.
     */
    private var compassRect: Rect? = null
    /**
     * Becomes true once applyInitialCamera moves to a non-origin position, or when the
     * permission-denied path moves to the saved camera. While it is false, each location fix
     * re-centers the camera in doOnLocation.
     */
    private var cameraMoved: Boolean = false
    /**
     * Zero means no cache-download timing is in progress; Idle reports a duration only when an
     * InProgress state set this first.
     */
    private var debugTimerStart: Long = 0
    /**
     * When true, the next applyInitialCamera clicks the swiveler and shows the
     * determining-location banner instead of moving the camera, then clears the flag.
     */
    private var searchModePending: Boolean = false
    /**
     * Starts true and is set true again on each pause. The map-loaded callback set in onResume
     * records the center and load time only while it is true and then clears it, so only the first
     * load after a resume does this.
     */
    private var paused: Boolean = true
    /**
     * Set once createPinOverlay has built the renderer.
     */
    private var pinManagerAttached = false
    /**
     * Null before the first resume, so launches through it with ?. are skipped until then; after
     * onPause it holds a cancelled scope until the next resume replaces it.
     */
    private var resumedScope: CoroutineScope? = null

    /**
     * Read on first use and cached for the fragment's lifetime, so a change to the pref takes
     * effect only in a new fragment; the NONE mode adds no locking.
     */
    private val debugEnabled: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        debugSharedPrefs.getShowMapDebugStats()
    }

    companion object {}

    /**
     * Injection runs first because the deep link check, the view model factory and the prefs all
     * rely on injected fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent().inject(this)

        // Handle deep link before ViewModel init
        handleNearbyIntent()
        // The MapViewModel is stored in the map nav graph's ViewModelStore, so it outlives this
        // fragment while that graph is on the back stack.
        val owner = findNavController().getViewModelStoreOwner(R.id.map_nav_graph)
        val factory = viewModelFactory.get()
        viewModel = ViewModelProvider(owner, factory).get(MapViewModel::class.java)

        // Both collections stop when the fragment falls below STARTED and restart when it returns,
        // so location and download states are handled only while it is at least started.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { doOnLocation(it) }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                sharedMapViewModel.cacheLoadingStateFlow.collect { onCacheDownloadStateChanged(it) }
            }
        }
        registerFragmentListeners()
        super.onCreate(savedInstanceState)
    }

    /**
     * The base class creates the map view; setUpMapViews inserts it into the inflated binding, and
     * the binding root, not the base view, is returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        val swivelModeString = savedInstanceState?.getString("MapFrag.SAVED_STATE_SWIVEL_MODE")
        // valueOf throws IllegalArgumentException if the saved name matches no Mode constant.
        val savedSwivelMode: MapSwiveler.Mode? = swivelModeString?.let { MapSwiveler.Mode.valueOf(it) }
        savedSwivelMode?.let { mode ->
            sharedMapViewModel.setSwivelerMode(mode)
        }

        if (savedInstanceState != null) {
            val savedPrefab: MapMode.Prefab? = savedInstanceState.getParcelable("MapFrag.MAP_MODE")
            // A saved prefab is restored only when CacheDownloader.mapMode does not already hold a
            // prefab, so a prefab that is already set takes precedence over the saved one.
            savedPrefab?.let {
                // Only restore savedMode if the current mode is not already a Prefab
                if (CacheDownloader.mapMode !is MapMode.Prefab) {
                    CacheDownloader.mapMode = savedPrefab
                }
            }
        }

        // The saved swivel mode was pushed to the shared view model just above, so
        // swivelerFlow.value already reflects it here.
        binding = GoogleMapBinding.inflate(inflater, container, false).setUpMapViews(
            view,
            sharedMapViewModel.swivelerFlow.value
        )
        // The tray previews the pin selected in the shared view model.
        binding.composeMapTrayContainer.setContent {
            MapTrayContainer(sharedMapViewModel, { onPinnableClicked(it) }, { onCacheClicked(it) }, Modifier)
        }
        binding.bannerComposeView.setContent {
            Column {
                // The downtime banner appears only while the remote config state is true and the
                // map is not showing a list prefab.
                if (viewModel.remoteConfigState.collectAsState().value &&
                    CacheDownloader.mapMode !is MapMode.Prefab.List
                ) {
                    DrawDowntimeBanner()
                }
                Row {
                    // showBanner() is read on each composition of this Row; a tap on the overlay
                    // opens the premium upsell tagged with the Main Map Banner source.
                    DrawOverlay(sharedMapViewModel.showBanner()) {
                        navigateToDirection(
                            MapNavDirections.toPremiumUpsell(
                                "Main Map Banner",
                                true
                            )
                        )
                    }
                }
            }
        }
        return binding.root
    }

    override fun onPause() {
        super.onPause()

        // Cancelling stops the pin rendering, menu refresh, analytics and compass jobs started in
        // startResumedJobs.
        resumedScope?.cancel("Pausing fragment; cancelling resumedScope jobs")
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // Start point for the load time shown in the debug stats once the map-loaded callback
        // fires.
        val mapLoadStartTime = System.currentTimeMillis()

        // Handles any swiveler reset request in the activity intent before the rest of the resume
        // work.
        resetSwivelerFromIntent()

        // Check for new terms of use
        userSharedPrefs.hasPendingTou?.let { etag ->
            TermsOfUseFragment.newInstance(etag).showDialogFragment(
                requireActivity().supportFragmentManager,
                "TermsOfUseFrag"
            )
        }

        // Track when the map has finished loading
        getMapAsync { map ->
            map.setOnMapLoadedCallback {
                if (paused) {
                    paused = false
                    mapCenter = map.cameraPosition.target
                    if (debugEnabled) {
                        updateDebugStats(binding, timeMillis = System.currentTimeMillis() - mapLoadStartTime)
                    }
                }
            }
        }

        val activity = requireActivity()
        activity.invalidateOptionsMenu()
        // The action bar is reset on each resume: it is shown, has no up arrow and carries the app
        // title.
        activity.setUpActionBar {
            show()
            setDisplayHomeAsUpEnabled(false)
            title = activity.getString(R.string.geocaching)
        }

        // Setup coroutines
        resumedScope = viewLifecycleOwner.lifecycleScope.createChildScope {
            startResumedJobs(this)
        }

        // Unlike debugEnabled, this reads the pref again on every resume; the zoom is shown with a
        // loading marker until a timing arrives.
        if (debugSharedPrefs.getShowMapDebugStats()) {
            getMapAsync { map ->
                updateDebugStats(binding, zoom = map.cameraPosition.zoom, loading = true)
            }
        }

        AnalyticsRepo.trackEvent("view_main_map")

        // applyMapMode can replace CacheDownloader.mapMode, for example by resolving PrefabMode or
        // by stripping prefab bounds, so the ViewModel receives the resolved mode.
        applyMapMode()
        sharedMapViewModel.onMapModeChanged(CacheDownloader.mapMode)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        sharedMapViewModel.saveMapMode(outState)
        // The binding is checked first because state can be saved before onCreateView has run; the
        // enum name stored here is what onCreateView parses back.
        if (::binding.isInitialized) {
            outState.putString("MapFrag.SAVED_STATE_SWIVEL_MODE", binding.mapSwiveler.currentSwivelMode.name)
        }
    }

    private fun applyMapMode() {
        // A FlagMode starts search mode and centers on the user only when enabled is true; a
        // Prefab is shown directly; a PrefabMode is resolved first.
        when (val mode = CacheDownloader.mapMode) {
            is MapMode.FlagMode -> startSearchMode(mode.enabled)
            is MapMode.Prefab -> showPrefabMode(mode)
            is MapMode.PrefabMode -> {
                // Fall back to search mode when no prefab can be restored
                val prefab = mode.prefab
                // A PrefabMode becomes its prefab only when the experimental flag is on and a
                // prefab is present; otherwise it becomes an uncentered search.
                if (sharedMapViewModel.isExperimentalEnabled && prefab != null) {
                    setMapMode(prefab)
                    showPrefabMode(prefab)
                } else {
                    setMapMode(MapMode.FlagMode())
                    startSearchMode(false)
                }
            }
        }
    }

    /**
     * Puts the map into prefab view: tracking stops, the debug label names the prefab kind, the
     * camera moves to the prefab bounds or, without bounds, to the saved camera, and the pill with
     * the prefab name replaces the message banner.
     */
    private fun showPrefabMode(prefab: MapMode.Prefab) {
        binding.mapSwiveler.stopTracking()
        binding.debugMapMode.setText(
            when (prefab) {
                is MapMode.Prefab.List, is MapMode.Prefab.Drafts -> R.string.dev_map_mode_prefab_list
                is MapMode.Prefab.GeoTour -> R.string.dev_map_mode_prefab_geotour
            }
        )
        // newLatLngBounds with zero padding needs the map to be laid out already; when the move
        // throws, the exception is recorded and the move is tried again in a second getMapAsync.
        val moveCamera: (GoogleMap) -> Unit = { map ->
            val update = prefab.bounds?.let { CameraUpdateFactory.newLatLngBounds(it, 0) }
                ?: CameraUpdateFactory.newCameraPosition(userMapPrefs.cameraPosition)
            map.moveCamera(update)
        }

        getMapAsync { map ->
            pinManager.refresh()
            // The prefab's items are loaded each time it is shown, right after the pin manager
            // refresh.
            sharedMapViewModel.loadPrefabItems(prefab)
            try {
                moveCamera(map)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                getMapAsync { retryMap -> moveCamera(retryMap) }
            }
        }
        // Bounds are used only once: they go to the shared view model, and the stored mode is then
        // replaced by a copy without bounds, so a later resume shows the prefab at the saved
        // camera instead of jumping back to the bounds.
        prefab.bounds?.let { bounds ->
            sharedMapViewModel.onBoundsChanged(bounds)
            // copy is called on each subtype separately because each prefab subtype provides its
            // own copy with a bounds parameter.
            CacheDownloader.mapMode = when (prefab) {
                is MapMode.Prefab.GeoTour -> prefab.copy(bounds = null)
                is MapMode.Prefab.List -> prefab.copy(bounds = null)
                is MapMode.Prefab.Drafts -> prefab.copy(bounds = null)
            }
        }
        binding.mapMessageBanner.visibility = View.GONE
        binding.prefabPillHolder.apply {
            visibility = View.VISIBLE
            binding.prefabName.text = prefab.name
            binding.prefabName.invalidate()
            binding.prefabName.requestLayout()
            // Tapping the pill opens the details for this prefab.
            setOnClickListener {
                openPrefabDetails(prefab)
            }
        }
        // The menu is rebuilt so onPrepareMenu hides the filter item, which is visible only in
        // FlagMode.
        requireActivity().invalidateOptionsMenu()
    }

    private fun openPrefabDetails(prefab: MapMode.Prefab) {
        // Lists open their named-list details, GeoTours open their info screen with Map as the
        // source, and drafts go to MainActivity; the when is exhaustive over the three prefab
        // subtypes.
        when (prefab) {
            is MapMode.Prefab.List -> requireActivity().startActivity(
                GeocacheListDetailsActivity.createNamedListIntent(
                    requireContext(),
                    prefab.name,
                    prefab.code
                )
            )
            is MapMode.Prefab.GeoTour -> {
                requireActivity().startActivity(
                    GeotourInfoActivity.createIntent(
                        requireActivity(),
                        prefab.code,
                        prefab.name,
                        "Map",
                        null
                    )
                )
            }
            is MapMode.Prefab.Drafts -> requireActivity().startActivity(
                MainActivity.createIntent(requireContext())
            )
        }
    }

    /**
     * Switches to free search: it hides the prefab pill, records whether to center on the user,
     * applies the saved camera and starts a search from that camera with true as the second
     * argument. With centerOnUser true, applyInitialCamera clicks the swiveler and shows the
     * determining-location banner instead of moving to the saved camera.
     */
    private fun startSearchMode(centerOnUser: Boolean) {
        binding.debugMapMode.setText(R.string.dev_map_mode_search)
        binding.prefabPillHolder.visibility = View.GONE
        searchModePending = centerOnUser
        applyInitialCamera(userMapPrefs.cameraPosition)
        sharedMapViewModel.trySearching(
            userMapPrefs.cameraPosition,
            true
        )
        // onFinish runs on an IO thread, so the menu is rebuilt back on the main thread.
        sharedMapViewModel.refreshFilteredState {
            lifecycleScope.launch { requireActivity().invalidateOptionsMenu() }
        }
    }

    /**
     * Shows the debug panel and updates the zoom and the search time. loading takes precedence
     * over error, and a time is shown only when neither flag is set. Example: a zoom of 13.21
     * rounds up to 13.3z, and 1234 ms rounds down to 1.23s.
     */
    private fun updateDebugStats(
        b: GoogleMapBinding,
        zoom: Float? = null,
        timeMillis: Long? = null,
        loading: Boolean = false,
        error: Boolean = false
    ) {
        b.debugMapStats.visibility = View.VISIBLE
        zoom?.let { zoom ->
            b.debugZoom.text = DecimalFormat("#.#").apply {
                roundingMode = RoundingMode.CEILING
            }.let {
                "${it.format(zoom)}z"
            }
        }
        when {
            loading -> b.debugSearchTime.text = "..."
            error -> b.debugSearchTime.text = "error"
            timeMillis != null -> {
                b.debugSearchTime.text = DecimalFormat("#.##").apply {
                    roundingMode = RoundingMode.FLOOR
                }.let {
                    "${it.format(timeMillis / 1000.0)}s"
                }
            }
        }
    }

    private suspend fun sendFirebaseMapEvents() {
        // GeoTour, list and main map views are logged by the shared view model.
        sharedMapViewModel.sendFirebaseEvents()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The provider is tied to the view lifecycle at RESUMED, so the map menu is added when the
        // view is resumed and removed when it drops below that state.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(
                    R.menu.menu_map_view,
                    menu
                )
            }

            override fun onPrepareMenu(menu: Menu) {
                super.onPrepareMenu(menu)
                val hasSelectedPin = sharedMapViewModel.selectedCacheFlow.value != null
                // Visibility is recomputed on every invalidateOptionsMenu. Add-all needs visible
                // items and no selection, add-selected needs a cache rather than an adventure,
                // filter needs flag mode, and share needs any selection. List view and search are
                // always shown; any other item is hidden.
                for (i in 0 until menu.size()) {
                    val item = menu.getItem(i)
                    item.isVisible = when (item.itemId) {
                        R.id.menu_item_add_all_to_list -> !hasSelectedPin && sharedMapViewModel.visibleMapItems.isNotEmpty()
                        R.id.menu_item_add_selected ->
                            sharedMapViewModel.selectedCacheFlow.value is CacheDownloader.Destination.Cache
                        R.id.menu_item_filter -> CacheDownloader.mapMode is MapMode.FlagMode
                        R.id.menu_item_list_view, R.id.menu_item_search -> true
                        R.id.menu_item_share -> hasSelectedPin
                        else -> false
                    }
                }
                // The filter icon and its content description both follow whether filters are
                // currently applied.
                menu.findItem(R.id.menu_item_filter).setIcon(
                    if (sharedMapViewModel.filtersAppliedFlow.value) R.drawable.filter_selected else R.drawable.filter_unselected
                )
                val filterItem = menu.findItem(R.id.menu_item_filter)
                val description = context?.resources?.getString(
                    if (sharedMapViewModel.filtersAppliedFlow.value) R.string.active_filters else R.string.no_active_filters
                )
                MenuItemCompat.setContentDescription(filterItem, description)
            }

            // Every item returns true, handled or not, so the selection is always reported as
            // consumed.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.menu_item_add_all_to_list -> {
                        // The callback receives the visible caches collected by the view model and
                        // opens the add-to-list flow with them.
                        sharedMapViewModel.addVisibleCachesToList(requireActivity()) { caches ->
                            navigateToDirection(MapNavDirections.toAddGeocacheToListWithCacheList("Map", caches))
                        }
                    }
                    R.id.menu_item_add_selected -> sharedMapViewModel.selectedCacheFlow.value?.let { pin ->
                        if (pin is CacheDownloader.Destination.Cache) {
                            navigateToDirection(MapNavDirections.toAddGeocacheToListWithSelectedCache("Map", pin.refCode, pin.cacheName))
                        }
                    }
                    R.id.menu_item_filter -> {
                        // Non-premium users go to the upsell unless the summer campaign flag is
                        // enabled.
                        if (!isFlagEnabled(LaunchDarklyFlag.DISPLAY_SUMMER_CAMPAIGN_2020) &&
                            !sharedMapViewModel.user.isPremium
                        ) {
                            navigateToDirection(MapNavDirections.toPremiumUpsell("Filter"))
                        } else {
                            // These navigations launch in resumedScope; when it is null or
                            // cancelled, the launch does not run and the tap is dropped.
                            resumedScope?.launch {
                                navigateToDirection(MapNavDirections.toFiltersNavGraph())
                            }
                        }
                    }
                    R.id.menu_item_list_view -> resumedScope?.launch {
                        navigateToDirection(MapNavDirections.toGeocacheListFragment())
                    }
                    R.id.menu_item_search -> resumedScope?.launch {
                        navigateToDirection(if (sharedMapViewModel.isExperimentalEnabled) MapNavDirections.toOmniSearch() else MapNavDirections.toSearchLanding())
                    }
                    // Both destination kinds carry a refCode, which becomes the shared code.
                    R.id.menu_item_share -> sharedMapViewModel.selectedCacheFlow.value?.let { mapPin ->
                        val code = when (mapPin) {
                            is CacheDownloader.Destination.Cache -> mapPin.refCode
                            is CacheDownloader.Destination.Adventure -> mapPin.refCode
                        }
                        sharedMapViewModel.shareSelected(requireContext(), mapPin, code)
                    }
                }
                return true
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // The toolbar views may not exist yet, so the search item's view is looked up at most 5
        // times, 200 ms apart. Once it is found, a missing filter view marks the filter button as
        // not visible; if search never appears, the flag is left unchanged.
        lifecycleScope.launch {
            var attempts = 0
            while (attempts < 5) {
                val button = activity?.findViewById<View>(R.id.menu_item_search)
                val filter = activity?.findViewById<View>(R.id.menu_item_filter)
                attempts++
                if (button != null) {
                    if (filter == null) sharedMapViewModel.filterButtonVisible.value = false
                    break
                }
                delay(200)
            }
        }
    }

    /**
     * When permission is denied and missing, it warns the user. If the saved camera is near the
     * origin, it moves there anyway and sets cameraMoved, so later fixes do not re-center. A grant
     * that comes after such a move requests centering through searchModePending.
     */
    override fun onLocationPermissionChanged(granted: Boolean) {
        if (!granted) {
            if (!requireContext().hasLocationPermissions()) {
                Toast.makeText(requireContext(), R.string.cannot_detect_location, Toast.LENGTH_LONG).show()
                if (userMapPrefs.cameraPosition.isNearOrigin()) {
                    getMapAsync { map ->
                        map.moveCamera(CameraUpdateFactory.newCameraPosition(userMapPrefs.cameraPosition))
                    }
                    cameraMoved = true
                }
            }
        } else if (cameraMoved) {
            searchModePending = true
        }
    }

    override fun onPinSelected(pin: MapPin) {
        withPinnable(pin) {
            // The selection is stored in the shared view model (and CacheDownloader), so the menu
            // can show the share and add-selected items and the tray shows its preview.
            sharedMapViewModel.setSelected(it.toDestination())
            when (it) {
                is MapItem.Cache -> {
                    // The proximity monitor targets the selected cache; adventures set no target
                    // here.
                    viewModel.proximityMonitor.updateFromCache(it.data)
                    sharedMapViewModel.onPinSelected(it)
                    // Cache onboarding is shown while the onboarding flags ask for the cache's
                    // type; adventure onboarding is shown once and then marked as seen.
                    if (sharedMapViewModel.onboardingFlags.shouldShowOnboarding(it.cacheType)) {
                        OnboardingDialogFragment.newInstance(it.cacheType)
                            .show(childFragmentManager, "OnboardingDialog")
                    }
                }
                is MapItem.Adventure -> {
                    sharedMapViewModel.onPinSelected(it)
                    if (!userSharedPrefs.adventureHasSeenOnboarding) {
                        OnboardingDialogFragment.newInstance(CacheType.LAB)
                            .show(childFragmentManager, "OnboardingDialog")
                        userSharedPrefs.adventureHasSeenOnboarding = true
                    }
                }
            }
            requireActivity().invalidateOptionsMenu()
        }
    }

    /**
     * Bounds are read from the map projection inside getMapAsync, while the search and the banner
     * use the position passed in. In heading-tracking mode, where setSwivelAngle moves the camera
     * on each heading change, neither runs, and prefab modes never search on a camera move.
     */
    override fun onCameraMove(position: CameraPosition) {
        getMapAsync { map ->
            sharedMapViewModel.onBoundsChanged(map.projection.visibleRegion.latLngBounds, position)
            requireActivity().invalidateOptionsMenu()
        }
        if (binding.mapSwiveler.currentSwivelMode != MapSwiveler.Mode.TRACKING_USER_HEADING) {
            if (CacheDownloader.mapMode is MapMode.FlagMode) {
                sharedMapViewModel.trySearching(position)
                binding.mapMessageBanner.onCameraChanged(position)
            }
        }
        if (debugEnabled) {
            updateDebugStats(binding, zoom = position.zoom)
        }
    }

    // A tap on the pin that is already selected.
    override fun onPinChanged(pin: MapPin) {
        // On a second tap, an adventure starts directly.
        withPinnable(pin) {
            when (it) {
                is MapItem.Cache -> {
                    val user = sharedMapViewModel.user
                    if (!it.data.isVisibleToUser(user, it.isOwnedBy(user.referenceCode))) {
                        navigateToDirection(MapNavDirections.toCacheDetails(pin.refCode, "Map"))
                    }
                }
                is MapItem.Adventure -> it.data.startAdventure(requireContext())
            }
        }
    }

    /**
     * Builds the renderer from the user's map prefs and the for-you item state.
     */
    override fun createPinOverlay(mapPinManager: PinManager): PinClusterRenderer {
        pinManagerAttached = true
        return PinRenderer.create(mapPinManager, userMapPrefs, forYouPinFlow)
    }

    /**
     * Needs both location permission and enabled location, otherwise it asks for permission. With
     * both, the camera animates to the last fix only when the state holds one; any other state
     * returns without moving.
     */
    private fun onCenterOnUserRequested() {
        if (requireContext().hasLocationPermissions() && isLocationEnabled()) {
            getMapAsync { map ->
                val location = (viewModel.state.value as? LocationState.Location)?.location ?: return@getMapAsync
                map.animateCamera(CameraUpdateFactory.newLatLng(location.toLatLng()))
            }
        } else {
            requestLocationPermissions()
        }
    }

    override fun onSwivelEnd() {
        // After a swivel ends, compass updates restart in the current resume's scope.
        binding.mapSwiveler.resumeCompassUpdates(resumedScope)
    }

    override fun onPinnableClicked(pin: Pinnable) {
        when (pin) {
            is MapItem.Adventure -> pin.data.startAdventure(requireContext())
            is MapItem.Cache -> navigateToDirection(MapNavDirections.toCacheDetails(pin.code, "Map"))
        }
    }

    /**
     * Returns the swiveler to the crosshair and animates bearing and tilt to 0; the builder copies
     * the current camera, so target and zoom stay as they are.
     */
    override fun reset() {
        sharedMapViewModel.setSwivelerMode(MapSwiveler.Mode.DEFAULT_CROSSHAIR)
        getMapAsync { map ->
            map.animateCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder(map.cameraPosition).bearing(0f).tilt(0f).build()
                )
            )
        }
    }

    override fun onCacheClicked(cache: LiteGeocacheData) {
        // Locked caches in the tray always lead to the upsell with the Locked Cache Tray source.
        navigateToDirection(MapNavDirections.toPremiumUpsell("Locked Cache Tray"))
    }

    fun onBannerPinPosted(pinnable: Pinnable) {
        // Only caches start navigation; other pinnables are ignored. Without permission or enabled
        // location, it requests permission instead.
        if (requireContext().hasLocationPermissions() && isLocationEnabled()) {
            val cache = pinnable as? MapItem.Cache
            cache?.let {
                val code = it.code
                val type = it.cacheType.id
                startActivity(
                    NavigationMapActivity.createIntent(
                        requireContext(),
                        code,
                        type,
                        it.isOwnedBy(sharedMapViewModel.user.referenceCode),
                        fromSummaryTray = true
                    )
                )
            }
        } else {
            requestLocationPermissions()
        }
    }

    override fun onPinsCleared() {
        requireActivity().invalidateOptionsMenu()
        viewModel.proximityMonitor.clearTarget()
        // Clears the selection, so the tray closes and renderPins will not reselect the pin.
        sharedMapViewModel.setSelected(null)
    }

    override fun onCameraMoveStarted(reason: Int) {
        // A user gesture stops tracking in any mode except the crosshair; moves started by
        // animations or the API keep the current mode.
        if (binding.mapSwiveler.currentSwivelMode != MapSwiveler.Mode.DEFAULT_CROSSHAIR)
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
                binding.mapSwiveler.stopTracking()
    }

    override fun setMode(mode: MapSwiveler.Mode) {
        sharedMapViewModel.setSwivelerMode(mode)
        // Centering mode also moves to the user at once, or asks for permission.
        if (mode == MapSwiveler.Mode.CENTERED_ON_USER) onCenterOnUserRequested()
    }

    // Leaving heading tracking returns the swiveler to the crosshair.
    override fun onTap() {
        sharedMapViewModel.setSwivelerMode(MapSwiveler.Mode.DEFAULT_CROSSHAIR)
    }

    // Turns the camera to the user's heading, centred on the user's last fix when there is one.
    override fun setSwivelAngle(bearing: Float) {
        getMapAsync { map ->
            val location = (viewModel.state.value as? LocationState.Location)?.location
            map.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder(map.cameraPosition).bearing(bearing)
                        .target(location?.toLatLng() ?: map.cameraPosition.target).build()
                )
            )
        }
    }

    private fun withPinnable(pin: MapPin, block: (Pinnable) -> Unit): Unit? {
        // The pin is resolved against the loaded map items; when nothing matches, block does
        // not run and the result is null.
        val pinnable = sharedMapViewModel.mapItems.value.firstOrNull { it.code == pin.refCode } as? Pinnable
        return pinnable?.let { block(it) }
    }

    /**
     * Converts a pinnable to the selection stored by the shared view model: caches keep their
     * name, adventures keep their deeplink.
     */
    private fun Pinnable.toDestination(): CacheDownloader.Destination = when (this) {
        is MapItem.Cache -> CacheDownloader.Destination.Cache(code, latLng, data.liteGeocache.name)
        is MapItem.Adventure -> CacheDownloader.Destination.Adventure(code, latLng, data.deeplink)
    }

    private fun updateSummaryCard(pin: MapPin) {
        withPinnable(pin) {
            // The tray itself follows the shared view model's selection.
            // A count of exactly 1 triggers the dialog; the count is then set to 0, so each dialog
            // appears once.
            if (userSharedPrefs.showPinFindOnboarding == 1 || userSharedPrefs.showPinDnfOnboarding == 1) {
                showOnboardingDialogs(it)
            }
        }
    }

    private fun showOnboardingDialogs(it: Pinnable) {
        // DNF onboarding takes priority: a cache with both logs shows only the DNF dialog on this
        // selection, and the found dialog can appear on a later one.
        when (it) {
            is MapItem.Cache -> {
                if (userSharedPrefs.showPinDnfOnboarding == 1 && it.data.hasDnfLog()) {
                    PinLogOnboardDialogFragment.newInstance(LogType.DID_NOT_FIND_IT.id)
                        .show(requireActivity().supportFragmentManager, "PinLogOnboardFrag")
                    userSharedPrefs.showPinDnfOnboarding = 0
                } else if (userSharedPrefs.showPinFindOnboarding == 1 && it.data.hasFoundLog()) {
                    PinLogOnboardDialogFragment.newInstance(LogType.FOUND_IT.id)
                        .show(requireActivity().supportFragmentManager, "PinLogOnboardFrag")
                    userSharedPrefs.showPinFindOnboarding = 0
                }
            }
            is MapItem.Adventure -> {}
        }
    }

    // Start search mode centered on the user for the nearbycaches deep link
    private fun handleNearbyIntent() {
        // Runs from onCreate, before the first onResume calls applyMapMode.
        val data = requireActivity().intent.data
        if (data?.lastPathSegment == "nearbycaches") {
            setMapMode(MapMode.FlagMode(true))
        }
    }

    private fun resetSwivelerFromIntent() {
        if (requireActivity().intent.getBooleanExtra("MainActivity.EXTRA_RESET_SWIVELER", false)) {
            binding.mapSwiveler.stopTracking()
        }
        // The extra is set back to false after each check, so a reset request stops tracking on
        // one resume only.
        requireActivity().intent.putExtra("MainActivity.EXTRA_RESET_SWIVELER", false)
    }

    /**
     * Only Location updates are handled; every other state is ignored.
     */
    private fun doOnLocation(update: LocationState) {
        when (update) {
            is LocationState.Location -> {
                if (CacheDownloader.mapMode is MapMode.FlagMode) {
                    // The camera follows the fix at zoom 14 until the camera has been placed, or
                    // whenever a centering request is pending; applyInitialCamera then consumes
                    // the request.
                    if (!cameraMoved || searchModePending) {
                        val pos = CameraPosition.fromLatLngZoom(update.location.toLatLng(), 14f)
                        applyInitialCamera(pos)
                    }
                    binding.mapMessageBanner.apply {
                        // A fix ends the determining-location message.
                        if (isDeterminingLocation()) hide()
                    }
                    // Items are fetched from the current camera only when no bounds are known yet
                    // and the banner is not loading.
                    if (sharedMapViewModel.mapBoundsFlow.value !is MapBoundsResult.Success &&
                        !binding.mapMessageBanner.isLoading()
                    ) {
                        getMapAsync { map ->
                            sharedMapViewModel.trySearching(
                                map.cameraPosition
                            )
                        }
                    }
                }
                // Centered mode follows each fix with an animation in every map mode, prefabs
                // included.
                if (binding.mapSwiveler.currentSwivelMode == MapSwiveler.Mode.CENTERED_ON_USER) {
                    getMapAsync { map ->
                        map.animateCamera(CameraUpdateFactory.newLatLng(update.location.toLatLng()))
                    }
                }

                // Every fix is stored as the selected position and passed to the proximity
                // monitor, whatever the map mode.
                CacheDownloader.selectedLatLng = update.location.toLatLng()
                viewModel.proximityMonitor.onLocationUpdate("Map", false, update.location)
            }
            else -> {}
        }
    }

    /**
     * Called when the prefab pill is closed. The camera is saved first because startSearchMode
     * reads userMapPrefs.cameraPosition, so search starts where the prefab left the map.
     */
    private fun resetToDefaultMode() {
        // reset label
        binding.debugMapMode.text = getString(R.string.empty_string)

        // Clear prefab
        sharedMapViewModel.onMapModeChanged(MapMode.FlagMode())

        // Save where we were so that search mode starts at the same location.
        getMapAsync { map ->
            userMapPrefs.cameraPosition = map.cameraPosition
            CacheDownloader.mapMode = MapMode.FlagMode()
            startSearchMode(false)
        }
    }

    private fun startResumedJobs(scope: CoroutineScope) {
        // Analytics run on IO; pin rendering and menu refresh are collected on Main because they
        // touch views.
        scope.launch(Dispatchers.IO) {
            sendFirebaseMapEvents()
        }
        scope.launch(Dispatchers.Main) {
            sharedMapViewModel.mapItemFlow.collect { renderPins(it) }
        }
        scope.launch(Dispatchers.Main) {
            sharedMapViewModel.filtersAppliedFlow.collect { requireActivity().invalidateOptionsMenu() }
        }

        // Compass updates also stop with this scope on pause.
        binding.mapSwiveler.resumeCompassUpdates(scope)
    }

    /**
     * Listens for map type selection results: a dismissal logs a main map view, a type change
     * reapplies the map type, and MAP_HFC_CHANGE_RESULT reloads pins and resends analytics.
     */
    private fun registerFragmentListeners() {
        setFragmentResultListener("MapTypeSelection.MAP_TYPE_DISMISS_RESULT") { _, _ ->
            lifecycleScope.launch { sharedMapViewModel.viewMainMapEvent() }
        }
        setFragmentResultListener("MapTypeSelection.MAP_TYPE_CHANGE_RESULT") { key, bundle ->
            onMapTypeChanged(key, bundle)
        }
        setFragmentResultListener("MapTypeSelection.MAP_HFC_CHANGE_RESULT") { _, _ ->
            sharedMapViewModel.reloadPins()
            // Runs the analytics job on the current resumedScope.
            resumedScope?.launch(Dispatchers.IO) {
                sendFirebaseMapEvents()
            }
        }
    }

    private fun onMapTypeChanged(key: String, bundle: Bundle) {
        // The id is stored under the result key itself; first throws NoSuchElementException when
        // no MapType has that id.
        val mapTypeId = bundle.getInt(key)
        val startTime = System.currentTimeMillis()
        MapType.entries.first { it.id == mapTypeId }
        getMapAsync { map ->
            map.applyMapType()
            // This replaces the map-loaded callback set in onResume, so the reload time after a
            // type change goes to the debug stats.
            map.setOnMapLoadedCallback {
                if (debugEnabled) {
                    updateDebugStats(binding, timeMillis = System.currentTimeMillis() - startTime)
                }
            }
        }
    }

    /**
     * Wires the binding around the base map view: closing the pill returns to search mode, the
     * swiveler reports to this fragment, the debug label follows its pref, and the map-type button
     * opens the selection with the user's premium state.
     */
    private fun GoogleMapBinding.setUpMapViews(mapView: View, swivelMode: MapSwiveler.Mode?): GoogleMapBinding {
        // The map view is created outside the binding, so it gets a runtime id before it is
        // placed, below the other views, in the constraint layout.
        mapView.id = View.generateViewId()
        rootConstraintLayout.addView(mapView, 0)
        prefabClose.setOnClickListener {
            resetToDefaultMode()
            lifecycleScope.launch { sharedMapViewModel.viewMainMapEvent() }
        }
        mapSwiveler.swivelerInteractor = this@NewMapFragment
        if (swivelMode != null) {
            mapSwiveler.currentSwivelMode = swivelMode
        }
        debugMapMode.visibility = if (debugSharedPrefs.getShowMapMode()) View.VISIBLE else View.GONE
        mapButtonMapType.isClickable = true
        mapButtonMapType.setDebouncedClickListener {
            val directions = MapNavDirections.toMapTypeSelection(
                sharedMapViewModel.user.isPremium,
                MapTypeSelectionSource.MAIN_MAP.value
            )
            findNavController().navigateIfPresent(directions)
        }
        // The compass is found by its view tag; if it is absent, compassRect stays null.
        root.findViewWithTag<View>("GoogleMapCompass")?.doOnLayout {
            compassRect = Rect(it.left, it.top, it.right, it.bottom)
        }
        return this
    }

    /**
     * Moves the map's compass, found by tag as a sibling of the my-location button, to the top
     * right: 124 dp plus topOffsetDp from the top, 16 dp from the right and 20 dp on the other
     * sides. The work is posted to the button's parent; any failure, such as a missing compass, is
     * printed and ignored.
     */
    private fun positionCompass(topOffsetDp: Int = 0) {
        val button = binding.root.findViewWithTag<View>("GoogleMapMyLocationButton")
        val target = button?.parent as ViewGroup?

        target?.post {
            try {
                val margin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics
                ).toInt()

                val compass = target.findViewWithTag<View>("GoogleMapCompass")
                // Both sides use the compass height, so the compass stays square; the left and
                // bottom rules are cleared so only top and right anchor it.
                val compassParam = RelativeLayout.LayoutParams(compass.height, compass.height).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)
                }

                // topOffsetDp is added before conversion, so an offset of 10 gives a 134 dp top
                // margin.
                val topMargin = dpToPx(target.context, topOffsetDp + 124f)
                compassParam.setMargins(
                    margin,
                    topMargin,
                    dpToPx(target.context, 16f),
                    margin
                )

                compass.layoutParams = compassParam
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Three cases, checked in order. A pending centering request is consumed by clicking the
     * swiveler. Otherwise, a non-origin position is applied and marks the camera as moved. An
     * origin position before any move shows the determining-location banner. An origin position
     * after a move does nothing, and the compass is repositioned every time.
     */
    private fun applyInitialCamera(it: CameraPosition) {
        if (searchModePending) {
            searchModePending = false
            binding.mapSwiveler.performClick()
            binding.mapMessageBanner.showDeterminingLocation()
        } else if (!it.isNearOrigin()) {
            if (!cameraMoved) {
                cameraMoved = true
            }
            getMapAsync { map -> map.moveCamera(CameraUpdateFactory.newCameraPosition(it)) }
        } else if (it.isNearOrigin() && !cameraMoved) {
            binding.mapMessageBanner.showDeterminingLocation()
        }
        try {
            positionCompass()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onCacheDownloadStateChanged(state: CacheDownloadState) {
        val banner = binding.mapMessageBanner
        when (state) {
            is CacheDownloadState.InProgress -> {
                // Loading content shows the filtered variant when the state reports downloading.
                banner.setLoading(
                    if (state.downloading) MapBannerLoadingContent.LOADING_FILTERED_GEOCACHES
                    else MapBannerLoadingContent.LOADING_GEOCACHES
                )
                if (debugEnabled) {
                    // Each InProgress restarts the timer, so Idle reports the time since the
                    // latest start.
                    debugTimerStart = System.currentTimeMillis()
                    updateDebugStats(binding, loading = true)
                }
            }
            is CacheDownloadState.Error -> {
                if (debugEnabled) updateDebugStats(binding, error = true)
                when (state) {
                    is CacheDownloadState.Error.NoCachesFound -> banner.setError(
                        if (state.downloading) MapBannerError.RESULT_ARE_FILTERED else MapBannerError.NO_GEOCACHES_IN_AREA
                    )
                    is CacheDownloadState.Error.Offline -> banner.setError(MapBannerError.OFFLINE)
                    is CacheDownloadState.Error.General -> banner.setError(MapBannerError.GENERAL)
                }
            }
            CacheDownloadState.Idle -> {
                // High-favorite pins are recomputed from the visible items only when both the flag
                // and the user's preferHighlyFavorite setting are on.
                if (isFlagEnabled(LaunchDarklyFlag.HFC_UPDATE_ON_ZOOM) && userMapPrefs.preferHighlyFavorite) {
                    getMapAsync { pinManager.updatePins(sharedMapViewModel.visibleMapItems) }
                }
                if (debugEnabled) {
                    val start = debugTimerStart
                    // Durations are reported only when an InProgress state started the timer; the
                    // timer is then reset so a repeated Idle reports nothing.
                    if (start != 0L) {
                        updateDebugStats(binding, timeMillis = System.currentTimeMillis() - start)
                        debugTimerStart = 0L
                    }
                }
                // The banner is refreshed from the current camera at the end of every download.
                getMapAsync { map -> banner.onCameraChanged(map.cameraPosition) }
            }
            CacheDownloadState.Interrupted -> {}
        }
    }

    /**
     * The selection comes from CacheDownloader.destination, so it survives a new item list: the
     * manager reselects the pin by code, and the onboarding check runs for it. With no selection,
     * onPinsCleared runs outside getMapAsync, so it does not wait for the map.
     */
    private fun renderPins(pins: List<MapPin>) {
        val selectedId = CacheDownloader.destination?.refCode
        // The pin manager exists only once the map is ready.
        getMapAsync {
        val manager = pinManager
        manager.setItems(pins)
        manager.selectPin(selectedId)?.let { updateSummaryCard(it) }
        }
        if (selectedId == null) {
            onPinsCleared()
        }
    }
}
