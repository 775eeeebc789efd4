/*
 * Shows a Compose list of waypoints for one geocache. It feeds the view model's state, UI state,
 * title and location into WaypointsScreen, and sends every screen event back through handleEvent.
 * The geocache code is read lazily from the fragment arguments that newInstance sets. Injection in
 * onCreate must run before the view model is first used, because the viewModels delegate reads the
 * injected factory. Waypoints load in onViewCreated and again whenever an editor activity started
 * through activityLauncher returns.
 */
package com.pridetix.geocaching.intro.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.pridetix.geocaching.intro.App
import com.pridetix.geocaching.intro.activities.EditWaypointActivity
import com.pridetix.geocaching.intro.activities.EditWaypointActivity2
import com.pridetix.geocaching.intro.geocachedetails.WaypointsState
import com.pridetix.geocaching.intro.geocachedetails.WaypointsViewModel
import events.Back
import events.Confirm
import events.EditWaypoint
import events.Launch
import events.NewWaypoint
import events.Remove
import events.Select
import events.WaypointTap
import events.WaypointsEvent
import javax.inject.Inject

class WaypointsListFragment2 : IntroBaseFragment() {

    @Inject lateinit var vmFactory: ViewModelProvider.Factory

    private val viewModel: WaypointsViewModel by viewModels { vmFactory }

    /**
     * checkNotNull throws IllegalStateException if the argument is missing. The fragment should
     * therefore be built by newInstance, which writes the same key.
     */
    private val geocacheCode: String by lazy {
        checkNotNull(
            requireArguments().getString("com.pridetix.geocaching.intro.fragments.WaypointFragment.GEOCACHE_CODE"),
        )
    }

    /**
     * Reloads the waypoints whenever a launched waypoint editor returns.
     */
    private val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.load(geocacheCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.component().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            WaypointsScreen(
                state = viewModel.state,
                uiState = viewModel.uiState,
                title = viewModel.title,
                location = viewModel.location,
                onEvent = ::handleEvent,
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.load(geocacheCode)
    }

    /**
     * Each branch must produce Unit so that the when expression has one type. That is why some
     * branches end with an explicit Unit or an empty let.
     */
    private fun handleEvent(event: WaypointsEvent) = when (event) {
        Back -> activity?.onBackPressedDispatcher?.onBackPressed()
        // The editor is started through activityLauncher rather than startActivity. This way, the
        // list reloads when the editor closes. Nothing happens unless the state is Loaded.
        NewWaypoint -> {
            (viewModel.state.value as? WaypointsState.Loaded)?.geocache()?.let { cache ->
                activityLauncher.launch(EditWaypointActivity.newIntent(requireContext(), cache))
            }
            Unit
        }
        is WaypointTap -> viewModel.onWaypointTap(event.waypointId, event.code)
        is Remove -> viewModel.removeWaypoint(event.waypointId)
        is EditWaypoint -> {
            // The geocache is only available in the Loaded state; otherwise the tap is ignored.
            (viewModel.state.value as? WaypointsState.Loaded)?.geocache()?.let { cache ->
                activityLauncher.launch(
                    EditWaypointActivity2.newIntent(requireContext(), cache, event.waypointId),
                )
            }
            Unit
        }
        is Launch -> viewModel
            .intentFor(requireActivity(), geocacheCode, event.waypointId)
            ?.let(::startActivity)
            .let { }
        is Select -> viewModel.select(event.waypointId)
        is Confirm -> {
            // The selection is cleared whether or not the dialog was confirmed. Deletion runs only
            // when confirmed is true, and it uses the payload carried by the event.
            viewModel.clearSelection()
            if (event.confirmed) viewModel.confirmDelete(event.payload)
            Unit
        }
    }

    companion object {

        fun newInstance(geocacheCode: String): WaypointsListFragment2 =
            WaypointsListFragment2().apply {
                arguments = Bundle().apply {
                    // This key must match the one geocacheCode reads. Otherwise the lazy lookup
                    // fails with an exception the first time the code is needed.
                    putString("com.pridetix.geocaching.intro.fragments.WaypointFragment.GEOCACHE_CODE", geocacheCode)
                }
            }
    }
}
