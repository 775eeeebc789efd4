/*
 * Hosts the Compose screen that saves a collected coordinate, then routes the user onward once
 * saving succeeds. onCreate injects the factory that the lazily built view model needs.
 * onCreateView renders SaveCoordinatesScreen from the view model's state flow. onViewCreated seeds
 * the view model from the navigation arguments and watches the same flow for SaveState.Success. On
 * success the arguments pick one of three exits: hand the coordinates back to the hide-coordinates
 * screen, open the hides list on its coordinates tab, or pop back to the hides list.
 */
package com.pridetix.geocaching.intro.coordinatecollector.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.coordinatecollector.screens.SaveCoordinatesScreen
import com.pridetix.geocaching.intro.coordinatecollector.viewmodels.SaveCoordinatesViewModel
import com.pridetix.geocaching.intro.coordinatecollector.viewmodels.SaveState
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.util.setUpActionBar
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SaveCoordinatesFragment : BaseFragment() {
    /**
     * Filled by the inject call in onCreate; nothing may read viewModel before then, or this
     * lateinit property is still unset.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Lazy: the first access creates or reuses a view model scoped to this fragment, built through
     * vmFactory.
     */
    private val viewModel: SaveCoordinatesViewModel by viewModels { vmFactory }
    /**
     * Parsed from the fragment's arguments bundle on first access; fromBundle throws if a required
     * key is missing.
     */
    private val navArgs: SaveCoordinatesFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any use of viewModel, because the viewModels delegate reads vmFactory
        // when it first builds the view model.
        AppComponentHolder.component.inject(this)

        activity?.setUpActionBar { hide() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal to the view's lifecycle rather than the fragment's, since a fragment
            // on the back stack can outlive its view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // collectAsState recomposes the screen every time stateFlow emits a new state.
                val state by viewModel.stateFlow.collectAsState()
                // Going back also lands on the hides list, passing openCoordinatesTabOnSave so the
                // list opens on the same tab a save would open.
                SaveCoordinatesScreen(viewModel, state, onNavigateBack = {
                    findNavController().navigate(
                        ToHidesListDirections.create(
                            openCoordinatesTab = navArgs.openCoordinatesTabOnSave,
                        )
                    )
                })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, before the collector below starts, so the first state it
        // sees already reflects these arguments.
        viewModel.initFromArgs(navArgs)

        // Scoped to the view lifecycle, so collection stops when the view is destroyed;
        // collectLatest cancels handling of an older state once a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow.collectLatest { state ->
                when (state) {
                    is SaveState.Success -> {
                        Toast.makeText(requireContext(), R.string.coordinates_saved, Toast.LENGTH_LONG).show()
                        val navController = findNavController()
                        // The selection case is checked first, so it wins when both
                        // isSelectingCoordinate and openCoordinatesTabOnSave are true.
                        if (navArgs.isSelectingCoordinate) {
                            // Hand the saved coordinates back to the screen that asked for them
                            navController.getBackStackEntry(R.id.hideCoordinatesFragment).savedStateHandle["coordinate_selected"] =
                                viewModel.coordinatesFlow.value
                            // inclusive = false keeps hideCoordinatesFragment on screen, so it can
                            // read "coordinate_selected", which was written to its
                            // savedStateHandle just before the pop.
                            navController.popBackStack(R.id.hideCoordinatesFragment, false)
                        } else if (navArgs.openCoordinatesTabOnSave) {
                            navController.navigate(
                                ToHidesListDirections.create(
                                    openCoordinatesTab = true,
                                )
                            )
                        } else {
                            // Returns to the existing hides list entry instead of pushing a new
                            // one, with that entry kept because inclusive is false.
                            navController.popBackStack(R.id.hidesListFragment, false)
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
