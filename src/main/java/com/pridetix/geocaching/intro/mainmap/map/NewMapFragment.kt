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
import androidx.compose.ui.res.stringResource
import androidx.core.view.MenuItemCompat
import androidx.core.view.MenuProvider
import androidx.core.view.doOnLayout
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import appstate.ForYouPinFlow
import appstate.GlobalAppState
import app.state.CacheDownloader.CacheDownloadState
import cachemodel.Geocache
import cachemodel.isDidNotFind
import cachemodel.isFound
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
import com.pridetix.geocaching.intro.fragments.dialogs.PinLogOnboardFragment
import com.pridetix.geocaching.intro.geocache.model.LogType
import com.pridetix.geocaching.intro.geotours.GeotourInfoActivity
import com.pridetix.geocaching.intro.location.LocationUpdates.LocationUpdate
import com.pridetix.geocaching.intro.location.toLocation
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.map.type.MapTypeSelectionSource
import com.pridetix.geocaching.intro.navigationmap.NavigationMapActivity2
import com.pridetix.geocaching.intro.profile.OnboardingDialog
import com.pridetix.geocaching.intro.sharedprefs.FilterPreferencesRepo
import com.pridetix.geocaching.intro.ui.componentlibrary.TextBanner
import com.pridetix.geocaching.intro.ui.componentlibrary.TextBannerType
import com.pridetix.geocaching.intro.ui.compose.MapComposeContent
import com.pridetix.geocaching.intro.util.addMapView
import com.pridetix.geocaching.intro.util.bindMapTypeLabel
import com.pridetix.geocaching.intro.util.createChildScope
import com.pridetix.geocaching.intro.util.dpToPx
import com.pridetix.geocaching.intro.util.isLocationEnabled
import com.pridetix.geocaching.intro.util.isLockedFor
import com.pridetix.geocaching.intro.util.moveCompass
import com.pridetix.geocaching.intro.util.orThrow
import com.pridetix.geocaching.intro.util.setUpActionBar
import com.pridetix.geocaching.intro.util.showDialog
import com.pridetix.geocaching.intro.util.toAnalyticsValue
import com.pridetix.geocaching.intro.util.toCameraUpdate
import com.pridetix.geocaching.intro.util.toLatLng
import com.pridetix.geocaching.intro.views.CampaignsView
import com.pridetix.geocaching.intro.views.MapBanner.MapBannerError
import com.pridetix.geocaching.intro.views.MapBanner.MapBannerLoadingContent
import com.pridetix.geocaching.intro.views.MapSwiveler
import com.pridetix.geocaching.intro.views.SummaryCard
import adventures.launchAdventure
import analytics.MapAnalytics
import databinding.NewMapBinding
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import maptiles.MapTileProvider
import navigation.safeNavigate
import permissions.hasLocationPermission
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard.GameboardItem
import pins.MapPinManager
import app.map.pins.MapPinRenderer
import pins.PinItem
import app.map.pins.Pinnable
import app.map.pins.code
import app.map.pins.isOwnedBy
import pins.onboardingType
import pins.toMapPin
import prefs.DebugPrefs
import com.pridetix.geocaching.intro.prefs.UserSharedPrefs
import prefs.dnfOnboardingCount
import prefs.foundOnboardingCount
import prefs.getUnlockedCaches
import prefs.hasSeenAdventureOnboarding
import prefs.isDefault
import prefs.isHfcEnabled
import prefs.pendingEtag
import prefs.saveCameraPosition
import prefs.savedCameraPosition
import prefs.savedMapType
import prefs.setDnfOnboardCount
import prefs.setFoundOnboardCount
import prefs.setHasSeenAdventureOnboarding
import prefs.showMapModeLabel
import prefs.showMapStats
import remoteconfig.RemoteConfigPrefs
import terms.TermsOfUse
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.util.collectLatestWith
import gameboard.toMapPins
import timber.log.Timber
import unnamed.navToDir

class NewMapFragment : BaseMapFragInjected<MapViewModel>(MapViewModel::class), SummaryCard.CampaignsView,
    CampaignsView {
    // Field injections
    @Inject
    lateinit var filterSharedPrefs: FilterPreferencesRepo

    @Inject
    lateinit var debugSharedPrefs: DebugPrefs

    @Inject
    lateinit var userSharedPrefs: UserSharedPrefs

    @Inject
    lateinit var remoteConfigSharedPrefs: RemoteConfigPrefs

    @Inject
    lateinit var forYouPinFlow: ForYouPinFlow

    // Properties
    private lateinit var binding: NewMapBinding
    /**
     * Stays at (0, 0) until the first map load after a resume records the camera target, and
     * analytics report whatever value is current.
     */
    private var mapCenter: LatLng = LatLng(0.0, 0.0)
    private var compassRect: Rect? = null
    private var cameraMoved: Boolean = false
    /**
     * Zero means no cache-download timing is in progress; Done reports a duration only when a
     * Loading state set this first.
     */
    private var debugTimerStart: Long = 0
    /**
     * Set when the next camera placement should center on the user; applyInitialCamera clears it
     * once it is used.
     */
    private var searchModePending: Boolean = false
    /**
     * Starts true so the first map-loaded callback after the first resume records the center and
     * the load time.
     */
    private var paused: Boolean = true
    private var pinManagerAttached = false
    private var resumedScope: CoroutineScope? = null

    /**
     * Read once per fragment instance, so later changes to the map-stats preference are not picked
     * up here, unlike the direct read in onResume.
     */
    private val debugEnabled: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        debugSharedPrefs.showMapStats()
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent().inject(this)

        // Handle deep link before ViewModel init
        handleNearbyIntent()
        // The ViewModel is scoped to the map_nav_graph back-stack entry, so every destination in
        // that graph shares this instance and it outlives this fragment while the graph stays on
        // the back stack.
        val owner = findNavController().getViewModelStoreOwner(R.id.map_nav_graph)
        val factory = viewModelFactory.get()
        viewModel = ViewModelProvider(owner, factory).get(MapViewModel::class.java)

        // Collection starts only once the fragment reaches STARTED, which is after onCreateView,
        // so binding is initialized whenever doOnLocation runs; collection stops below STARTED and
        // restarts on the next start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.locationUpdates.collect { doOnLocation(it) }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                GlobalAppState.cacheDownloadState.collect { onCacheDownloadStateChanged(it) }
            }
        }
        registerFragmentListeners()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState).orThrow()

        val swivelModeString = savedInstanceState?.getString("MapFrag.SAVED_STATE_SWIVEL_MODE")
        // valueOf throws IllegalArgumentException for a name that is not a Mode constant;
        // onSaveInstanceState writes currentSwivelMode.name under this key, so the two round-trip.
        val savedSwivelMode: MapSwiveler.Mode? = swivelModeString?.let { MapSwiveler.Mode.valueOf(it) }
        savedSwivelMode?.let { mode ->
            viewModel.setSwiveMode(mode)
        }

        if (savedInstanceState != null) {
            val savedPrefab: MapMode.Prefab? = savedInstanceState.getParcelable("MapFrag.MAP_MODE")
            savedPrefab?.let {
                // Only restore savedMode if the current mode is not already a Prefab
                if (GlobalAppState.mapMode !is MapMode.Prefab) {
                    GlobalAppState.mapMode = savedPrefab
                }
            }
        }

        binding = NewMapBinding.inflate(inflater, container, false).setUpMapViews(
            view,
            viewModel.getSwiveMode()
        )
        binding.composeBanner.setContent {
            MapComposeContent(viewModel)
        }
        // The toggle reports the banner height, which positionCompass adds as extra top offset in
        // dp.
        binding.mapMessageBanner.setOnToggle { height ->
            lifecycleScope.launch { positionCompass(height) }
        }
        binding.bannerCompose.setContent {
            if (viewModel.getShowDowntimeBanner().collectAsState().value &&
                GlobalAppState.mapMode !is MapMode.Prefab.List
            ) {
                TextBanner(
                    TextBannerType.Warning,
                    true,
                    false,
                    stringResource(R.string.downtime_banner_check_status),
                    stringResource(R.string.url_twitter_geocaching)
                )
            }
        }
        binding.bannerCompose.setContent {
            Column {
                Row {
                    MapUpsellBanner(viewModel.getMapBannerState()) {
                        safeNavigate(
                            NewMapFragmentDirections.upsell(
                                "Main Map Banner",
                                viewModel.getUpsellFlag().value,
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

        // The scope is cancelled but not nulled, so menu actions launched on it after a pause
        // never run until onResume creates a new scope.
        resumedScope?.cancel("Pausing fragment; cancelling resumedScope jobs")
        // Setting this again lets the map-loaded callback of the next resume record the center and
        // load time once more.
        paused = true
    }

    override fun onResume() {
        super.onResume()
        val mapLoadStartTime = System.currentTimeMillis()

        resetSwivelerFromIntent()

        // Check for new terms of use
        userSharedPrefs.pendingEtag()?.let { etag ->
            showDialog(
                TermsOfUse.create(etag),
                requireActivity().supportFragmentManager,
                "TermsOfUseFrag"
            )
        }

        // Track when the map has finished loading
        getMapAsync { map ->
            map.setOnMapLoadedCallback {
                // The flag lets only the first load callback after a resume record the center and
                // timing; later callbacks do nothing.
                if (paused) {
                    paused = false
                    mapCenter = map.cameraPosition.target
                    if (debugEnabled) {
                        // Example: a resume at 1000 ms and a load at 3456 ms give 2456 ms, which
                        // is shown as "2.45s".
                        updateDebugStats(binding, timeMillis = System.currentTimeMillis() - mapLoadStartTime)
                    }
                }
            }
        }

        val activity = requireActivity()
        activity.invalidateOptionsMenu()
        activity.setUpActionBar {
            show()
            setDisplayHomeAsUpEnabled(false)
            title = activity.getString(R.string.geocaching)
        }

        // Setup coroutines
        resumedScope = createChildScope(viewLifecycleScope) {
            startResumedJobs(this)
        }

        if (debugSharedPrefs.showMapStats()) {
            getMapAsync { map ->
                updateDebugStats(binding, zoom = map.cameraPosition.zoom, loading = true)
            }
        }

        AnalyticsRepo.trackEvent("view_main_map")

        // applyMapMode can replace GlobalAppState.mapMode, for example by resolving Default or by
        // stripping prefab bounds, so the ViewModel receives the resolved mode.
        applyMapMode()
        viewModel.setMapMode(GlobalAppState.mapMode)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.saveState(outState)
        // This can be called when no view exists, and binding is lateinit, so the swivel mode is
        // saved only when the view was created.
        if (::binding.isInitialized) {
            outState.putString("MapFrag.SAVED_STATE_SWIVEL_MODE", binding.mapSwiveler.currentSwivelMode.name)
        }
    }

    private fun applyMapMode() {
        when (val mode = GlobalAppState.mapMode) {
            is MapMode.Search -> startSearchMode(mode.centerOnUser)
            is MapMode.Prefab -> showPrefabMode(mode)
            is MapMode.Default -> {
                // Fall back to search mode when no prefab can be restored
                val prefab = mode.prefab
                // A Default mode becomes its prefab only when the experimental flag is on and a
                // prefab is present; otherwise it becomes an uncentered search.
                if (viewModel.isExperimentalEnabled() && prefab != null) {
                    switchMapMode(prefab)
                    showPrefabMode(prefab)
                } else {
                    switchMapMode(MapMode.Search())
                    startSearchMode(false)
                }
            }
        }
    }

    private fun showPrefabMode(prefab: MapMode.Prefab) {
        binding.mapSwiveler.reset()
        binding.debugMapMode.setText(
            when (prefab) {
                is MapMode.Prefab.List -> R.string.dev_map_mode_prefab_list
                is MapMode.Prefab.GeoTour -> R.string.dev_map_mode_prefab_geotour
            }
        )
        // Prefab bounds take priority; without them the camera returns to the saved position.
        val moveCamera: (GoogleMap) -> Unit = { map ->
            val update = prefab.bounds?.toCameraUpdate()
                ?: CameraUpdateFactory.newCameraPosition(mapSharedPrefs.savedCameraPosition())
            map.moveCamera(update)
        }

        getMapAsync { map ->
            mapPinManager.clear()
            viewModel.setPrefab(prefab)
            // A failed move is recorded in Crashlytics and retried once on a later map callback;
            // an exception from the retry is not caught here.
            try {
                moveCamera(map)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                getMapAsync { retryMap -> moveCamera(retryMap) }
            }
        }
        // The bounds are used once: they go to the ViewModel, and then the global mode keeps a
        // copy without them, so a later resume restores the saved camera instead of jumping back
        // to the prefab area.
        prefab.bounds?.let { bounds ->
            viewModel.updateBounds(bounds)
            GlobalAppState.mapMode = when (prefab) {
                is MapMode.Prefab.GeoTour -> prefab.copy(bounds = null)
                is MapMode.Prefab.List -> prefab.copy(bounds = null)
            }
        }
        binding.mapMessageBanner.visibility = View.GONE
        binding.prefabPillHolder.apply {
            visibility = View.VISIBLE
            binding.prefabPillText.text = prefab.title
            binding.prefabPillText.invalidate()
            binding.prefabPillText.requestLayout()
            setOnClickListener {
                openPrefabDetails(prefab)
            }
        }
        // The filter item is visible only in Search mode, so the menu must be rebuilt after
        // entering a prefab.
        requireActivity().invalidateOptionsMenu()
    }

    private fun openPrefabDetails(prefab: MapMode.Prefab) {
        when (prefab) {
            is MapMode.Prefab.List -> requireActivity().startActivity(
                GeocacheListDetailsActivity.create(
                    requireContext(),
                    prefab.title,
                    prefab.code
                )
            )
            is MapMode.Prefab.GeoTour -> {
                requireActivity().startActivity(
                    GeotourInfoActivity.create(
                        requireActivity(),
                        prefab.code,
                        prefab.title,
                        "Map",
                        null
                    )
                )
            }
        }
    }

    private fun startSearchMode(centerOnUser: Boolean) {
        binding.debugMapMode.setText(R.string.dev_map_mode_search)
        binding.prefabPillHolder.visibility = View.GONE
        // This must be set before applyInitialCamera, which reads the flag and clears it.
        searchModePending = centerOnUser
        applyInitialCamera(mapSharedPrefs.savedCameraPosition())
        viewModel.refreshMapItemsIfRequired2(
            mapSharedPrefs.savedCameraPosition(),
            filterSharedPrefs::getUserFilterPrefs,
            true
        )
        viewModel.refreshFilteredState(
            filterSharedPrefs::getUserFilterPrefs
        ) { requireActivity().invalidateOptionsMenu() }
    }

    /**
     * Time text precedence is loading, then error, then duration. Example: zoom 14.21 rounds up to
     * "14.3z", and 1239 ms rounds down to "1.23s".
     */
    private fun updateDebugStats(
        b: NewMapBinding,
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
            loading -> b.debugTime.text = "..."
            error -> b.debugTime.text = "error"
            timeMillis != null -> {
                b.debugTime.text = DecimalFormat("#.##").apply {
                    roundingMode = RoundingMode.FLOOR
                }.let {
                    "${it.format(timeMillis / 1000.0)}s"
                }
            }
        }
    }

    private suspend fun sendFirebaseMapEvents() {
        // The caller launches this on IO, but the activity and preferences are read on Main.
        withContext(Dispatchers.Main) {
            when (GlobalAppState.mapMode) {
                is MapMode.Prefab.GeoTour -> MapAnalytics.logGeoTourMapViewed(
                    requireActivity(),
                    mapSharedPrefs.savedMapType().toString().lowercase(Locale.ROOT),
                    filterSharedPrefs.getUserFilterPrefs().isFiltered.toAnalyticsValue(),
                    mapCenter.longitude,
                    mapCenter.latitude
                )
                is MapMode.Prefab.List -> MapAnalytics.logListMapViewed(
                    requireActivity(),
                    mapSharedPrefs.savedMapType().toString().lowercase(Locale.ROOT),
                    filterSharedPrefs.getUserFilterPrefs().isFiltered.toAnalyticsValue(),
                    mapCenter.longitude,
                    mapCenter.latitude
                )
                else -> MapAnalytics.logMapViewed(
                    requireActivity(),
                    mapSharedPrefs.savedMapType().toString().lowercase(Locale.ROOT),
                    filterSharedPrefs.getUserFilterPrefs().isFiltered.toAnalyticsValue(),
                    mapCenter.longitude,
                    mapCenter.latitude
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle and RESUMED, so the menu items exist only while the fragment
        // is resumed and are removed when the view is destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(
                    R.menu.menu_map_view,
                    menu
                )
            }

            override fun onPrepareMenu(menu: Menu) {
                super.onPrepareMenu(menu)
                val hasSelectedPin = GlobalAppState.currentlySelectedMapPin != null
                // Any item not listed below is hidden.
                for (i in 0 until menu.size()) {
                    val item = menu.getItem(i)
                    item.isVisible = when (item.itemId) {
                        // "Add all" requires that no pin is selected and that at least one cache
                        // is loaded.
                        R.id.menu_item_add_all_to_list -> !hasSelectedPin && viewModel.getCaches().isNotEmpty()
                        R.id.menu_item_add_selected ->
                            GlobalAppState.currentlySelectedMapPin is GlobalAppState.MapPin.Selected
                        R.id.menu_item_filter -> GlobalAppState.mapMode is MapMode.Search
                        R.id.menu_item_list_view, R.id.menu_item_search -> true
                        R.id.menu_item_share -> hasSelectedPin
                        else -> false
                    }
                }
                menu.findItem(R.id.menu_item_filter).setIcon(
                    if (viewModel.hasActiveFilters()) R.drawable.filter_selected else R.drawable.filter_unselected
                )
                val filterItem = menu.findItem(R.id.menu_item_filter)
                val description = context?.resources?.getString(
                    if (viewModel.hasActiveFilters()) R.string.active_filters else R.string.no_active_filters
                )
                MenuItemCompat.setContentDescription(filterItem, description)
            }

            // Every item is reported as handled, including ids not matched below.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.menu_item_add_all_to_list -> {
                        viewModel.addAllToList(requireActivity()) { caches ->
                            safeNavigate(NewMapFragmentDirections.addCachesToList("Map", caches))
                        }
                    }
                    R.id.menu_item_add_selected -> GlobalAppState.currentlySelectedMapPin?.let { pin ->
                        if (pin is GlobalAppState.MapPin.Selected) {
                            safeNavigate(NewMapFragmentDirections.addCacheToList("Map", pin.id, pin.name))
                        }
                    }
                    R.id.menu_item_filter -> {
                        viewModel.toggleFilter()
                        // toggleFilter runs first in both branches; non-premium users go to the
                        // upsell unless the summer campaign flag is enabled.
                        if (!isFlagEnabled(LaunchDarklyFlag.DISPLAY_SUMMER_CAMPAIGN_2020) &&
                            !viewModel.getUser().isPremium
                        ) {
                            safeNavigate(NewMapFragmentDirections.upsell("Filter", viewModel.getUpsellFlag().value))
                        } else {
                            viewModel.showFilter()
                            resumedScope?.launch {
                                safeNavigate(NewMapFragmentDirections.actionFilters())
                            }
                        }
                    }
                    R.id.menu_item_list_view -> resumedScope?.launch {
                        safeNavigate(NewMapFragmentDirections.actionListView())
                    }
                    R.id.menu_item_search -> resumedScope?.launch {
                        safeNavigate(NewMapFragmentDirections.actionSearch())
                    }
                    R.id.menu_item_share -> GlobalAppState.currentlySelectedMapPin?.let { mapPin ->
                        val code = when (mapPin) {
                            is GlobalAppState.MapPin.Selected -> mapPin.id
                            is GlobalAppState.MapPin.Other -> mapPin.guid
                        }
                        viewModel.shareLocation(requireContext(), mapPin, code)
                    }
                }
                return true
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // The toolbar action views may not exist yet, so this polls up to 5 times 200 ms apart,
        // about one second in total. If the search item never appears, the filter-hidden state is
        // left unchanged.
        lifecycleScope.launch {
            var attempts = 0
            while (attempts < 5) {
                val button = activity?.findViewById<View>(R.id.menu_item_search)
                val filter = activity?.findViewById<View>(R.id.menu_item_filter)
                attempts++
                if (button != null) {
                    // The filter counts as hidden when the search view is present but the filter
                    // view is not.
                    viewModel.getFilterButtonHidden().value = filter == null
                    break
                }
                delay(200)
            }
        }
    }

    override fun createTileProvider(tileUrl: String): MapTileProvider {
        return MapTileProvider(requireContext(), viewModel.getTileStore())
    }

    /**
     * On denial, a default saved position is applied and counted as a camera move, so later
     * location fixes do not recenter. A later grant sets the pending flag so the next fix centers
     * on the user.
     */
    override fun onLocationPermissionChanged(granted: Boolean) {
        if (!granted) {
            if (!hasLocationPermission(requireContext())) {
                Toast.makeText(requireContext(), R.string.cannot_detect_location, Toast.LENGTH_LONG).show()
                if (mapSharedPrefs.savedCameraPosition().isDefault()) {
                    getMapAsync { map ->
                        map.moveCamera(CameraUpdateFactory.newCameraPosition(mapSharedPrefs.savedCameraPosition()))
                    }
                    cameraMoved = true
                }
            }
        } else if (cameraMoved) {
            searchModePending = true
        }
    }

    override fun onMapPinSelected(pin: PinItem) {
        withPinnable(pin) {
            // The selection is stored globally so the menu can show the share and add-selected
            // items and renderPins can keep the card in sync.
            GlobalAppState.currentlySelectedMapPin = it.toMapPin()
            binding.summaryCard.bind(
                viewModel.getUser(),
                it,
                userSharedPrefs.getUnlockedCaches(),
                remoteConfigSharedPrefs.isEnabled(),
                (forYouPinFlow.flow.value ?: emptyList()).contains(it.code())
            )
            when (it) {
                is GameboardItem.Cache -> {
                    viewModel.getProximityMonitor().startMonitoring(it.geocache)
                    viewModel.trackPinSelected(it)
                    // Cache onboarding needs both the repository check and the per-cache
                    // onboarding flag; adventure onboarding is shown once and then marked as seen.
                    if (viewModel.getOnboardingRepo().shouldShowOnboarding(it.onboardingType()) &&
                        it.geocache.summary.onboarding.isEnabled
                    ) {
                        OnboardingDialog.newInstance(it.geocache.summary.type.name, "Map")
                            .show(childFragmentManager, "OnboardingDialog")
                    }
                }
                is GameboardItem.Other -> {
                    viewModel.trackPinSelected(it)
                    if (!userSharedPrefs.hasSeenAdventureOnboarding()) {
                        OnboardingDialog.newInstance(OnboardingDialog.Type.Adventures.key, "Map")
                            .show(childFragmentManager, "OnboardingDialog")
                        userSharedPrefs.setHasSeenAdventureOnboarding(true)
                    }
                }
            }
            requireActivity().invalidateOptionsMenu()
        }
    }

    override fun onCameraStop(position: CameraPosition) {
        getMapAsync { map ->
            viewModel.updateBounds(map.projection.visibleRegion.latLngBounds)
            requireActivity().invalidateOptionsMenu()
        }
        // Pins and the banner refresh only in Search mode and only when the camera is not tracking
        // the user's heading.
        if (binding.mapSwiveler.currentSwivelMode != MapSwiveler.Mode.TRACKING_USER_HEADING) {
            if (GlobalAppState.mapMode is MapMode.Search) {
                viewModel.refreshMapItemsIfRequired2(position, filterSharedPrefs::getUserFilterPrefs)
                binding.mapMessageBanner.updateForCamera(position)
            }
        }
        if (debugEnabled) {
            updateDebugStats(binding, zoom = position.zoom)
        }
    }

    override fun onMapPinInfoClicked(pin: PinItem) {
        withPinnable(pin) {
            when (it) {
                is GameboardItem.Cache -> {
                    val user = viewModel.getUser()
                    // Locked caches open nothing from the info window.
                    if (!it.geocache.isLockedFor(user, it.isOwnedBy(user.id()))) {
                        safeNavigate(NewMapFragmentDirections.geocacheDetails(pin.id, "Map"))
                    }
                }
                is GameboardItem.Other -> launchAdventure(it.adventure, requireContext())
            }
        }
    }

    override fun createPinRenderer(mapPinManager: MapPinManager): MapPinRenderer {
        pinManagerAttached = true
        return MapPinRenderer.create(mapPinManager, mapSharedPrefs, forYouPinFlow)
    }

    override fun onCenterOnUserRequested() {
        // Without location permission or enabled location services, a permission request replaces
        // the camera move.
        if (hasLocationPermission(requireContext()) && isLocationEnabled()) {
            getMapAsync { map ->
                val location = toLocation(viewModel.getLocation())
                map.animateCamera(CameraUpdateFactory.newLatLng(location.toLatLng()))
            }
        } else {
            requestLocationPermission()
        }
    }

    override fun reattachSwiveler() {
        // Passes the scope from the last resume, which is null before the first resume.
        binding.mapSwiveler.attach(resumedScope)
    }

    override fun onPinDetailsRequested(pin: Pinnable) {
        when (pin) {
            is GameboardItem.Other -> launchAdventure(pin.adventure, requireContext())
            is GameboardItem.Cache -> safeNavigate(NewMapFragmentDirections.geocacheDetails(pin.code(), "Map"))
        }
    }

    override fun onSwivelerReset() {
        viewModel.setSwiveMode(MapSwiveler.Mode.DEFAULT_CROSSHAIR)
        // Bearing and tilt return to 0 while the target and zoom are kept.
        getMapAsync { map ->
            map.animateCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder(map.cameraPosition).bearing(0f).tilt(0f).build()
                )
            )
        }
    }

    override fun onLockedCacheClicked(cache: Geocache) {
        safeNavigate(NewMapFragmentDirections.upsell("Locked Cache Tray", viewModel.getUpsellFlag().value))
    }

    override fun onBannerPinPosted(pinnable: Pinnable) {
        if (hasLocationPermission(requireContext()) && isLocationEnabled()) {
            // Only caches start navigation; other pinnables are ignored.
            val cache = pinnable as? GameboardItem.Cache
            cache?.let {
                viewModel.trackPinPosted(it)
                val code = it.code()
                val type = it.geocache.summary.type.id
                startActivity(
                    NavigationMapActivity2.create(
                        requireContext(),
                        code,
                        it.geocache.summary.owner.referenceCode == viewModel.getUser().code(),
                        type,
                        false,
                        autoMarkFound = true
                    )
                )
            }
        } else {
            requestLocationPermission()
        }
    }

    override fun onSummaryCardClosed() {
        binding.summaryCard.hide()
        requireActivity().invalidateOptionsMenu()
        viewModel.getProximityMonitor().stop()
        // Clears the global selection, so renderPins will not reopen the card.
        GlobalAppState.clearSelectedPin(GlobalAppState.currentlySelectedMapPin)
    }

    override fun onCameraMoveStarted(reason: Int) {
        // A user gesture in any mode other than the default crosshair returns the swiveler to
        // default.
        if (binding.mapSwiveler.currentSwivelMode != MapSwiveler.Mode.DEFAULT_CROSSHAIR)
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
                binding.mapSwiveler.reset()
    }

    override fun onSwivelModeChanged(mode: MapSwiveler.Mode) {
        viewModel.setSwiveMode(mode)
    }

    override fun onBannerToggleAll(bearing: Float) {
        getMapAsync { map ->
            moveCompass(
                map,
                toLocation(viewModel.getLocation()),
                bearing,
                binding.mapSwiveler
            )
        }
    }

    private fun withPinnable(pin: PinItem, block: (Pinnable) -> Unit): Unit? {
        // The pin is resolved against the latest known bounds; when nothing matches, block does
        // not run and the result is null.
        val pinnable = findPinnable(viewModel.getLatestKnownBounds(), pin)
        return pinnable?.let { block(it) }
    }

    private fun updateSummaryCard(pin: PinItem) {
        withPinnable(pin) {
            binding.summaryCard.let { v ->
                if (!v.isExpanded())
                    v.bind(
                        viewModel.getUser(), it,
                        userSharedPrefs.getUnlockedCaches(),
                        remoteConfigSharedPrefs.isEnabled() && it is GameboardItem.Cache,
                        (forYouPinFlow.flow.value ?: emptyList()).contains(it.code())
                    )
                else
                    v.update(it)
            }

            // A count of exactly 1 triggers the dialog; the count is then set to 0, so each dialog
            // appears once.
            if (userSharedPrefs.foundOnboardingCount() == 1 || userSharedPrefs.dnfOnboardingCount() == 1) {
                showOnboardingDialogs(it)
            }
        }
    }

    private fun showOnboardingDialogs(it: Pinnable) {
        when (it) {
            is GameboardItem.Cache -> {
                // Did-not-find is checked first, so at most one dialog appears per call.
                if (userSharedPrefs.dnfOnboardingCount() == 1 && it.geocache.isDidNotFind()) {
                    PinLogOnboardFragment.create(LogType.DID_NOT_FIND_IT.code)
                        .show(requireActivity().supportFragmentManager, "PinLogOnboardFrag")
                    userSharedPrefs.setDnfOnboardCount(0)
                } else if (userSharedPrefs.foundOnboardingCount() == 1 && it.geocache.isFound()) {
                    PinLogOnboardFragment.create(LogType.FOUND_IT.code)
                        .show(requireActivity().supportFragmentManager, "PinLogOnboardFrag")
                    userSharedPrefs.setFoundOnboardCount(0)
                }
            }
            is GameboardItem.Other -> {}
        }
    }

    // Start search mode centered on the user for the nearbycaches deep link
    private fun handleNearbyIntent() {
        val data = requireActivity().intent.data
        if (data?.lastPathSegment == "nearbycaches") {
            switchMapMode(MapMode.Search(true))
        }
    }

    private fun resetSwivelerFromIntent() {
        // The extra is cleared after each read, so a reset happens only on the first resume with
        // this intent.
        if (requireActivity().intent.getBooleanExtra("MainActivity.EXTRA_RESET_SWIVELER", false)) {
            binding.mapSwiveler.reset()
        }
        requireActivity().intent.putExtra("MainActivity.EXTRA_RESET_SWIVELER", false)
    }

    /**
     * Only Found updates are handled; every other update type is ignored.
     */
    private fun doOnLocation(update: LocationUpdate) {
        when (update) {
            is LocationUpdate.Found -> {
                if (GlobalAppState.mapMode is MapMode.Search) {
                    // The camera centers on the fix at zoom 14 only until it has moved once, or
                    // when centering on the user is pending.
                    if (!cameraMoved || searchModePending) {
                        val pos = CameraPosition.fromLatLngZoom(update.location.toLatLng(), 14f)
                        applyInitialCamera(pos)
                    }
                    binding.mapMessageBanner.apply {
                        if (isShowing()) hide()
                    }
                    // Items are fetched from the current camera only when no bounds are known yet
                    // and the banner is not ready.
                    if (viewModel.getLatestKnownBounds().value.isEmpty() &&
                        !binding.mapMessageBanner.isReady()
                    ) {
                        getMapAsync { map ->
                            viewModel.refreshMapItemsIfRequired2(
                                map.cameraPosition,
                                filterSharedPrefs::getUserFilterPrefs
                            )
                        }
                    }
                }
                // In CENTERED_ON_USER mode every fix pans the camera, whatever the map mode.
                if (binding.mapSwiveler.currentSwivelMode == MapSwiveler.Mode.CENTERED_ON_USER) {
                    getMapAsync { map ->
                        map.animateCamera(CameraUpdateFactory.newLatLng(update.location.toLatLng()))
                    }
                }

                GlobalAppState.userLatLng = update.location.toLatLng()
                viewModel.getProximityMonitor().trackLocation("Map", false, update.location)
                // Distance on the card updates only while a selected pin has a position.
                GlobalAppState.currentlySelectedMapPin?.latLng?.let {
                    binding.summaryCard.updateLocation(
                        update.location.toLatLng(),
                        it
                    )
                }
            }
            else -> {}
        }
    }

    private fun resetToDefaultMode() {
        // reset label
        binding.debugMapMode.text = getString(R.string.empty_string)

        // Clear prefab
        viewModel.setMapMode(MapMode.Search())

        // Save where we were so that search mode starts at the same location.
        getMapAsync { map ->
            mapSharedPrefs.saveCameraPosition(map.cameraPosition)
            // The global mode is set only after the camera is saved, so startSearchMode reads the
            // position just stored.
            GlobalAppState.mapMode = MapMode.Search()
            startSearchMode(false)
        }
    }

    private fun startResumedJobs(scope: CoroutineScope) {
        // Runs once per resume; the function switches back to Main itself.
        scope.launch(Dispatchers.IO) {
            sendFirebaseMapEvents()
        }
        scope.launch(Dispatchers.Main) {
            viewModel.mapPins.collect { renderPins(it) }
        }
        scope.launch(Dispatchers.Main) {
            viewModel.filterState.collect { requireActivity().invalidateOptionsMenu() }
        }

        binding.mapSwiveler.attach(scope)
    }

    private fun registerFragmentListeners() {
        setFragmentResultListener("MapTypeSelection.MAP_TYPE_DISMISS_RESULT") { _, _ ->
            MapAnalytics.logMapViewed(
                requireActivity(),
                mapSharedPrefs.savedMapType().toString().lowercase(Locale.ROOT),
                viewModel.hasActiveFilters().toAnalyticsValue(),
                mapCenter.longitude,
                mapCenter.latitude
            )
        }
        setFragmentResultListener("MapTypeSelection.MAP_TYPE_CHANGE_RESULT") { key, bundle ->
            onMapTypeChanged(key, bundle)
        }
        setFragmentResultListener("MapTypeSelection.MAP_HFC_CHANGE_RESULT") { _, _ ->
            mapPinManager.clear()
            // Replaces resumedScope with a scope that runs only the analytics job.
            resumedScope = createChildScope(viewLifecycleScope) {
                launch(Dispatchers.IO) {
                    sendFirebaseMapEvents()
                }
            }
        }
    }

    private fun onMapTypeChanged(key: String, bundle: Bundle) {
        // The result bundle holds the map type id under the same key as the result.
        val mapTypeId = bundle.getInt(key)
        val startTime = System.currentTimeMillis()
        // first throws NoSuchElementException when no MapType has this id.
        MapType.entries.first { it.id == mapTypeId }
        getMapAsync { map ->
            setUpMap(map)
            map.setOnMapLoadedCallback {
                if (debugEnabled) {
                    updateDebugStats(binding, timeMillis = System.currentTimeMillis() - startTime)
                }
            }
        }
        val label = binding.mapTypeLabel
        val currentType = mapSharedPrefs.savedMapType()
        // The label is shown only for map types that have one, and otherwise removed from layout.
        if (currentType.hasLabel()) {
            bindMapTypeLabel(label, currentType, { onMapTypeLabelTap() }, { onMapTypeLabelLongTap() })
            label.visibility = View.VISIBLE
        } else {
            label.visibility = View.GONE
        }
    }

    private fun NewMapBinding.setUpMapViews(mapView: View, swivelMode: MapSwiveler.Mode?): NewMapBinding {
        // The map view is created outside the binding, so it gets a runtime id before addMapView
        // places it in the constraint layout.
        mapView.id = View.generateViewId()
        addMapView(rootConstraintLayout, mapView)
        prefabPillClear.setOnClickListener {
            resetToDefaultMode()
            MapAnalytics.logMapViewed(
                requireActivity(),
                mapSharedPrefs.savedMapType().toString().lowercase(Locale.ROOT),
                viewModel.hasActiveFilters().toAnalyticsValue(),
                mapCenter.longitude,
                mapCenter.latitude
            )
        }
        mapSwiveler.setSwivelerInteractor(this@NewMapFragment)
        if (swivelMode != null) {
            mapSwiveler.setCurrentSwivelMode(swivelMode)
        }
        summaryCard.setSummaryCardInteractor(this@NewMapFragment)
        debugMapMode.visibility = if (debugSharedPrefs.showMapModeLabel()) View.VISIBLE else View.GONE
        mapTypeButton.isClickable = true
        mapTypeButton.setOnDebouncedClickListener {
            val directions = NewMapFragmentDirections.mapTypeSelection(
                viewModel.getUser().isPremium,
                MapTypeSelectionSource.MAIN_MAP.key
            )
            navigateSafely(Navigation.findNavController(mapTypeButton), directions)
        }
        val mapType = mapSharedPrefs.savedMapType()
        if (mapType.hasLabel()) {
            bindMapTypeLabel(mapTypeLabel, mapType, { onMapTypeLabelTap() }, { onMapTypeLabelLongTap() })
            mapTypeLabel.visibility = View.VISIBLE
        } else {
            mapTypeLabel.visibility = View.GONE
        }
        // The compass view is looked up by its tag, and its bounds are captured after layout.
        root.findViewWithTag<View>("GoogleMapCompass")?.doOnLayout {
            compassRect = Rect(it.left, it.top, it.right, it.bottom)
        }
        return this
    }

    /**
     * Moves the compass to the top right of the my-location button's parent layout. Margins are 20
     * dp on the left and bottom, 16 dp on the right, and 124 dp plus the offset on top; for
     * example, a 40 dp banner gives 164 dp.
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
                val compassParam = RelativeLayout.LayoutParams(compass.height, compass.height).apply {
                    // A subject of 0 removes the left and bottom alignment rules the compass
                    // already had.
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)
                }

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

    private fun applyInitialCamera(it: CameraPosition) {
        // A pending center request takes priority and is consumed; otherwise a non-default
        // position moves the camera and counts as a move; a default position with no prior move
        // only shows the banner.
        if (searchModePending) {
            searchModePending = false
            binding.mapSwiveler.performClick()
            binding.mapMessageBanner.show()
        } else if (!it.isDefault()) {
            if (!cameraMoved) {
                cameraMoved = true
            }
            getMapAsync { map -> map.moveCamera(CameraUpdateFactory.newCameraPosition(it)) }
        } else if (it.isDefault() && !cameraMoved) {
            binding.mapMessageBanner.show()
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
            is CacheDownloadState.Loading -> {
                banner.setLoading(
                    if (state.filtered) MapBannerLoadingContent.LOADING_FILTERED_GEOCACHES
                    else MapBannerLoadingContent.LOADING_GEOCACHES
                )
                if (debugEnabled) {
                    debugTimerStart = System.currentTimeMillis()
                    updateDebugStats(binding, loading = true)
                }
            }
            is CacheDownloadState.Error -> {
                if (debugEnabled) updateDebugStats(binding, error = true)
                when (state) {
                    is CacheDownloadState.Error.NoResults -> banner.setError(
                        if (state.filtered) MapBannerError.RESULT_ARE_FILTERED else MapBannerError.NO_GEOCACHES_IN_AREA
                    )
                    is CacheDownloadState.Error.Offline -> banner.setError(MapBannerError.OFFLINE)
                    is CacheDownloadState.Error.General -> banner.setError(MapBannerError.GENERAL)
                }
            }
            is CacheDownloadState.Done -> {
                // Pins are rebuilt on completion only when the HFC update-on-zoom flag is on and
                // HFC is enabled in the map preferences.
                if (isFlagEnabled(LaunchDarklyFlag.HFC_UPDATE_ON_ZOOM) && mapSharedPrefs.isHfcEnabled()) {
                    mapPinManager.update(viewModel.getCaches(), viewModel.getMapCenter(), viewModel.getZoom())
                }
                if (debugEnabled) {
                    val start = debugTimerStart
                    // Durations are reported only when a Loading state started the timer; the
                    // timer is then reset so a repeated Done reports nothing.
                    if (start != 0L) {
                        updateDebugStats(binding, timeMillis = System.currentTimeMillis() - start)
                        debugTimerStart = 0L
                    }
                }
                getMapAsync { map -> banner.updateForCamera(map.cameraPosition) }
            }
            CacheDownloadState.Idle -> {}
        }
    }

    private fun renderPins(pins: List<PinItem>) {
        val selectedId = GlobalAppState.currentlySelectedMapPin?.id
        val manager = mapPinManager
        // Pins are replaced before the lookup, so the selected pin is found among the new set; a
        // selected pin missing from that set leaves the card unchanged.
        manager.setPins(pins)
        manager.findPin(selectedId)?.let { updateSummaryCard(it) }
        // With no selection, the card is closed and the proximity monitor stops.
        if (selectedId == null) {
            onSummaryCardClosed()
        }
    }
}

private suspend fun NewMapFragment.collectCaches() {
	viewMapModel.cachesFlow.collectLatestWith { caches ->
		Timber.i("Collecting: ${caches.size} caches from database.")

		// Pins are built before switching to the main thread, so only rendering and menu work run
		// there.
		val mapPins = caches.toMapPins(viewMapModel.getPinFilter())

		withContext(Dispatchers.Main) {
			renderMapPins(mapPins)
			// these need to be called on main thread
			requireActivity().invalidateOptionsMenu()
			// Stamped after the pins are rendered, so the refresh time marks when the map showed
			// them.
			viewMapModel.markRefreshed(System.currentTimeMillis())
		}
	}
}

private suspend fun NewMapFragment.collectLocationUpdates() {
	viewMapModel.locationUpdates
		.collect(LocationUpdateCollector(this))
}

private suspend fun NewMapFragment.collectStateUpdates() {
	viewMapModel.stateUpdates.collect(StateUpdateCollector(this))
}

private suspend fun NewMapFragment.onSettingsMenuSelected() {
	(requireActivity() as MainActivity).waitForMenuClose { openSettingsFromMenu() }
}

private suspend fun NewMapFragment.onMapModeMenuSelected() {
	(requireActivity() as MainActivity).waitForMenuClose { selectMapMode() }
}

private suspend fun NewMapFragment.onListMenuSelected() {
	(requireActivity() as MainActivity).waitForMenuClose { openListFromMenu() }
}

/**
 * Launches the collectors for the cached map pins, location updates and download states.
 */
fun NewMapFragment.collectStreams() {
	lifecycleScope.launch {
		// Collectors are cancelled when the fragment stops and restarted when it starts again.
		repeatOnLifecycle(Lifecycle.State.STARTED) {
			// Each collect suspends until its flow ends, so each needs its own launch to run
			// concurrently.
			launch { collectCaches() }
			launch { collectLocationUpdates() }
			launch { collectStateUpdates() }
		}
	}
}

private fun NewMapFragment.openSettingsFromMenu() {
	navToDir(NewMapFragmentDirections.settingsAction())
}

private fun NewMapFragment.selectMapMode() {
	if (viewMapModel.isMapMode) {
		navToDir(NewMapFragmentDirections.mapAction())
	} else {
		navToDir(NewMapFragmentDirections.satelliteAction())
	}
}

private fun NewMapFragment.openListFromMenu() {
	navToDir(NewMapFragmentDirections.listAction())
}
