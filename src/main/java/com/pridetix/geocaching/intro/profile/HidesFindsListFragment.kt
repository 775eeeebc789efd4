/*
 * Shows either a user's hidden or found geocaches as a Compose list, choosing the set from a
 * navigation argument. On create it restores the saved sort for that set, then collects the view
 * model's sort options so each change is written back to shared preferences and restarts the list
 * flow with that sort. The Compose screen calls back into the fragment to change the sort, open a
 * cache's details activity or navigate to the upsell screen.
 */
package com.pridetix.geocaching.intro.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Scaffold
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.base.ProfileChildFragment
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.sharedprefs.UserSharedPrefs
import com.pridetix.geocaching.intro.sharedprefs.getFindsSort
import com.pridetix.geocaching.intro.sharedprefs.getHidesSort
import com.pridetix.geocaching.intro.sharedprefs.setFindsSort
import com.pridetix.geocaching.intro.sharedprefs.setHidesSort
import com.pridetix.geocaching.intro.util.setUpActionBar
import kotlinx.coroutines.launch

class HidesFindsListFragment : ProfileChildFragment(), UserSharedPrefs {

    private val navArgs: HidesFindsListFragmentArgs by navArgs()
    private lateinit var viewModel: HidesFindsViewModel
    /**
     * Chooses the preference pair, the title and the list query; read lazily so the nav arguments
     * are only touched on first use, not at construction.
     */
    private val isHides by lazy { navArgs.isHides }

    /**
     * Preferences are read through the application context, so they do not depend on this fragment
     * being attached.
     */
    override val prefContext: Context = GeoApplication.appContext()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment and built by the inherited factory.
        viewModel = ViewModelProvider(this, viewModelFactory).get(HidesFindsViewModel::class.java)

        requireActivity().setUpActionBar { hide() }

        // The collection never completes on its own; it lives in lifecycleScope, so it is
        // cancelled when the fragment is destroyed.
        lifecycleScope.launch {
            // Restores the last sort saved for this list before changes are collected.
            updateSortByState(if (isHides) getHidesSort() else getFindsSort())
            // Persist each sort change and reload the list with it
            viewModel.sortOptions.collect {
                if (isHides) {
                    setHidesSort(it)
                } else {
                    setFindsSort(it)
                }
                // Every emitted sort reloads the list, including a repeat of the current one if it
                // is emitted again.
                viewModel.startFlowForCacheList(isHides, it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The parent's view is not used; the fragment's view is the ComposeView below.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                Scaffold(topBar = {
                    BackTopBar(
                        if (isHides) stringResource(R.string.profile_hides_title) else stringResource(
                            R.string.profile_finds_title
                        )
                    ) { requireActivity().onBackPressed() }
                }) { padding ->
                    HidesFindsList(
                        viewModel,
                        isHides,
                        ::updateSortByState,
                        ::openCacheDetails,
                        ::openPremiumUpsell
                    )
                }
            }
        }
    }

    /**
     * Launched so the Compose callback returns at once; the new value reaches the collector
     * started in onCreate, which saves it and reloads.
     */
    private fun updateSortByState(options: HidesFindsSortOptions) {
        lifecycleScope.launch {
            viewModel.setSortOptions(options)
        }
    }

    private fun openCacheDetails(id: String) {
        // The fixed tag is passed as the source of the details screen.
        startActivity(GeocacheDetailsActivity.createIntent(requireContext(), id, "HidesFindsListFrag"))
    }

    private fun openPremiumUpsell() {
        safeNavigate(ProfileDirections.actionToUpsell("Profile Hides Finds"))
    }

    companion object {
    }
}
