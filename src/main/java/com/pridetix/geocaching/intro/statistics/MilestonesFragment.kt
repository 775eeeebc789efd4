/*
 * Shows the user's milestones on a Compose screen hosted inside a fragment. onCreate injects the
 * factory and obtains MilestonesViewModel, and onCreateView hides the action bar and builds a
 * Scaffold whose content, MilestoneScreenContent, receives the view model plus callbacks for
 * retrying, opening a cache's details and opening the main map. Each onResume creates a fresh
 * coroutine scope and starts a milestone load through it, and onPause cancels that scope, so loads
 * started here run only while the fragment is resumed.
 */
package com.pridetix.geocaching.intro.statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Scaffold
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.fragment.base.BaseUserFragment
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.BackTopBarWithTitle
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.util.createChildScope
import com.pridetix.geocaching.intro.util.setUpActionBar
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Fragment: where the milestones will be displayed
 */
class MilestonesFragment: BaseUserFragment() {

    /**
     * Filled by the inject call in onCreate; it must be set before the view model is requested.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var viewModel: MilestonesViewModel
    /**
     * Null until the first onResume, then replaced on every resume with a new scope.
     */
    private var scope: CoroutineScope? = null

    private fun openCacheDetails(code:String) {
        // Passes the cache code and a fixed source label to the details screen.
        val intent = GeocacheDetailsActivity.createIntent(requireContext(), code, "MilestoneFragment")
        startActivity(intent)
    }
    private fun openMainMap() {
        val intent = MainActivity.createIntent(requireContext(), true)
        startActivity(intent)
    }

    /**
     * Re-runs the same load that onResume starts; the screen calls it through its retry callback.
     */
    fun retry() {
        viewModel.deliverUserMilestones()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // instantiate the viewModel
        AppComponentHolder.component.inject(this)
        // Keyed to this fragment, so the same view model is kept when the fragment's view is
        // recreated.
        viewModel = ViewModelProvider(this, viewModelFactory).get(MilestonesViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The action bar is hidden because the Compose top bar supplies the title and back button.
        requireActivity().setUpActionBar { hide() }

        return ComposeView(requireContext()).apply {
            setContent {
                Scaffold(
                    topBar = {
                        BackTopBarWithTitle(
                            title = getString(R.string.milestones),
                            onBackClick = {
                                findNavController().popBackStack()
                            })
                    },
                    containerColor = asColor(AppTheme.colors.bkdBackgroundGradientStart)
                ){ paddingValues ->
                    MilestoneScreenContent(viewModel, { retry() }, { openCacheDetails(it) }, { openMainMap() }, paddingValues)
                }

            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancelling stops any load still running when the fragment leaves the foreground.
        scope?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The new Job has the lifecycle scope's job as its parent, so it also ends when that scope
        // ends. A new scope is built on each resume because a cancelled scope cannot start new
        // work.
        scope = CoroutineScope(lifecycleScope.coroutineContext + Job(lifecycleScope.coroutineContext[Job]))
        scope?.createChildScope {
            launch {
                viewModel.deliverUserMilestones()
            }
        }
    }

    companion object {
    }
}
