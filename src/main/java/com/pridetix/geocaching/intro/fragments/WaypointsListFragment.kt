/*
 * Hosts the Compose waypoints screen for one geocache. The code comes from arguments, the
 * WaypointsViewModel is built by an injected factory, and the screen observes the view model's
 * flows while sending its events back through dispatchAction. Adding or editing a waypoint
 * launches EditWaypointActivity for a result, and its callback always reloads the cache. Injection
 * in onCreate must run before viewModel, and so vmFactory, is first read.
 */
package com.pridetix.geocaching.intro.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.activities.EditWaypointActivity
import com.pridetix.geocaching.intro.geocachedetails.AddWaypoint
import com.pridetix.geocaching.intro.geocachedetails.CacheState
import com.pridetix.geocaching.intro.geocachedetails.ChangeWaypointTab
import com.pridetix.geocaching.intro.geocachedetails.CompleteWaypoint
import com.pridetix.geocaching.intro.geocachedetails.ConfirmDialog
import com.pridetix.geocaching.intro.geocachedetails.DeleteWaypoint
import com.pridetix.geocaching.intro.geocachedetails.DismissDialog
import com.pridetix.geocaching.intro.geocachedetails.EditWaypoint
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsDialogEvent
import com.pridetix.geocaching.intro.geocachedetails.NavigateBack
import com.pridetix.geocaching.intro.geocachedetails.NavigateToWaypoint
import com.pridetix.geocaching.intro.geocachedetails.ToggleWaypointExpand
import com.pridetix.geocaching.intro.geocachedetails.WaypointTab
import com.pridetix.geocaching.intro.geocachedetails.WaypointsViewModel
import com.pridetix.geocaching.intro.util.setUpActionBar
import javax.inject.Inject
import app.fragments.injectors.showWaypointsScreen

class WaypointsListFragment : BaseFragment() {

    @Inject lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Created lazily on first access, which fails if vmFactory has not been injected yet.
     */
    val viewModel: WaypointsViewModel by viewModels { vmFactory }

    val geocacheCode: String by lazy {
        // Throws IllegalStateException on first access if the code argument is missing or null,
        // which newInstance(null) allows.
        checkNotNull(requireArguments().getString(GEOCACHE_CODE_ARGUMENT_KEY))
    }

    /**
     * Registered at construction, as activity result callbacks must be before the fragment is
     * created.
     */
    private val editWaypointContract =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (viewModel.isLoaded) {
                // isLoaded is true only after AddWaypoint, so only an add switches tabs; it is
                // cleared so a later edit result does not.
                viewModel.isLoaded = false
                // Any result other than cancel, including custom codes, shows the user tab.
                if (result.resultCode != Activity.RESULT_CANCELED) {
                    viewModel.selectedTab.value = WaypointTab.USER
                }
            }
            // Runs after both add and edit results, cancelled or not.
            viewModel.loadCache(geocacheCode)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppComponentHolder.component.inject(this)
        (activity as? AppCompatActivity)?.setUpActionBar {
            // The action bar is hidden because the screen draws its own.
            hide()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The Compose content reads the view model, so that access happens at view creation, after
        // injection.
        return ComposeView(requireContext()).apply {
            setContent {
                showWaypointsScreen(
                    state = viewModel.cacheStateFlow,
                    dialogState = viewModel.dialogStateFlow,
                    waypointKeys = viewModel.checkedKeysFlow,
                    currentLatLng = viewModel.latLngFlow,
                    waypointsTab = viewModel.selectedTab,
                    onEvent = ::dispatchAction
                )
            }
        }
    }

    /**
     * Dispatch the user actions from the screen to vm
     */
    private fun dispatchAction(event: GeocacheDetailsDialogEvent) {
        // Every branch only forwards to the view model or the system; the screen state then comes
        // back through the flows.
        when (event) {
            NavigateBack -> {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
            AddWaypoint -> {
                // The event is ignored until the cache has loaded.
                val cache = (viewModel.cacheStateFlow.value as? CacheState.LoadedState)?.cache ?: return
                // Marks the launch as an add so the result callback can select the user tab.
                viewModel.isLoaded = true
                editWaypointContract.launch(
                    EditWaypointActivity.createIntent(requireContext(), cache)
                )
            }
            is CompleteWaypoint -> {
                viewModel.completeWaypoint(event.waypoint, event.newValue)
                if (event.newValue) {
                    // Completing a waypoint also unchecks it; uncompleting leaves its checked
                    // state unchanged.
                    viewModel.uncheckWaypoint(event.waypoint)
                }
            }
            is DeleteWaypoint -> {
                // Deletion only shows a dialog; the delete happens on ConfirmDialog.
                viewModel.showDeleteDialog(event.waypoint)
            }
            is EditWaypoint -> {
                val cache = (viewModel.cacheStateFlow.value as? CacheState.LoadedState)?.cache ?: return
                editWaypointContract.launch(
                    EditWaypointActivity.createIntent(requireContext(), cache)
                        .putExtra("EditWaypointActivity.EXTRA_WAYPOINT_EDIT", event.waypoint)
                )
            }
            is NavigateToWaypoint -> {
                // A null intent means nothing is started.
                viewModel.createNavigationIntent(
                    requireActivity(),
                    geocacheCode,
                    event.waypoint
                )?.also(::startActivity)
            }
            is ToggleWaypointExpand -> viewModel.toggleWaypoint(event.waypoint)
            is DismissDialog -> viewModel.hideDeleteDialog()
            is ConfirmDialog -> {
                // The dialog closes before the delete is requested.
                viewModel.hideDeleteDialog()
                viewModel.deleteWaypoint(event.waypoint)
            }
            is ChangeWaypointTab -> viewModel.selectedTab.value = WaypointTab.fromIndex(event.index)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reloads on every view creation, for example after returning from the back stack.
        viewModel.loadCache(geocacheCode)
    }

    companion object {
        private const val GEOCACHE_CODE_ARGUMENT_KEY =
            "com.pridetix.geocaching.intro.fragments.WaypointFragment.GEOCACHE_CODE"

        @JvmStatic
        fun newInstance(geocacheCode: String?): WaypointsListFragment =
            WaypointsListFragment().apply {
                // The code is stored even when null, deferring the failure to geocacheCode's first
                // access.
                arguments = bundleOf(GEOCACHE_CODE_ARGUMENT_KEY to geocacheCode)
            }
    }
}
