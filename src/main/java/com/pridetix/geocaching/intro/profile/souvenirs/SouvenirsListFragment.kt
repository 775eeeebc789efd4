/*
 * Shows the souvenirs screen in Compose, with the view model created in onCreate driving both the
 * top bar and the body. Data is requested each time the fragment reaches STARTED, and the tab and
 * filter-visibility flows are collected as Compose state. User actions from the body pass through
 * handleInteraction to navigation or a sort update. Between onStart and onStop the host activity's
 * action bar is hidden so only the Compose top bar shows, and analytics are logged on each resume.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.souvenirs.SouvenirDetailsActivity
import com.pridetix.geocaching.intro.ui.compose.BackTopBar
import com.pridetix.geocaching.intro.util.setUpActionBar
import app.fragment.base.BaseUserFragment
import javax.inject.Inject
import kotlinx.coroutines.launch

class SouvenirsListFragment : BaseUserFragment() {

    companion object

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var analyticsRepo: AnalyticsRepo
    private lateinit var souvenirsViewModel: SouvenirsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before the next line, because reading the lateinit viewModelFactory
        // before it is set throws.
        AppComponentHolder.component.inject(this)
        souvenirsViewModel = ViewModelProvider(this, viewModelFactory)[SouvenirsViewModel::class.java]

        // do initial request
        lifecycleScope.launch {
            // repeatOnLifecycle cancels this block when the fragment drops below STARTED and runs
            // it again on each return, so doInitialRequest runs on every start, not just once.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                souvenirsViewModel.doInitialRequest()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val composeView = ComposeView(requireContext())
        composeView.setContent {
            // This single flag decides both whether the filter toggle appears in the top bar and
            // which body layout SouvenirsListBody picks.
            val tabFilterEnable = souvenirsViewModel.isExperimentalEnabled()
            val currentTab by souvenirsViewModel.tabFlow.collectAsState()
            val isFilterVisible by souvenirsViewModel.filterVisibleFlow.collectAsState()

            Scaffold(topBar = {
                BackTopBar(stringResource(R.string.souvenirs), {
                    // Routing back through the dispatcher means any registered back callbacks run,
                    // just as they would for the system back gesture.
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }) {
                    if (tabFilterEnable) {
                        // The click only toggles state in the view model, and the new value comes
                        // back through filterVisibleFlow to redraw the icon below.
                        IconButton(onClick = { souvenirsViewModel.toggleFilterVisible() }) {
                            FilterVisibleContent(filterMenuOpenState = isFilterVisible)
                        }
                    }
                }
            }) { innerPadding ->
                SouvenirsListBody(
                    paddingValues = innerPadding,
                    tabFilterEnable = tabFilterEnable,
                    onInteraction = ::handleInteraction,
                    currentTab = currentTab,
                    isFilterVisible = isFilterVisible
                )
            }
        }
        return composeView
    }

    /**
     * With the tabs experiment on, the active/upcoming tabs (grid or list as the top-bar toggle
     * says); otherwise the single sorted list.
     */
    @Composable
    private fun SouvenirsListBody(
        paddingValues: PaddingValues,
        tabFilterEnable: Boolean,
        onInteraction: (SouvenirsListAction) -> Unit,
        currentTab: SouvenirTab,
        isFilterVisible: Boolean
    ) {
        if (tabFilterEnable) {
            TabbedSouvenirsScreen(
                souvenirsViewModel,
                paddingValues,
                currentTab,
                isFilterVisible,
                souvenirsViewModel::selectTab,
                onInteraction
            )
        } else {
            SouvenirsListScreen(souvenirsViewModel, paddingValues, onInteraction)
        }
    }

    private fun handleInteraction(action: SouvenirsListAction) {
        // Each action maps to exactly one effect; ResetSort opens MainActivity instead of changing
        // the sort here.
        when (action) {
            is SouvenirsListAction.ResetSort -> navigateToMain()
            is SouvenirsListAction.SortOptionSelected -> updateSouvenirsSortByState(action.option)
            is SouvenirsListAction.PageChanged -> openSouvenirDetails(action.position)
        }
    }

    private fun navigateToMain() = startActivity(MainActivity.createIntent(requireContext(), true))

    private fun openSouvenirDetails(position: Int) {
        // The page position from PageChanged is passed to the details screen unchanged.
        startActivity(SouvenirDetailsActivity.createIntent(requireContext(), position))
    }

    private fun updateSouvenirsSortByState(selectedSort: SouvenirSortOptions) {
        // The update runs in a coroutine tied to the fragment's lifecycle, so it is cancelled if
        // the fragment is destroyed first.
        lifecycleScope.launch {
            souvenirsViewModel.updateSortOptions(selectedSort)
        }
    }

    override fun onResume() {
        super.onResume()
        // One event goes through the static AnalyticsRepo call and one through the injected
        // instance, and both fire on every resume.
        AnalyticsRepo.trackEvent("view_souvenirs")
        analyticsRepo.logTrackableOpen()
    }

    override fun onStart() {
        super.onStart()
        requireActivity().setUpActionBar {
            // Hidden here and shown again in onStop, so the activity's bar stays hidden only while
            // this fragment is started.
            hide()
        }
    }

    override fun onStop() {
        super.onStop()
        requireActivity().setUpActionBar {
            show()
        }
    }
}
