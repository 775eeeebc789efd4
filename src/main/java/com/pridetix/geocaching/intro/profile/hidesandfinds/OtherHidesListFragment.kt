/*
 * Shows another user's hidden geocaches on a Compose screen inside a fragment. onCreate injects
 * the factory, gets the view model and sets a default sort. onCreateView builds a Scaffold with a
 * back top bar and the list content. Every tap on the list comes back through handleInteraction,
 * which opens activities or dialogs or sends a new sort to the view model. onStart and onStop hide
 * the activity's action bar and bring it back.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import app.fragment.base.BaseUserFragment
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.StaticLayoutActivity
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.profile.ProfileInfoDialog
import com.pridetix.geocaching.intro.ui.compose.BackTopBar
import com.pridetix.geocaching.intro.ui.compose.OkDialog
import com.pridetix.geocaching.intro.util.showLeavingAppDialog
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.util.navigateToDirection
import com.pridetix.geocaching.intro.util.setUpActionBar
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * A fragment giving an overview of another user's hidden caches
 */


class OtherHidesListFragment : BaseUserFragment() {
    /**
     * Read lazily from the fragment arguments; otherUserName picks the title and hidesCount
     * decides whether the info icon is shown.
     */
    val navArgs: OtherHidesListFragmentArgs by navArgs()
    /**
     * Set by the inject call in onCreate, so it must not be read before that call.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Assigned only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var otherHidesViewModel: OtherHidesViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
        // Must run before the ViewModelProvider call below, which reads the lateinit
        // viewModelFactory.
        AppComponentHolder.component.inject(this)
        // Scoped to this fragment, so the same view model instance comes back when the fragment is
        // recreated for a configuration change.
        otherHidesViewModel = ViewModelProvider(
            this,
            viewModelFactory
        )[OtherHidesViewModel::class.java]
        // This runs on every onCreate, but resetSort sets the default only while no sort is set, so
        // a sort chosen before the fragment is recreated is kept by the retained view model.
        lifecycleScope.launch { otherHidesViewModel.resetSort() }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // An empty otherUserName falls back to the plain hides title; any other name is
                // formatted into other_hides_title.
                Scaffold(
                    topBar = {
                        val title = if (navArgs.otherUserName.isEmpty()) {
                            stringResource(id = R.string.profile_hides_title)
                        } else {
                            getString(R.string.other_hides_title, navArgs.otherUserName)
                        }
                        BackTopBar(title = title, onBackPress = {
                            requireActivity().onBackPressed()
                        }, actions = {
                            if (navArgs.hidesCount > 0) {
                                // Shown only when hidesCount is positive: with 0 hides the top bar
                                // has no info action.
                                IconButton(onClick = {
                                    ProfileInfoDialog.newInstance(
                                        ProfileInfoDialog.OnboardingOption.OtherHidesInfoOption.key
                                    ).show(childFragmentManager, "INFO!")
                                }) {
                                    ProfileInfoDialog.OnboardingComposables.infoIcon()
                                }
                            }
                        })
                    }
                ) { innerPadding ->
                    OtherHidesListScreenContent(
                        viewModel = otherHidesViewModel,
                        onInteraction = this@OtherHidesListFragment::handleInteraction,
                        padding = innerPadding
                    )
                }

            }
        }
    }

    /**
     * The action bar stays hidden while the fragment is started, since the Compose BackTopBar
     * takes its place.
     */
    override fun onStart() {
        super.onStart()
        requireActivity().setUpActionBar {
            hide()
        }
    }

    /**
     * Shows the bar again so screens shown after this one in the same activity are not left
     * without it.
     */
    override fun onStop() {
        super.onStop()
        requireActivity().setUpActionBar {
            show()
        }
    }

    /**
     * Passed to the screen content as its only callback, so every user action on the list arrives
     * here.
     */
    private fun handleInteraction(action: FindsListInteraction) {
        when (action) {
            is FindsListInteraction.ToCache -> openGeocacheDetails(action.code)
            is FindsListInteraction.OpenLink -> showLeavingAppDialog(
                requireContext(),
                action.link
            )
            is FindsListInteraction.ToHelpCenter -> openFindGeocacheHelp()
            is FindsListInteraction.ToMainMap -> openMainActivity()
            is FindsListInteraction.ToProfile -> navigateToProfile(action.referenceCode)
            // ToOfflineDialog is an object, so it is matched by equality and not with is.
            FindsListInteraction.ToOfflineDialog -> showOfflineDialog()
            is FindsListInteraction.SortOtherHides -> updateSortOrder(action.option)
            // The remaining interactions need no handling on this screen
            else -> Unit
        }
    }

    /**
     * Runs in lifecycleScope, so the update is cancelled if the fragment is destroyed before it
     * finishes.
     */
    private fun updateSortOrder(options: OtherHidesSortOptions){
        lifecycleScope.launch { otherHidesViewModel.setSortOptions(options) }
    }


    /**
     * The fixed string is handed to the details activity as the label of the screen it was opened
     * from.
     */
    private fun openGeocacheDetails(referenceCode: String) {
        startActivity(
            GeocacheDetailsActivity.createIntent(
                requireContext(),
                referenceCode,
                "OtherHidesListFrag"
            )
        )
    }

    /**
     * Passes empty strings for the first two values, the signed-in user's publicGuid, the tapped
     * reference code, and false.
     */
    private fun navigateToProfile(referenceCode: String) {
        UserProfileNavHost.start(
            requireContext(), "", "", user.publicGuid, referenceCode, false
        )
    }

    /**
     * clearStack = true asks MainActivity's intent to drop the screens above it, so back does not
     * return here.
     */
    private fun openMainActivity() =
        startActivity(
            MainActivity.createIntent(
                requireContext(),
                clearStack = true
            )
        )

    private fun openFindGeocacheHelp() =
        startActivity(
            StaticLayoutActivity.createIntent(
                requireContext(),
                R.string.when_you_find_a_geocache,
                R.layout.activity_find_geocache
            )
        )

    /**
     * Used when the screen reports that sorting is unavailable offline, for example a sort tapped
     * with no connection.
     */
    private fun showOfflineDialog(){
        OkDialog.newInstance(
            R.string.sorting_not_available_offline, R.string.you_are_offline
        ).show(
            childFragmentManager, "okDialog"
        )
    }

    companion object
}
