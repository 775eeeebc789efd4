/*
 * Hosts a Compose multi-select screen for choosing difficulty or terrain values. The nav argument
 * picks the category in onCreate, which also hides the action bar. onCreateView prepares the view
 * model for that category before building the UI, whose taps go straight to view model methods.
 * Both applying and backing out pop the back stack and show the action bar again.
 */
package com.pridetix.geocaching.intro.geocachefilter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.base.BaseFragment
import com.pridetix.geocaching.intro.util.setUpActionBar

/**
 * A [BaseFragment] containing a [MultiSelectButtonScreen] using [FilterViewModel].
 *
 * @see DTMultiSelectFragment.applyChanges
 * @see FilterViewModel.commitChanges
 */
class DTMultiSelectFragment : BaseFragment() {
    /**
     * Scoped to filters_nav_graph, so every destination in that graph shares the same instance and
     * its selections instead of each fragment getting its own.
     */
    val viewModel: FilterViewModel by navGraphViewModels(R.id.filters_nav_graph)
    private lateinit var filterType: FilterCategory

    /**
     * Apply path: notifies the view model through onTypeClicked, then leaves the screen the same
     * way a back press does.
     */
    private fun applyChanges() {
        viewModel.onTypeClicked()
        navigateBack()
    }

    private fun navigateBack() {
        findNavController().popBackStack()
        // Restores the action bar that onCreate hid for as long as this screen is shown.
        requireActivity().setUpActionBar { show() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args: DTMultiSelectFragmentArgs by navArgs()
        // Only "difficulty" and "terrain" are accepted; any other argument throws while the
        // fragment is being created, so callers must pass one of the two.
        filterType = when (args.multiSelectType) {
            "difficulty" -> FilterCategory.Difficulty
            "terrain" -> FilterCategory.Terrain
            else -> throw IllegalArgumentException(
                "Unsupported argument found while creating " +
                    "DTMultiSelectFragment"
            )
        }
        requireActivity().setUpActionBar {
            hide()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Category setup and the first selection run on every view creation and before setContent,
        // so the state the composable reads already matches filterType.
        viewModel.handleFilterCategory(filterType)
        viewModel.selectFirstFilter(filterType)
        setContent {
            val state = viewModel.selectedTypeState
            val label = stringResource(
                filterType.labelRes
            )
            MultiSelectButtonScreen(
                selectionState = state,
                title = label,
                onSelectionTap = viewModel::toggleFloatValue,
                onApplyFiltersTap = ::applyChanges,
                onResetTap = viewModel::clearSelectedValues,
                backPress = { navigateBack() }
            )
        }
    }
}
