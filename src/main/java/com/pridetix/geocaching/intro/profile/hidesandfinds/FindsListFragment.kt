/*
 * Shows the user's finds as a Compose screen inside a fragment, or an empty-state view when the
 * user has no finds. Every UI event arrives as a FindsListInteraction in handleInteraction, which
 * turns it into an activity launch, a dialog, an upsell navigation or a sort change on the
 * injected FindsViewModel. Sorting by distance first asks for location permission and checks that
 * location is on, while other sort options go straight to the view model. The activity's action
 * bar is hidden while the fragment is started and shown again when it stops, because the Compose
 * top bar takes its place.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.viewModels
import app.fragment.base.BaseUserFragment
import app.permissions.PermissionGroup
import app.permissions.PermissionRequester
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.FindGeocacheActivity
import com.pridetix.geocaching.intro.activities.LocationPromptActivity
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.profile.EmptyElements
import com.pridetix.geocaching.intro.profile.FullScreenEmpty
import com.pridetix.geocaching.intro.profile.ProfileInfoDialog
import com.pridetix.geocaching.intro.ui.compose.BackTopBarWithTitle
import com.pridetix.geocaching.intro.ui.compose.OkDialog
import com.pridetix.geocaching.intro.util.rippleClickable
import com.pridetix.geocaching.intro.util.isLocationEnabled
import com.pridetix.geocaching.intro.util.navigateToDirection
import com.pridetix.geocaching.intro.util.setUpActionBar
import javax.inject.Inject
import kotlinx.coroutines.launch

class FindsListFragment : BaseUserFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Assigned in onCreate, so it must not be read before onCreate has run.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Built once, when the fragment is constructed, and reused by every distance-sort request.
     */
    private val permissionRequester = PermissionRequester.fromFragment(this)

    /**
     * Resolved lazily through the injected factory, so the first access must come after onAttach
     * has run the injection.
     */
    private val viewModel: FindsViewModel by viewModels { viewModelFactory }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that viewModelFactory is already set when any
        // later lifecycle code touches viewModel.
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        // repeatOnLifecycle runs the block again each time the fragment reaches STARTED and
        // cancels it on stop, so the sort options refresh every time the user comes back to this
        // screen.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.refreshSortOptions()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view built by the superclass is ignored; the ComposeView returned here is the
        // fragment's whole view.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {

                // The top bar collects findsState itself, so the info button only appears while
                // the unboxed count is above zero; a count of 0 hides it.
                Scaffold(
                    topBar = {
                        val findsState by viewModel.findsState.collectAsState()
                        BackTopBarWithTitle(
                            title = stringResource(id = R.string.profile_finds_title),
                            onBackClick = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                            actions = {
                                if (findsState.unbox_impl() > 0) {
                                    Image(
                                        painter = painterResource(id = R.drawable.info_2),
                                        contentDescription = stringResource(id = R.string.finds_info_button),
                                        modifier = Modifier
                                            .padding(end = 14.dp)
                                            .rippleClickable(false, action = {
                                                showFindsModal()
                                            })
                                    )
                                }
                            }
                        )
                    }
                ) { padding ->

                    if (user.findCount == 0) {
                        // The empty state depends on user.findCount, not on the view model's
                        // state. Its primary button opens the find-geocache flow and its ghost
                        // button opens the main map.
                        FullScreenEmpty(
                            elements = EmptyElements.FINDS,
                            onPrimaryClick = { handleInteraction(FindsListInteraction.ToFindGeocache) },
                            onGhostClick = { handleInteraction(FindsListInteraction.ToMainMap) },
                            contentPadding = padding
                        )
                    } else {
                        // handleInteraction is passed as a function reference, so events from the
                        // list come back through the same router as the empty-state buttons.
                        FindsListScreenContent(viewModel, ::handleInteraction, padding)
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, which shows the action bar again, so leaving this screen restores
        // the host's bar.
        requireActivity().setUpActionBar { hide() }
    }

    override fun onStop() {
        super.onStop()
        requireActivity().setUpActionBar { show() }
    }


    @Suppress("LongMethod", "CyclomaticComplexMethod")
    private fun handleInteraction(interaction: FindsListInteraction) {
        // Any interaction type without its own branch falls through to the else branch and does
        // nothing.
        when (interaction) {
            is FindsListInteraction.ToFindGeocache -> openFindGeocache()
            is FindsListInteraction.ToCache -> showGeocacheDetails(interaction.code)
            is FindsListInteraction.ToMainMap -> openMain()
            FindsListInteraction.ToOfflineDialog -> showOfflineDialog()
            is FindsListInteraction.SortFinds -> updateSortByState(interaction.option)
            is FindsListInteraction.PremiumUpsellShown -> setScreenTitle(interaction.source)

            // interactions that this screen does not react to
            else -> Unit
        }
    }

    /**
     * The id is passed to the details activity together with the fixed source label
     * "FindsListFrag".
     */
    private fun showGeocacheDetails(id: String) {
        startActivity(
            GeocacheDetailsActivity.createIntent(
                requireContext(),
                id,
                "FindsListFrag"
            )
        )
    }

    private fun openFindGeocache() {
        startActivity(Intent(activity, FindGeocacheActivity::class.java))
    }

    private fun openMain() {
        startActivity(MainActivity.createIntent(requireContext(), true))
    }

    /**
     * This does not set a title; it navigates to the upsell destination with the source, and a
     * null source becomes "Profile Hides Finds".
     */
    private fun setScreenTitle(title: String?) {
        this.navigateToDirection(
            FindsUpsellDirections.toUpsellFrag(title ?: "Profile Hides Finds")
        )
    }

    private fun showFindsModal() {
        // Reads the current findsState value when the button is clicked, so the dialog shows the
        // latest count.
        val infoModal = ProfileInfoDialog.newFindsCountInstance(viewModel.findsState.value.unbox_impl())
        infoModal.show(childFragmentManager, "findsModal")
    }

    private fun showOfflineDialog() {
        OkDialog.newInstance(
            R.string.sorting_not_available_offline,
            R.string.you_are_offline
        )
            .show(childFragmentManager, "okDialog")
    }

    private fun updateSortByState(selectedOptions: FindsSortOptions) {
        // Only DISTANCE is gated on location; every other option is applied right away.
        if (selectedOptions == FindsSortOptions.DISTANCE) {
            // check if location permission granted and is on
            permissionRequester
                .withPermissions(PermissionGroup.Location)
                .request(
                    callback = { result: Boolean ->
                        onLocationPermissionResult(this, selectedOptions, result)
                    }
                )
        } else {
            // Runs in lifecycleScope, so the sort update is cancelled if the fragment's lifecycle
            // is destroyed first.
            lifecycleScope.launch {
                viewModel.setSortOptions(selectedOptions)
            }
        }
    }

    companion object {}

    private fun onLocationPermissionResult(
        fragment: FindsListFragment,
        selectedOptions: FindsSortOptions,
        result: Boolean,
    ) {
        // Both conditions must hold. For example, if permission is granted but device location is
        // off, the location prompt opens instead of sorting.
        if (result && isLocationEnabled()) {
            fragment.lifecycleScope.launch {
                fragment.viewModel.setSortOptions(selectedOptions)
            }
        } else {
            // In this branch the distance sort is not applied, so the user has to pick it again
            // after enabling location.
            fragment.startActivity(LocationPromptActivity.createIntent(fragment.requireContext(), false, false))
        }
    }
}
