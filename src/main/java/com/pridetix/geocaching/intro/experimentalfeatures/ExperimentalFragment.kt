/*
 * Hosts the experimental-features Compose screen inside a fragment. While the screen is shown, the
 * activity action bar is hidden and the screen draws its own top bar from the view model's title
 * state. One back callback serves both the system back button and the top bar's back arrow, and it
 * unwinds state in layers: first it collapses the expanded info panel, then it clears an active
 * search, and only then does it navigate up, restore the action bar and remove itself.
 */
package com.pridetix.geocaching.intro.experimentalfeatures

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.fragments.settings.SettingsFragmentArgs
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.BackTopBarWithTitle
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.util.addBackPressCallback
import com.pridetix.geocaching.intro.util.createBackCallback
import com.pridetix.geocaching.intro.util.setUpFragmentActivityActionBar
import com.pridetix.geocaching.intro.util.rippleClickable
import javax.inject.Inject

class ExperimentalFragment : BaseFragment() {

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * The viewModels delegate reads vmFactory only on first access, so the injection in onCreate
     * must run before onCreateView touches viewModel.
     */
    private val viewModel: ExpFeaturesViewModel by viewModels { vmFactory }

    private val settingsArgs by navArgs<SettingsFragmentArgs>()

    /**
     * This is lazy so that the same callback instance is added in onViewCreated and removed in
     * navigateBackFrom; removing a new instance would leave the registered one active.
     */
    private val backCallback by lazy { createBackCallback { navigateBackFrom() } }

    private fun navigateBackFrom() {
        // The order of these branches decides what back does. For example, with the panel expanded
        // and a search active, the first back only collapses the panel, the second clears the
        // search, and the third leaves the screen.
        when {
            viewModel.expandedFlow.value -> {
                viewModel.toggleExpanded()
            }

            viewModel.searchActiveFlow.value -> {
                viewModel.clearSearch()
                // Reports the list view again, as onResume does, because clearing the search
                // returns to the full list.
                trackViewFeaturesList()
            }

            else -> {
                findNavController().navigateUp()
                // Resets the view model's title state before the screen is left.
                viewModel.setTitle("", false)
                // Shows the activity action bar again, undoing the hide done in onCreateView.
                requireActivity().setUpFragmentActivityActionBar { configureBackActionBar(it) }
                // Once removed, later back presses skip this fragment's layered handling.
                backCallback.remove()
            }
        }
    }

    private fun configureBackActionBar(bar: ActionBar) {
        bar.show()
    }

    private fun configureContentActionBar(bar: ActionBar) {
        bar.hide()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppComponentHolder.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        requireActivity().setUpFragmentActivityActionBar { configureContentActionBar(it) }

        return ComposeView(requireContext()).apply {
            setContent {
                // The top bar is drawn only while the active flag from this pair is true.
                val (isActive, title) = viewModel.titleStateFlow.collectAsState().value

                Scaffold(
                    topBar = {
                        if (isActive) {
                            // An empty title falls back to the generic screen name.
                            val titleString: String = title.ifEmpty { getString(R.string.experimental_features) }
                            BackTopBarWithTitle(
                                title = titleString,
                                onBackClick = { navigateBackFrom() },
                                actions = {
                                    Image(
                                        painter = painterResource(id = R.drawable.info_2),
                                        contentDescription = stringResource(id = R.string.info),
                                        modifier = Modifier
                                            .padding(end = 14.dp)
                                            .rippleClickable(false) {
                                                // The info icon toggles the same expanded state that
                                                // the first back press collapses.
                                                viewModel.toggleExpanded()
                                            }
                                    )
                                }
                            )
                        }
                    },
                    containerColor = AppTheme.current.background.asColor()
                ) { innerPadding ->
                    Box(
                        modifier = Modifier.padding(innerPadding)
                    ) {
                        ExperimentalFeaturesScreen(viewModel)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        trackViewFeaturesList()
    }

    override fun onStart() {
        super.onStart()
        // Filters are refreshed each time the fragment becomes visible, which happens before the
        // list view is tracked in onResume.
        viewModel.updateFilters()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the shared callback so that system back presses go through navigateBackFrom.
        addBackPressCallback(backCallback)
    }
}
