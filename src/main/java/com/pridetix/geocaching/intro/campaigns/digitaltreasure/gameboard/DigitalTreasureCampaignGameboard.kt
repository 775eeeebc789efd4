/*
 * Shows a campaign's gameboard as a RecyclerView list and routes taps on it to other screens. When
 * the feature flag is on, onViewCreated collects the view model's item flow, reapplies the
 * collapse state of each level kept in the nav-graph view model, and submits the result to the
 * adapter. An adapter observer then smooth-scrolls to newly inserted rows. The GameBoardCallbacks
 * overrides either rebuild the list or navigate. Injection in onCreate must run before
 * activeViewModel is first read, and binding must exist before any list update reaches the
 * observer.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.AppComponentProvider
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.fragments.CoachMarkDialogFragment
import com.pridetix.geocaching.intro.promo.CampaignWorker
import com.pridetix.geocaching.intro.util.setUpActionBar
import com.pridetix.geocaching.intro.campaign.WowResolver
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.BannerValues as LevelMessage
import androidx.lifecycle.lifecycleScope
import timber.log.Timber
import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureEntity as CampaignSummary
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.ui.binding.GameboardBinding
import com.pridetix.geocaching.intro.fragments.BaseFragment

class DigitalTreasureCampaignGameboard : BaseFragment(), GameBoardCallbacks {

    /**
     * Set by the inject call in onCreate; viewModels reads this factory lazily, so activeViewModel
     * must not be touched before that call.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    private lateinit var binding: GameboardBinding

    private val activeViewModel: DigitalTreasureCampaignActiveVM by viewModels { vmFactory }
    /**
     * Scoped to the nav graph rather than this fragment, so selectedStates is kept while the user
     * visits details screens in the same graph and comes back.
     */
    private val campaignViewModel: GameboardViewModel by navGraphViewModels(
        R.id.digital_treasure_campaign_nav_graph
    )
    val navArgs: GameboardArgs by navArgs()

    companion object

    /**
     * On each insertion it aims the scroller at the first new row, e.g. three rows inserted at
     * position 5 scroll to 5. It reads binding, so it only works once onCreateView has run.
     */
    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(
            positionStart: Int,
            itemCount: Int
        ) {
            super.onItemRangeInserted(positionStart, itemCount)
            smoothScroller.targetPosition = positionStart
            (binding.recyclerView.layoutManager as? LinearLayoutManager)
                ?.startSmoothScroll(smoothScroller)
        }
    }

    /**
     * Built lazily so requireContext is called only once the fragment is attached; the fragment
     * passes itself as the callbacks, and the observer registered here is removed in onDestroy.
     */
    private val adapter: GameboardAdapter by lazy {
        GameboardAdapter(requireContext(), this).apply {
            registerAdapterDataObserver(adapterObserver)
        }
    }

    private class GameboardSmoothScroller(
        context: Context
    ) : LinearSmoothScroller(context) {

        /**
         * SNAP_TO_START puts the target row's top at the list's top instead of scrolling just
         * enough to reveal it.
         */
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    private val smoothScroller by lazy {
        GameboardSmoothScroller(requireContext())
    }

    /**
     * Works on a copy of currentList and submits a new list rather than editing the current one.
     * isChecked is stored as the row's isCollapsed value and also saved in selectedStates, so the
     * collector in onViewCreated can reapply it when the flow emits again. If no level component
     * has this levelId, neither the list nor the map changes.
     */
    override fun onLevelStateChanged(levelId: Int, isChecked: Boolean) {
        val items = adapter.currentList.toMutableList()
        val componentIndex = items.indexOfFirst {
            it is GameboardItem.LevelComponent && it.levelId == levelId
        }
        if (componentIndex != -1) {
            val component = items[componentIndex] as GameboardItem.LevelComponent
            val newComponent = component.copy(isCollapsed = isChecked)

            items[componentIndex] = newComponent
            Timber.d("Updated gameboard level component: ${items[componentIndex]}")

            campaignViewModel.selectedStates[component.levelId] = isChecked
            adapter.submitList(items)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are not invoked for this
        // fragment.
        setHasOptionsMenu(true)
        AppComponentProvider.component().inject(this)
        val activity = requireActivity()
        activity.setUpActionBar {
            title = getString(WowResolver.INSTANCE.campaignTitleRes(navArgs.campaignId))
            setDisplayHomeAsUpEnabled(true)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(
        menu: Menu,
        menuInflater: MenuInflater
    ) {
        super.onCreateOptionsMenu(menu, menuInflater)
        menuInflater.inflate(R.menu.menu_info_outline, menu)

        // Posted to run on a later turn of the main loop, after the inflated menu has had a chance
        // to produce the info_item view that showCoachMarkIfNeeded looks up.
        Handler().post {
            showCoachMarkIfNeeded()
        }
    }

    private inner class CoachMarkLayoutListener(
        private val view: View,
        private val gameboard: DigitalTreasureCampaignGameboard
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Removes itself first because global layout fires on every pass, so the coach mark is
         * shown at most once per registration. Marking it seen right after showing makes later
         * showCoachMarkIfNeeded calls skip it.
         */
        override fun onGlobalLayout() {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)

            val coachMark = CoachMarkDialogFragment.CoachMarkType.CampaignInfoCoachMark
            val titleRes = gameboard.getString(WowResolver.INSTANCE.campaignTitleRes(gameboard.navArgs.campaignId))

            CoachMarkDialogFragment.newInstance(view, coachMark, titleRes)
                .show(
                    gameboard.requireActivity().supportFragmentManager,
                    "campaignInfoCoachMark"
                )

            CoachMarkDialogFragment.markCoachmarkSeen(gameboard.requireContext(), coachMark.getId())
        }
    }

    /**
     * Proceeds only when the info button is visible and the campaign info coach mark has not been
     * marked seen. The dialog is then anchored to that button once layout has finished.
     */
    private fun showCoachMarkIfNeeded() {
        // Info button of the options menu
        val infoMenuButton = requireActivity().findViewById<View>(R.id.info_item)
        if (infoMenuButton.visibility == View.VISIBLE) {
            if (!CoachMarkDialogFragment.isCoachmarkSeen(
                    requireContext(),
                    CoachMarkDialogFragment.CoachMarkType.CampaignInfoCoachMark.getId()
                )
            ) {
                // We wait until after the layout phases to place the coach mark view
                val listener = CoachMarkLayoutListener(infoMenuButton, this)
                val viewTreeObserver = infoMenuButton.viewTreeObserver
                // Adding a listener to an observer that is no longer alive throws, so registration
                // is skipped in that case.
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.addOnGlobalLayoutListener(listener)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Not attached to container here; the fragment framework adds the returned root itself.
        binding = GameboardBinding.inflate(inflater, container, false)
        binding.recyclerView.adapter = adapter
        // Turned off so resubmitted lists, such as collapse toggles, update rows without change
        // animations.
        binding.recyclerView.itemAnimator = null // disable item animations

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made when the lazy adapter was created.
        adapter.unregisterAdapterDataObserver(adapterObserver)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The info item opens the about screen for the same campaign. Every other item is left to
        // the superclass.
        return if (item.itemId == R.id.info_item) {
            findNavController()
                .navigate(GameboardDirections.toDigitalTreasureCampaignAboutFragment(campaignId = navArgs.campaignId))
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All loading and wiring depends on this flag; when it is off, only the loading view is
        // shown.
        if (LaunchDarkly.getBooleanFlag(LaunchDarklyFlag.DISPLAY_SUMMER_CAMPAIGN_2020)) {
            viewLifecycleOwner.lifecycleScope.launch {
                activeViewModel.gameboardItemsFor(navArgs.campaignId)
                    .collect { items ->
                        Timber.d("Collecting hot flow gameboard items: $items")
                        // Every emission ends a pull-to-refresh, because the refresh listener only
                        // schedules work and never clears the indicator.
                        binding.swipeRefresh.isRefreshing = false

                        val componentStates = campaignViewModel.selectedStates
                        // When stored states exist, each level component's isCollapsed is replaced
                        // from the map, and levels missing from it get false. E.g. states {2 to
                        // true} with levels 1 and 2 give level 1 false and level 2 true. With an
                        // empty map the emitted list is submitted as is.
                        val itemsToUse = if (componentStates.isNotEmpty()) {
                            items.toMutableList().also { mutableItems ->
                                val levelComponents =
                                    mutableItems.filterIsInstance<GameboardItem.LevelComponent>()
                                for (levelComponent in levelComponents) {
                                    val checked = componentStates[levelComponent.levelId]
                                    val updatedComponent =
                                        levelComponent.copy(isCollapsed = checked ?: false)
                                    val currentIndex = mutableItems.indexOf(levelComponent)
                                    mutableItems[currentIndex] = updatedComponent
                                }
                            }
                        } else {
                            items
                        }

                        adapter.submitList(itemsToUse)
                    }
            }

            viewLifecycleOwner.lifecycleScope.launch { activeViewModel.banner.collect { state ->
                handleGameboardAction(state)
            } }

            viewLifecycleOwner.lifecycleScope.launch { activeViewModel.gameboardItems.collect { state ->
                handleLoadEvent(state)
            } }

            // Passes the debug date only while the debug campaign date is on; otherwise the clock is used.
            activeViewModel.calculateBannerValues(navArgs.campaignId, if (activeViewModel.isDebugForced) activeViewModel.timeOffset else null)

            // Only schedules the campaign worker; the spinner stops when the item flow next emits.
            binding.swipeRefresh.setOnRefreshListener {
                requestCampaignRefresh()
            }

            // Tapping the empty state opens the campaign's filter host screen.
            binding.emptyState.setOnClickListener { navigateToCampaign(it) }

        } else {
            setLoadingVisible(true)
        }
    }

    private fun handleGameboardAction(state: BannerState) {
        // Only HasValues changes the UI; HasEnded and Indeterminate leave any message already
        // shown in place.
        when (state) {
            is BannerState.HasValues -> showLevelMessage(state.bannerValues)
            is BannerState.HasEnded,
            is BannerState.Indeterminate -> {
            }
        }
    }

    /**
     * The empty state is only ever hidden here, never shown again.
     */
    private fun handleLoadEvent(state: ViewState) {
        when (state) {
            is ViewState.Indeterminate -> {
                // no-op
            }
            is ViewState.InReadOnly -> {
                hideEmptyState()
            }
        }
    }

    private fun hideEmptyState() {
        binding.emptyState.visibility = View.GONE
    }

    private fun requestCampaignRefresh() {
        CampaignWorker.schedule()
    }

    private fun navigateToCampaign(view: View) {
        findNavController().navigate(GameboardDirections.toFilterNavHostActivity(navArgs.campaignId))
    }

    /**
     * numberString is used twice: once as the quantity that picks the plural form of endingText,
     * and once as the value formatted into it. That phrase is then placed into the beginningText
     * format string.
     */
    private fun showLevelMessage(message: LevelMessage) {
        with(binding.levelContainer.levelMessage) {
            val pluralised = resources.getQuantityString(
                message.endingText,
                message.numberString,
                message.numberString
            )

            text = getString(message.beginningText, pluralised)
            visibility = View.VISIBLE
        }
    }

    /**
     * In this fragment it is only called with true, when the feature flag is off.
     */
    private fun setLoadingVisible(isVisible: Boolean) {
        with(binding.loading.root) {
            visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    override fun onResultUpdated(treasure: Pair<CampaignSummary, Boolean>) {
        val summary = treasure.first
        val isComplete = treasure.second

        // The count passed on is capped at the required number, e.g. 7 collected of 5 needed
        // passes 5, and 3 of 5 passes 3.
        val count: Int = if (summary.numberOfTreasuresUserCollected > summary.numberOfTreasureRequired) {
            summary.numberOfTreasureRequired
        } else {
            summary.numberOfTreasuresUserCollected
        }

        // The pair's Boolean is passed through as isLocked.
        findNavController().navigate(
            GameboardDirections.toDigitalTreasureDetailsNavGraph(
                campaignId = navArgs.campaignId,
                treasureId = summary.treasureId,
                countCollected = count,
                countNeeded = summary.numberOfTreasureRequired,
                isLocked = isComplete,
                fromFragment = ""
            )
        )
    }

    override fun onLevelClicked(level: Int) {
        // The level number is passed straight through as the navigation argument.
        findNavController().navigate(GameboardDirections.toSouvenirDetailsActivity(level))
    }
}
