/*
 * Shows a user's profile as a Compose screen inside a view-binding layout, and routes taps on its
 * items to navigation, dialogs, messaging or a reload. The view model is scoped to the
 * profile_nav_graph back stack entry, so every destination in that graph that asks for it gets the
 * same instance. onCreate injects the dependencies and then builds the view model. onCreateView
 * sets up the screen and may redirect from a deep link. onViewCreated asks the view model to load
 * the profile. The action bar is hidden between onStart and onStop.
 */
package com.pridetix.geocaching.intro.profile

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.DeepLinkState
import com.pridetix.geocaching.intro.base.BaseViewModelFragment
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.util.setUpActionBar
import com.pridetix.geocaching.intro.util.themedContent
import app.databinding.FragmentNewProfileBinding
import unnamed.navigateSafely

class NewProfileFragment : BaseViewModelFragment<NewProfileViewModel>(NewProfileViewModel::class) {

    /**
     * Both arguments fall back to an empty string when the fragment has no arguments or the key is
     * missing, so later code checks isEmpty rather than null.
     */
    private val guid by lazy { arguments?.getString("guid") ?: "" }
    private val username by lazy {
        arguments?.getString("username") ?: ""
    }
    private lateinit var binding: FragmentNewProfileBinding

    /**
     * Yields true unless the chain below produces a stored Boolean false; a null back stack entry,
     * handle or value all default to refreshing.
     */
    private fun shouldRefresh(): Boolean {
        val backStackEntry = findNavController().h()
        val handle = backStackEntry?.d()
        val shouldRefresh = handle?.b("UserProfileFragment.refresh") as Boolean? ?: true
        handle?.e("UserProfileFragment.refresh") as Boolean?
        return shouldRefresh
    }

    private fun handleLineItemClick(item: ProfileContent) {
        when (item) {
            is ProfileContent.IndexItem -> navigateSafely(
                this,
                ProfileFragmentDirections.toHidesFindsListFragment(false)
            )
            // Only for the signed-in user's own profile
            is ProfileContent.CountItem -> when {
                // An empty guid counts the same as the signed-in user's own guid; any other
                // profile's count item does nothing when tapped.
                guid.isEmpty() || viewModel.user.guid == guid -> {
                    navigateSafely(
                        this,
                        ProfileFragmentDirections.toHidesFindsListFragment(true)
                    )
                }
            }
            is ProfileContent.BadgeItem -> {
                // Shown on the activity's fragment manager under the "profilefavorites" tag, so it
                // does not follow this fragment's child lifecycle.
                OnboardingDialog.newInstance(OnboardingDialog.DialogType.PremiumFavPointsAlert.key).show(
                    hostActivity.supportFragmentManager,
                    "profilefavorites"
                )

            }
            is ProfileContent.ImagesItem ->
                navigateSafely(
                    this,
                    ProfileFragmentDirections.toSouvenirListActivity()
                )

            is ProfileContent.PairItem -> navigateSafely(
                this,
                ProfileFragmentDirections.toStatisticsFragment()
            )

            is ProfileContent.RatingItem -> navigateSafely(
                this,
                ProfileFragmentDirections.toMilestonesFragment()
            )
            is ProfileContent.LevelItem -> navigateSafely(
                this,
                ProfileFragmentDirections.toTrackableInventoryActivity()
            )

            is ProfileContent.DividerItem -> MessageUserLauncher(
                requireContext(),
                username,
                guid
            ).sendMessage()
            is ProfileContent.SpacerItem -> viewModel.loadProfile(guid, refresh = true)
            is CarouselItem -> {
                when (item.campaignType) {
                    // Campaign types 0 and 1 both open the campaign's relative URL in a web view
                    // titled with the item name.
                    0, 1 -> {
                        val url = item.relativeUrl!!
                        navigateSafely(
                            this,
                            ProfileFragmentDirections.toCampaignWebView(
                                url = url,
                                screenName = "Profile",
                                title = item.name
                            )
                        )
                    }
                    2 -> {
                        // A null digitalTreasureCampaignID skips navigation entirely.
                        item.digitalTreasureCampaignID?.toInt()?.let {
                            navigateSafely(
                                this,
                                ProfileFragmentDirections.toDigitalTreasureCampaignNavHost(it)
                            )
                        }
                    }
                    else -> Log.e("NewProfileFragment", "Attempted to navigate using an unsupported campaignType")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getAppComponent().inject(this)

        val navController = findNavController()
        // getBackStackEntry throws IllegalArgumentException if profile_nav_graph is not on the
        // back stack, so this fragment must be reached through that graph.
        val navGraphViewModelFactory =
            ViewModelProvider(navController.getBackStackEntry(R.id.profile_nav_graph), viewModelFactory)

        val viewmodel = navGraphViewModelFactory[NewProfileViewModel::class.java]
        setViewModel(viewmodel)
        // Passes the shared instance to the base class after setViewModel has stored it.
        onViewModelCreated(viewModel, savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentNewProfileBinding.inflate(inflater, container, false)
        binding.composeView.setContent {
            themedContent {
                // The back action delegates to the activity's back handling rather than popping
                // this controller directly.
                NewProfileScreen(
                    viewModel,
                    this::handleLineItemClick,
                    { requireActivity().onBackPressed() },
                )
            }
        }

        // This check runs each time the view is created. Premium users go to milestones and
        // everyone else to the upsell screen.
        if (DeepLinkState.consumeMilestonesFlag()) {
            if (viewModel.user.isPremium) {
                navigateSafely(this, ProfileFragmentDirections.toMilestonesFragment())
            } else {
                navigateSafely(this, ProfileFragmentDirections.toPremiumUpsellFragment())
            }
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, which shows the bar again so other screens keep their action bar.
        requireActivity().setUpActionBar { hide() }
    }

    override fun onStop() {
        super.onStop()
        requireActivity().setUpActionBar { show() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists. Normally it asks for a refresh unless the back stack entry
        // holds a false flag.
        viewModel.loadProfile(guid, shouldRefresh())
    }

    companion object
}
