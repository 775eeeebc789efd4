/*
 * Shows the geocaches inside the current map viewport as a sortable list, using the
 * activity-scoped SharedMapViewModel it shares with the map screen. Viewport bounds come in
 * through the view model's bounds flow and are kept in currentBounds. While the fragment is
 * resumed, a background collector narrows the map items to those bounds and to the caches that
 * pass filterPinnables, sorts them by the stored sort option and submits them below an info header
 * row. Download state from CacheDownloader can replace the list with a loading row, put an error
 * in the header, or start a reload. Tapping the header opens a sort dialog, whose choice returns
 * through a fragment result listener; a distance sort first needs location permission and
 * settings.
 */
package com.pridetix.geocaching.intro.mainmap.listview

import app.analytics.AnalyticsLogger
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.MenuProvider
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pridetix.geocaching.intro.base.BaseFragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.DeepLinkState
import com.pridetix.geocaching.intro.activities.LocationPromptActivity
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheEntity
import com.pridetix.geocaching.intro.database.geocaches.isStateFlagged
import com.pridetix.geocaching.intro.geocache.model.SortingOption
import com.pridetix.geocaching.intro.mainmap.map.MapBoundsResult
import com.pridetix.geocaching.intro.mainmap.map.MapMode
import com.pridetix.geocaching.intro.mainmap.map.SharedMapViewModel
import com.pridetix.geocaching.intro.profile.ProfileInfoDialog
import com.pridetix.geocaching.intro.util.*
import app.ui.binding.GeocacheListBinding
import app.state.CacheDownloader
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.pridetix.geocaching.intro.main.MainActivityView
import com.pridetix.geocaching.intro.mainmap.map.MapFragmentDirections
import com.pridetix.geocaching.intro.mainmap.map.MapNavDirections
import androidx.navigation.ActionOnlyNavDirections
import app.map.pins.code
import com.pridetix.geocaching.intro.mainmap.listview.ListItem.GeocacheListItem
import app.permissions.PermissionGroup
import app.permissions.PermissionRequester
import app.permissions.hasLocationPermissions
import app.map.pins.MapItem
import app.map.pins.Pinnable
import app.prefs.FilterPreferences
import app.prefs.UserMapPrefs
import app.prefs.UserPrefs
import app.remoteconfig.RemoteConfigDebugPrefs
import app.dialogs.SortByDialogFragment

class GeocacheListFragment : BaseFragment() {
    /**
     * These fields are set by AppComponentHolder.component.inject in onCreate, so none of them may
     * be read before that call, including vmfactory through the view model delegate.
     */
    @Inject
    lateinit var userSharedPrefs: UserPrefs

    @Inject
    lateinit var userMapPrefs: UserMapPrefs

    @Inject
    lateinit var analyticsRepo: AnalyticsRepo

    @Inject
    lateinit var prefsStore: RemoteConfigDebugPrefs

    @Inject
    lateinit var vmfactory: ViewModelProvider.Factory

    @Inject
    lateinit var filterSharedPrefs: FilterPreferences

    /**
     * Assigned in onCreateView, and reading it earlier throws because it is lateinit.
     */
    lateinit var binding: GeocacheListBinding
    private val permissionHelper = PermissionRequester.fromFragment(this)
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Built on first use without synchronisation. Construction reads sharedMapViewModel.user, so
     * the first access must come after injection; onCreateView makes it on the main thread. The
     * adapter is a fragment field, so it outlives any single view and is attached again to each
     * new recycler.
     */
    private val listAdapter by lazy(LazyThreadSafetyMode.NONE) {
        createListAdapter()
    }

    // Sentinel meaning that no viewport bounds are known yet
    private val emptyBounds = LatLngBounds(LatLng(0.0, 0.0), LatLng(0.0, 0.0))

    /**
     * The bounds collector in onCreate writes this, and the map item collector reads it on
     * Dispatchers.Default, taking one snapshot per emission.
     */
    private var currentBounds = emptyBounds

    /**
     * Scoped to the activity, so the map screen sees the same instance and its mapItems and
     * bounds. The factory is the injected vmfactory, so the first access must come after inject.
     */
    private val sharedMapViewModel: SharedMapViewModel by viewModels(
        ownerProducer = ::getActivityStoreOwner,
        factoryProducer = ::getViewModelFactory
    )

    /**
     * Set to true the first time a cache passes filterPinnables.
     */
    private var hasPinnedCache = false

    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment is created. Results go to onLocationSettingsResult.
     */
    private val locationSettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onLocationSettingsResult(it)
        }
    /**
     * Child scope that lives from onResume to onPause and holds the three jobs started by
     * launchResumeJobs.
     */
    private var resumedScope: CoroutineScope? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        AppComponentHolder.component.inject(this)

        lifecycleScope.launch {
            // Collection stops when the fragment stops and restarts on each start. An Unknown
            // result keeps the last known bounds.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                sharedMapViewModel.mapBoundsFlow.collect {
                    when (it) {
                        is MapBoundsResult.Success -> currentBounds = it.bounds
                        is MapBoundsResult.Unknown -> {
                        }
                    }
                }
            }
        }

        // Handles the result of the ProfileInfoDialog shown by showOnboardingOrDetails. If the
        // bundle has no ref code, nothing happens.
        setFragmentResultListener("OnboardingDialog.NAVIGATE_TO_CACHE_DETAILS") { _, bundle ->
            bundle.getString("OnboardingDialog.REF_CODE")?.let {
                navigateToDirection(
                    MapFragmentDirections.toCacheDetails(
                        it,
                        "Viewport List"
                    )
                )
            }
        }

        // Receives the choice from the SortByDialogFragment opened by tapping the info row in
        // itemClickListener.
        setFragmentResultListener("SortByDialogFragment.SORTING_OPTIONS") { _, bundle ->
            val value = bundle.getInt("SortByDialogFragment.SORTING_OPTIONS")
            // The int is turned back into a SortingOption with SortingOption.fromLabelResId.
            onSortingOptionSelected(SortingOption.fromLabelResId(value))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = GeocacheListBinding.inflate(inflater, container, false)

        binding.recycler.let {
            it.adapter = listAdapter
            it.addHorizontalDivider()
        }

        this.binding = binding

        (requireActivity() as MainActivityView).setBottomNavVisible(true)

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Cancelling stops the map item, download state and analytics jobs, so no list updates
        // arrive while paused.
        resumedScope?.cancel("Cancelling resumedScope; pausing GeocachingListFrag")
    }

    override fun onResume() {
        super.onResume()

        // Jobs in this scope are cancelled again in onPause()
        resumedScope = lifecycleScope.createChildScope {
            // Every collector is launched in the child scope, so a single cancel in onPause ends
            // all of them.
            launchResumeJobs(this)
        }

        // Refresh the options menu when the view model asks for it
        sharedMapViewModel.refreshFilteredState {
            // runOnUiThread moves the invalidation to the main thread whatever thread calls back,
            // and the safe calls skip it once the fragment is detached.
            activity?.runOnUiThread { activity?.invalidateOptionsMenu() }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        sharedMapViewModel.saveMapMode(outState)
        // The empty sentinel is saved as it is when no viewport bounds have arrived yet.
        outState.putParcelable("GeocacheListFragment.SAVED_STATE_BOUNDS", currentBounds)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            // Only a parcel of type MapMode.Prefab is copied into CacheDownloader.mapMode here.
            savedInstanceState.getParcelable<MapMode.Prefab>("MapFrag.MAP_MODE")?.let {
                CacheDownloader.mapMode = it
            }
            savedInstanceState.getParcelable<LatLngBounds>("GeocacheListFragment.SAVED_STATE_BOUNDS")?.let {
                // Restored bounds are handed to the shared view model instead of being written to
                // currentBounds directly.
                sharedMapViewModel.onBoundsChanged(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val menuProvider = object : MenuProvider {
            override fun onPrepareMenu(menu: Menu) {
                super.onPrepareMenu(menu)

                val filterOption = menu.findItem(R.id.menu_item_filter)
                // The filter entry shows only in FlagMode and only for premium users.
                filterOption?.isVisible = CacheDownloader.mapMode is MapMode.FlagMode &&
                    sharedMapViewModel.user.isPremium

                // Share, add-selected and list-view entries are hidden on this screen; the map
                // entry is shown instead.
                menu.findItem(R.id.menu_item_share)?.isVisible = false
                menu.findItem(R.id.menu_item_add_selected)?.isVisible = false
                menu.findItem(R.id.menu_item_list_view)?.isVisible = false
                // Visibility depends on every loaded map item, not just the rows that pass the
                // viewport and pinnable filters.
                menu.findItem(R.id.menu_item_add_all_to_list)?.isVisible =
                    sharedMapViewModel.mapItems.value.isNotEmpty()
                menu.findItem(R.id.menu_item_map)?.isVisible = true
                // The icon follows the current value of filtersAppliedFlow. The
                // refreshFilteredState callback in onResume invalidates the menu so this runs
                // again.
                menu.findItem(R.id.menu_item_filter).setIcon(
                    if (sharedMapViewModel.filtersAppliedFlow.value) {
                        R.drawable.filter_selected
                    } else {
                        R.drawable.filter_unselected
                    }
                )
            }

            override fun onMenuItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.menu_item_search -> {
                        navigateToDirection(
                            MapFragmentDirections.toSearchLanding()
                        )
                    }
                    R.id.menu_item_filter -> {
                        // The open-filters event is logged before navigation, whatever the user's
                        // premium status.
                        analyticsRepo.logOpenFilters()
                        if (sharedMapViewModel.user.isPremium) {
                            navigateToDirection(
                                MapNavDirections.toFiltersNavGraph()
                            )
                        } else {
                            navigateToDirection(
                                MapNavDirections.toFiltersNavGraph()
                            )
                        }
                    }
                    R.id.menu_item_add_all_to_list -> {
                        // The view model passes back the ref codes to add, and the list screen
                        // opens with "Map" as its source.
                        sharedMapViewModel.addVisibleCachesToList(requireActivity()) { codes ->
                            navigateToDirection(
                                MapFragmentDirections.toAddGeocacheToListActivityWithCacheList(
                                    "Map",
                                    codes
                                )
                            )
                        }
                    }
                    R.id.menu_item_map -> {
                        navigateToDirection(
                            ActionOnlyNavDirections(R.id.mapDeciderFragment)
                        )
                    }
                    else -> {
                    }
                }
                // Returns true for every item, so unmatched ids are also reported as handled.
                return true
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_map_view, menu)
            }
        }

        // Tied to the view lifecycle and active only while RESUMED, so the provider is removed
        // when the view is destroyed.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    private fun onSortingOptionSelected(sortingOption: SortingOption) {
        // Distance sorting needs both location permission and enabled location. If either is
        // missing, LocationPromptActivity is launched and the sort is applied later in
        // onLocationReceived.
        if (sortingOption == SortingOption.DISTANCE) {
            permissionHelper.withPermissions(PermissionGroup.Location)
                .request { granted ->
                    if (granted && isLocationEnabled()) {
                        // Choosing the option already stored does nothing.
                        if (sortingOption != userSharedPrefs.geocacheSort) {
                            userSharedPrefs.geocacheSort = sortingOption
                            // The count leaves out the info header row. For example, a header plus
                            // 12 caches gives itemCount 13 and the text for 12 caches.
                            listAdapter.resort(
                                sortingOption,
                                resources.getQuantityString(
                                    R.plurals.s_caches_in_area,
                                    listAdapter.itemCount - 1,
                                    listAdapter.itemCount - 1
                                )
                            )
                        }
                    } else {
                        locationSettingsLauncher.launch(
                            LocationPromptActivity.createIntent(requireContext(), false, false)
                        )
                    }
                }
        } else {
            if (sortingOption != userSharedPrefs.geocacheSort) {
                userSharedPrefs.geocacheSort = sortingOption
                listAdapter.resort(
                    sortingOption,
                    resources.getQuantityString(
                        R.plurals.s_caches_in_area,
                        listAdapter.itemCount - 1,
                        listAdapter.itemCount - 1
                    )
                )
            }
        }
    }

    private fun launchResumeJobs(resumedScope: CoroutineScope) {
        // Register map item observer
        resumedScope.launch(Dispatchers.Default) {
            // A change in bounds alone does not run this again; only a new mapItems emission does.
            sharedMapViewModel.mapItems
                .collect { items ->
                    val bounds = currentBounds
                    val pins = filterPinnables(
                        items.asSequence().filterIsInstance<Pinnable>().filterWithin(if (bounds == emptyBounds) null else bounds)
                    ).map { it.toListItem() }
                    // The sort preference is read again on each emission, so a change made in the
                    // dialog applies to the next batch.
                    sortAndSubmitItems(pins, userSharedPrefs.geocacheSort)
                }
        }

        // Runs on Main because updateListState touches the adapter directly.
        resumedScope.launch(Dispatchers.Main) {
            CacheDownloader.downloadState
                .collect {
                    updateListState(it)
                }
        }

        resumedScope.launch(Dispatchers.Main) {
            // Logged once per resume, using the filter state and the centre of whatever bounds are
            // known at that moment.
            AnalyticsLogger.logViewViewportCacheList(
                requireActivity(),
                filterSharedPrefs.loadFilterState().isFiltered().booleanToOnOff(),
                currentBounds.center.longitude,
                currentBounds.center.latitude
            )
        }
    }

    /**
     * InProgress replaces the whole list with one loading row. An error only rewrites the header
     * and keeps the current rows. Any other state may trigger a reload that depends on the map
     * mode.
     */
    private fun updateListState(downloadState: CacheDownloader.CacheDownloadState) =
        when (downloadState) {
            is CacheDownloader.CacheDownloadState.InProgress -> {
                listAdapter.submitItems(
                    listOf(
                        ListItem.InfoListItem(
                            userSharedPrefs.geocacheSort,
                            getString(R.string.loading_geocaches)
                        )
                    )
                )
            }
            is CacheDownloader.CacheDownloadState.Error -> {
                listAdapter.updateSortHeader(
                    getString(
                        when (downloadState) {
                            is CacheDownloader.CacheDownloadState.Error.Offline -> R.string.error_connection
                            else -> R.string.error_general
                        }
                    ),
                    userSharedPrefs.geocacheSort
                )
            }
            else -> {
                // Read before any load starts, so it shows whether the view model had items when
                // this state arrived.
                val shouldAddEmptyHeader = sharedMapViewModel.mapItems.value.isEmpty()
                // FlagMode always reloads around the saved camera position. Prefab loads only when
                // nothing has been loaded yet. PrefabMode does nothing.
                when (val mapMode = CacheDownloader.mapMode) {
                    is MapMode.FlagMode -> {
                        sharedMapViewModel.loadMapItems(
                            mapMode,
                            userMapPrefs.cameraPosition
                        )
                    }
                    is MapMode.Prefab -> {
                        if (shouldAddEmptyHeader) {
                            sharedMapViewModel.loadPrefabItems(mapMode)
                        }
                    }
                    is MapMode.PrefabMode -> {
                    }
                }
                // Gives the else branch a Unit value, like the other branches of the expression
                // body.
                Unit
            }
        }

    private fun onLocationSettingsResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == RESULT_OK) {
            // Only RESULT_OK goes on to read the last location. The sort is applied in
            // onLocationReceived once the location arrives.
            try {
                fusedLocationClient.lastLocation
                    .addOnSuccessListener(::onLocationReceived)
            } catch (e: SecurityException) {
                // Without location permission the sort stays unchanged
            }
        } else if (activityResult.resultCode == RESULT_CANCELED) {
            // On a cancelled prompt the user is told the location could not be found. Any other
            // result code is ignored.
            Toast.makeText(
                requireContext(), R.string.cannot_detect_location,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun onLocationReceived(location: Location?) {
        // A null location clears selectedLatLng, but the sort still switches to DISTANCE below.
        CacheDownloader.selectedLatLng = location?.toLatLng()
        userSharedPrefs.geocacheSort = SortingOption.DISTANCE
        // Uses the same header count rule as onSortingOptionSelected, with itemCount minus the
        // header row.
        listAdapter.resort(
            SortingOption.DISTANCE,
            resources.getQuantityString(
                R.plurals.s_caches_in_area,
                listAdapter.itemCount - 1,
                listAdapter.itemCount - 1
            )
        )
    }

    private fun createListAdapter() =
        GeocacheListAdapter(sharedMapViewModel.user, ::itemClickListener)

    private fun itemClickListener(listItem: ListItem) {
        // Adventures open the leaving-app dialog with their deep link. Caches go to onboarding or
        // details. The info row opens sorting for premium users and the upsell screen for others.
        // Both item kinds store CacheDownloader.destination first.
        when (listItem) {
            is GeocacheListItem.AdventureListItem -> {
                CacheDownloader.destination = (
                    CacheDownloader.Destination.Adventure(
                        MapItem.Adventure(listItem.entity).code,
                        listItem.location,
                        listItem.entity.deeplink
                    )
                )
                showLeavingAppDialog(requireContext(), listItem.entity.deeplink)
            }
            is GeocacheListItem.CacheListItem -> {
                CacheDownloader.destination = (
                    CacheDownloader.Destination.Cache(
                        listItem.cache.data.liteGeocache.refCode,
                        listItem.location,
                        listItem.name
                    )
                )
                showOnboardingOrDetails(listItem.cache.data.liteGeocache, listItem.cache.data.isStateFlagged)
            }
            is ListItem.InfoListItem -> {
                if (sharedMapViewModel.user.isPremium) {
                    // The availability flag works out to isLabCacheSelected or noneChecked. For
                    // example, lab caches off with one cache type checked gives false.
                    SortByDialogFragment.newInstance(
                        userSharedPrefs.geocacheSort,
                        SortingOption.getAvailableOptions(
                            filterSharedPrefs.isLabCacheSelected ||
                                (!filterSharedPrefs.isLabCacheSelected && filterSharedPrefs.cacheTypes.noneChecked())
                        )
                    ).show(parentFragmentManager, "sortByDialog")
                } else {
                    navigateToDirection(
                        MapFragmentDirections.toPremiumUpsellActivity("Sort")
                    )
                }
            }
        }
    }

    /**
     * Both are passed as producers to the viewModels delegate, so they run only on the view
     * model's first access.
     */
    private fun getActivityStoreOwner() = requireActivity()
    private fun getViewModelFactory() = vmfactory

    private suspend fun sortAndSubmitItems(pins: Sequence<GeocacheListItem>, sort: SortingOption) {
        // A mutable list of ListItem lets the info header be put in front of the cache rows.
        val sortedItems = pins.sortItems(sort).toMutableList<ListItem>()

        // Nothing to show for a pending nearby-caches deep link: load caches around the user,
        // or around a fixed default location without location permission
        if (sortedItems.isEmpty() && DeepLinkState.consumeNearbyCachesList()) {
            if (requireContext().hasLocationPermissions()) {
                // The last location is delivered later to onMapLocationReceived.
                fusedLocationClient.lastLocation
                    .addOnSuccessListener(::onMapLocationReceived)
            } else {
                sharedMapViewModel.tryLoadCaches(LatLng(47.648967, -122.348117))
            }
        }

        val status =
            // non-premium users see the upsell copy instead of the cache count
            if (!sharedMapViewModel.user.isPremium) {
                getString(R.string.filter_upsell_copy)
            } else {
                // For example, 3 sorted caches pick the plural form for 3 and format it with 3.
                resources.getQuantityString(
                    R.plurals.s_caches_in_area,
                    sortedItems.size,
                    sortedItems.size
                )
            }

        // The header is always the first row, which is why the other count calculations subtract
        // one from itemCount.
        val items = sortedItems.prependItem(ListItem.InfoListItem(sort, status))

        // This collector runs on Dispatchers.Default, so the submit has to move to Main.
        withContext(Dispatchers.Main) {
            listAdapter.submitItems(items)
        }
    }

    private fun onMapLocationReceived(location: Location?) {
        // A null last location uses the same fixed coordinates as the path without permission.
        sharedMapViewModel.tryLoadCaches(location?.toLatLng() ?: LatLng(47.648967, -122.348117))
    }

    private fun filterPinnables(pinnables: Sequence<Pinnable>): Sequence<Pinnable> =
        pinnables.filter { pinnable ->
            when (pinnable) {
                is MapItem.Cache -> {
                    // isVisibleToUser is true for a locked cache (as in the map tray), so a cache fits when it is false.
                    val didFit = !pinnable.data.isVisibleToUser(sharedMapViewModel.user)
                    if (didFit) hasPinnedCache = true
                    didFit
                }
                is MapItem.Adventure -> false
                else -> false
            }
        }

    private fun showOnboardingOrDetails(cache: LiteGeocacheEntity, flagged: Boolean) {
        // Onboarding is shown only when the cache type still needs it and the cache is flagged.
        // The dialog's result returns through the listener registered in onCreate.
        if (sharedMapViewModel.onboardingFlags.shouldShowOnboarding(cache.cacheType) && flagged) {
            ProfileInfoDialog.newInstanceWithRefCode(cache.cacheType.name, "Viewport List", cache.refCode)
                .show(parentFragmentManager, "OnboardingDialog")
        } else {
            navigateToDirection(
                MapFragmentDirections.toCacheDetails(cache.refCode, "Viewport List")
            )
        }
    }

    companion object
}
