/*
 * Shows the user's hidden geocaches in three Compose tabs (published, unpublished, saved
 * coordinates) and sends every interaction those tabs emit through handleAction, which turns it
 * into navigation, a dialog or a sort change. Navigation arguments set the starting tab and the
 * top bar variant, and can trigger an immediate jump to the edit screen. The view model is the
 * shared state: tabInfoFlow selects the tab, and its hide-disabled, failure and
 * eligibility-loading flows drive the UI. Sorting by distance or activity needs location
 * permission and enabled location services; otherwise a location prompt activity runs, and its
 * result retries the sort after reading the last known location.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.LocationPromptActivity
import com.pridetix.geocaching.intro.activities.StaticLayoutActivity
import com.pridetix.geocaching.intro.appComponent
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity2
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.profile.ProfileFragmentArgs
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawTabGroup
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.BackTopBar
import com.pridetix.geocaching.intro.ui.compose.EndOfPagesError
import com.pridetix.geocaching.intro.ui.compose.OKAlertDialog
import com.pridetix.geocaching.intro.ui.compose.OkDialog
import com.pridetix.geocaching.intro.ui.compose.themeColor
import com.pridetix.geocaching.intro.util.DialogDetails
import com.pridetix.geocaching.intro.util.rippleClickable
import com.pridetix.geocaching.intro.util.isLocationEnabled
import com.pridetix.geocaching.intro.util.navigateToAction
import com.pridetix.geocaching.intro.util.navigateToDirection
import com.pridetix.geocaching.intro.util.navigateToResId
import com.pridetix.geocaching.intro.util.setUpActionBar
import com.pridetix.geocaching.intro.util.showDialog
import com.pridetix.geocaching.intro.util.showLeavingAppDialog
import com.pridetix.geocaching.intro.util.toLatLng
import com.pridetix.geocaching.intro.validation.ValidationReminderActivity
import com.pridetix.geocaching.intro.fragments.BaseFragment
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.state.CacheDownloader
import app.permissions.PermissionGroup
import app.permissions.PermissionRequester

/**
 * Dependencies are injected in onAttach, before onCreate first reads viewModel, so the lazy
 * factory lookup always finds viewModelFactory set.
 */
class HidesListFragment : BaseFragment() {

    companion object

    /**
     * The viewModels delegate reads viewModelFactory on first access only, so any read before
     * onAttach would hit an uninitialized lateinit field.
     */
    private val viewModel: HidesViewModel by viewModels { viewModelFactory }

    /**
     * Assigned in onCreate and used only in the settingsLauncher callback, which can only fire
     * after that point.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Backed by Compose snapshot state, so writes from click handlers or handleAction recompose
     * HidesScreen; true overlays the hide options menu.
     */
    private var isOptionsVisible by mutableStateOf(false)
    /**
     * Set by openHideCache when the hide limit is reached and cleared when the alert is dismissed.
     */
    private var isLimitDialogVisible by mutableStateOf(false)

    private val permissionHelper = PermissionRequester.fromFragment(this)

    override fun onAttach(context: Context) {
        // Runs before super.onAttach so the injected factory is ready for anything the superclass
        // or a later lifecycle step touches.
        appComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Priority for the starting tab: an explicit openCoordinatesTab argument writes the flow
        // directly; otherwise arriving from the hides tab forces selectCoordinatesTab(false);
        // otherwise fromCoordsPage decides. For example, fromHidesTab true and fromCoordsPage true
        // still give selectCoordinatesTab(false). This runs on each onCreate, and requireArguments
        // throws if the fragment has no argument bundle.
        if (requireArguments().getBoolean("openCoordinatesTab", false)) {
            viewModel.tabInfoFlow.value = HidesTabInfo.COORDINATES
        } else if (isFromHidesTab) {
            viewModel.selectCoordinatesTab(false)
        } else {
            viewModel.selectCoordinatesTab(isFromCoordsPage)
        }

        // Obtained here rather than in a field initializer because requireContext needs the
        // fragment to be attached.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())

        lifecycleScope.launch {
            // The block runs each time the fragment reaches STARTED and is cancelled when it
            // stops, so eligibility and the saved sort are reloaded on every return to this
            // screen.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loadHideEligibility()
                // The published pager waits for a sort; hand it the saved one.
                viewModel.getCurrentHideSortOptions()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The returned view is a ComposeView; the visibility flags are fragment fields, so they
        // survive view recreation while this fragment instance lives.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                HidesScreen()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, including on coming back from any activity or fragment that
        // handleAction opened.
        viewModel.clearPagingSources()
    }

    override fun onStart() {
        super.onStart()
        // The host activity's action bar is hidden while this fragment is started, because the
        // Compose Scaffold draws its own top bar; onStop shows it again for other screens in the
        // same activity.
        requireActivity().setUpActionBar { hide() }
    }

    override fun onStop() {
        super.onStop()
        requireActivity().setUpActionBar { show() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // isEdit falls back to false when either the arguments bundle or the key is missing.
        val editCacheCode = arguments?.getString("editCacheCode")
        val isEdit = arguments?.getBoolean("isEdit", false) ?: false
        if (editCacheCode != null) {
            // The key is removed before navigating, so recreating the view does not repeat the
            // jump to the hide screen.
            arguments?.remove("editCacheCode")

            // Without the experimental flag the user sees the validation reminder instead of the
            // hide screen.
            if (!viewModel.experimentalEnabled) {
                val intent = ValidationReminderActivity.createIntent(requireContext())
                startActivity(intent)
            } else {
                val bundle = Bundle()
                bundle.putString("editCacheCode", editCacheCode)
                bundle.putBoolean("isEdit", isEdit)
                navigateToResId(R.id.toHideCacheFragment, bundle)
            }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun HidesScreen() {
        // needsValidation is read inside the click lambdas, so the value current at click time
        // decides between the reminder and the view model's chosen screen.
        val needsValidation by viewModel.getHidesDisabledFlow().collectAsState()
        val failure by viewModel.getDeleteFailureFlow().collectAsState()

        Box(modifier = Modifier.fillMaxSize()) {
            // A non-null failure replaces the whole Scaffold with an error whose retry reloads
            // hide eligibility; the overlays below still draw on top.
            if (failure != null) {
                EndOfPagesError(onRetryClick = { viewModel.loadHideEligibility() })
            } else {
                // Two top bar variants: from the hides tab, a title-less TopAppBar; otherwise a
                // BackTopBar whose title depends on fromMainMap and whose back arrow goes through
                // the activity's back dispatcher. Both show the same add button, only when
                // experimentalEnabled.
                Scaffold(
                    topBar = {
                        if (isFromHidesTab) {
                            TopAppBar(
                                title = {},
                                actions = {
                                    if (viewModel.experimentalEnabled) {
                                        Image(
                                            painter = painterResource(R.drawable.add),
                                            contentDescription = stringResource(R.string.hide_a_geocache),
                                            modifier = Modifier
                                                .padding(end = 14.dp)
                                                .rippleClickable(false) {
                                                    if (needsValidation) {
                                                        val intent = ValidationReminderActivity.createIntent(requireContext())
                                                        startActivity(intent)
                                                    } else {
                                                        // The view model picks which interaction the add
                                                        // button triggers, and it is routed like any tab
                                                        // interaction.
                                                        handleAction(viewModel.getScreen())
                                                    }
                                                },
                                        )
                                    }
                                },
                                colors = TopAppBarDefaults.topAppBarColors(
                                    containerColor = themeColor(AppTheme.colors.toolbarColor),
                                    titleContentColor = themeColor(AppTheme.colors.toolbarTextColor),
                                ),
                            )
                        } else {
                            BackTopBar(
                                stringResource(
                                    if (isFromMainMap) R.string.hide_a_geocache else R.string.profile_hides_title
                                ),
                                { requireActivity().onBackPressedDispatcher.onBackPressed() },
                                actions = {
                                    if (viewModel.experimentalEnabled) {
                                        Image(
                                            painter = painterResource(R.drawable.add),
                                            contentDescription = stringResource(R.string.hide_a_geocache),
                                            modifier = Modifier
                                                .padding(end = 14.dp)
                                                .rippleClickable(false) {
                                                    if (needsValidation) {
                                                        val intent = ValidationReminderActivity.createIntent(requireContext())
                                                        startActivity(intent)
                                                    } else {
                                                        handleAction(viewModel.getScreen())
                                                    }
                                                },
                                        )
                                    }
                                },
                            )
                        }
                    }
                ) { innerPadding ->
                    DrawHidesContent(innerPadding)
                }
            }

            // The menu overlays the Scaffold inside the Box, and isLoading is only collected while
            // it is shown.
            if (isOptionsVisible) {
                val isLoading by viewModel.getEligibilityLoadingFlow().collectAsState()
                DrawHideOptionsMenu(
                    isLoading,
                    { viewModel.loadHideEligibility() },
                    { isOptionsVisible = false },
                    { selectedIndex ->
                        isOptionsVisible = false
                        // Each choice hides the menu first. Index 0 opens the coordinate
                        // collector, 1 opens the hide flow with openTypeOnStart true, 2 shows the
                        // unsupported-type dialog; any other index only closes the menu.
                        when (selectedIndex) {
                            0 -> handleAction(FindsListInteraction.ToCoordinateCollector)
                            1 -> openHideCache(true)
                            2 -> handleAction(FindsListInteraction.ToEventTypeDialog)
                        }
                    },
                    {
                        // The error path closes the menu before showing the generic dialog, so the
                        // two never overlap.
                        isOptionsVisible = false
                        showDialog(requireContext(), DialogDetails.SOMETHING_WENT_WRONG)
                    },
                )
            }

            // Drawn after the Scaffold, so the alert sits above the list; dismissing resets the
            // flag, and openHideCache can set it again.
            if (isLimitDialogVisible) {
                OKAlertDialog(
                    title = stringResource(R.string.hiding_limit_reached),
                    message = stringResource(R.string.too_many_saved_owned_unpublished_caches),
                    onDismiss = { isLimitDialogVisible = false },
                )
            }
        }
    }

    @Composable
    private fun DrawHidesContent(innerPadding: PaddingValues) {
        // Collected as state, so any write to tabInfoFlow, from a tab click, onCreate or the view
        // model, recomposes the when block below.
        val selectedTab by viewModel.tabInfoFlow.collectAsState()
        // Tab order is fixed as published, unpublished, coordinates. Tab clicks write tabInfoFlow
        // directly, bypassing selectCoordinatesTab.
        val pagerOptions = buildList {
            add(HidesTabInfo.PUBLISHED)
            add(HidesTabInfo.UNPUBLISHED)
            add(HidesTabInfo.COORDINATES)
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(themeColor(AppTheme.colors.backgroundColor))
                .padding(innerPadding)
        ) {
            DrawTabGroup(pagerOptions, selectedTab, { hidesTabInfo -> viewModel.tabInfoFlow.value = hidesTabInfo })
            // The three branches cover every tab value. Each tab's content is drawn by the view
            // model, and every interaction it emits is routed through handleAction.
            when (selectedTab) {
                HidesTabInfo.PUBLISHED -> {
                    viewModel.DrawPublishedHides(innerPadding, isFromHidesTab) { handleAction(it) }
                }
                HidesTabInfo.UNPUBLISHED -> {
                    viewModel.DrawUnpublishedHides(
                        isFromHidesTab
                    ) { handleAction(it) }
                }

                HidesTabInfo.COORDINATES -> {
                    // isSelectingCoordinate defaults to false when the argument is absent.
                    viewModel.DrawCoordinatesScreen(
                        isSelectingCoordinate,
                        isFromHidesTab,
                    ) { handleAction(it) }
                }
            }
        }
    }

    /**
     * DISTANCE and ACTIVE need location permission plus enabled location services; with both, the
     * sort is applied in a coroutine. Otherwise the location prompt activity opens. Any other
     * option is applied directly without a permission check. Example: the user picks ACTIVE and
     * denies permission, so the prompt opens; if it returns RESULT_OK, the callback retries with
     * DISTANCE.
     */
    private fun updateHidesSortByState(sortBy: HidesSortOptions) {
        if (sortBy == HidesSortOptions.DISTANCE || sortBy == HidesSortOptions.ACTIVE) {
            permissionHelper.withPermissions(PermissionGroup.Location)
                .request { granted ->
                    if (granted && isLocationEnabled()) {
                        lifecycleScope.launch {
                            viewModel.setSortOptions(sortBy)
                        }
                    } else {
                        settingsLauncher.launch(LocationPromptActivity.createIntent(requireContext(), false, false))
                    }
                }
        } else {
            lifecycleScope.launch {
                viewModel.setSortOptions(sortBy)
            }
        }
    }

    /**
     * Registered during field initialization, which the Activity Result API requires before the
     * fragment is created. On RESULT_OK the last known location, or null if none, is stored in
     * CacheDownloader.selectedLatLng, and then the permission check runs again with DISTANCE,
     * whichever option started the prompt. RESULT_CANCELED shows a toast, and any other result
     * code does nothing.
     */
    private val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                try {
                    fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                        CacheDownloader.selectedLatLng = location?.toLatLng()
                        updateHidesSortByState(HidesSortOptions.DISTANCE)
                    }
                } catch (e: SecurityException) {
                    // Without location permission the sort order stays unchanged.
                }
            } else if (result.resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(context, R.string.cannot_detect_location, Toast.LENGTH_LONG).show()
            }
        }

    /**
     * Central dispatcher for interactions from the top bar, the options menu and all three tabs;
     * interactions not listed fall through to the empty else branch.
     */
    private fun handleAction(action: FindsListInteraction) {
        when (action) {
            FindsListInteraction.ToOfflineDialog -> {
                showSortingOfflineDialog()
            }
            is FindsListInteraction.ToCacheCode -> {
                // The bundle carries only editCacheCode, so the hide screen opens for that
                // existing cache.
                navigateToHide(action.code)
            }
            is FindsListInteraction.SortHides -> {
                updateHidesSortByState(action.option)
            }
            is FindsListInteraction.ToCache -> {
                // The cache code goes to the detail activity, tagged with this fragment's source
                // label.
                navigateToCacheDetails(action.code)
            }
            is FindsListInteraction.OpenLink -> {
                showLeavingAppDialog(requireContext(), action.link)
            }
            is FindsListInteraction.ToHelpCenter -> {
                openWhenYouFindInfo()
            }
            is FindsListInteraction.ToMainMap -> {
                openMainActivity()
            }
            is FindsListInteraction.ToHideCache -> {
                openHideCache(true)
            }
            is FindsListInteraction.ToNewCacheSelectionDialog -> {
                // Reads the flow's current value at call time; hides-disabled users get the
                // validation reminder instead of the options menu.
                if (viewModel.getHidesDisabledFlow().value) {
                    val intent = ValidationReminderActivity.createIntent(requireContext())
                    startActivity(intent)
                } else {
                    isOptionsVisible = true
                }
            }
            is FindsListInteraction.PremiumUpsellShown -> {
                // The interaction's source value is passed through to the upsell destination
                // unchanged.
                navigateToDirection(HidesUpsellDirections.toUpsellFrag(action.source))
            }
            is FindsListInteraction.ToCoordinateCollector -> {
                val bundle = Bundle()
                // The caller's isSelectingCoordinate value is forwarded, and
                // openCoordinatesTabOnSave is always true from here.
                bundle.putBoolean("isSelectingCoordinate", isSelectingCoordinate)
                bundle.putBoolean("openCoordinatesTabOnSave", true)
                navigateToResId(R.id.toCoordinateMapFragment, bundle)
            }
            FindsListInteraction.ToEventTypeDialog -> {
                showDialog(requireContext(), DialogDetails.UNSUPPORTED_TYPE)
            }
            else -> {
                // The remaining interactions need no handling here.
            }
        }
    }

    private fun showSortingOfflineDialog() {
        val dialogFragment = OkDialog.newInstance(
            R.string.sorting_not_available_offline,
            R.string.you_are_offline
        )
        // Shown through childFragmentManager, so the dialog belongs to this fragment under the tag
        // okDialog.
        dialogFragment.show(childFragmentManager, "okDialog")
    }

    private fun navigateToCacheDetails(cacheId: String) {
        // The string argument identifies this screen to the detail activity.
        startActivity(GeocacheDetailsActivity2.createIntent(requireContext(), cacheId, "HidesListFrag"))
    }

    private fun openGeocacheDetails(cacheId: String) {
        startActivity(GeocacheDetailsActivity.createIntent(requireContext(), cacheId, "HidesListFrag"))
    }

    private fun openWhenYouFindInfo() {
        startActivity(StaticLayoutActivity.createIntent(requireContext(), R.string.when_you_find_a_geocache, R.layout.activity_find_geocache))
    }

    private fun openMainActivity() {
        startActivity(MainActivity.createIntent(requireContext(), true))
    }

    private fun navigateToHide(code: String) {
        navigateToResId(R.id.toHideCacheFragment, Bundle().apply { putString("editCacheCode", code) })
    }

    /**
     * The checks run in a fixed order: experimental flag off leads to the validation reminder, the
     * hide limit reached shows the limit dialog, missing location info leads to the home location
     * screen, and only then does the hide screen open. For example, with the flag on, the limit
     * not reached and locationInfo false, the user lands on the home location screen. type becomes
     * openTypeOnStart, and fromMainMap is forwarded.
     */
    fun openHideCache(type: Boolean) {
        if (!viewModel.experimentalEnabled) {
            val intent = ValidationReminderActivity.createIntent(requireContext())
            startActivity(intent)
        } else if (viewModel.isHidesLimitReached()) {
            isLimitDialogVisible = true
        } else if (!viewModel.locationInfo()) {
            navigateToAction(R.id.action_global_toHomeLocationFragment)
        } else {
            val bundle = Bundle()
            bundle.putBoolean("openTypeOnStart", type)
            bundle.putBoolean("fromMainMap", isFromMainMap)
            navigateToResId(R.id.toHideCacheFragment, bundle)
        }
    }

    /**
     * These flags are read lazily on first use. A missing key yields false, but requireArguments
     * throws if the fragment has no arguments.
     */
    private val isFromHidesTab by lazy {
        requireArguments().getBoolean("fromHidesTab")
    }

    private val isFromMainMap by lazy {
        requireArguments().getBoolean("fromMainMap")
    }

    private val isFromCoordsPage by lazy {
        requireArguments().getBoolean("fromCoordsPage")
    }

    /**
     * Unlike the flags above it uses arguments?, so a missing bundle gives false instead of
     * throwing.
     */
    private val isSelectingCoordinate by lazy {
        arguments?.getBoolean("isSelectingCoordinate") ?: false
    }

    private val args by navArgs<ProfileFragmentArgs>()

    /**
     * Set by the injection in onAttach and read by the viewModels delegate.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
}
