/*
 * Shows the user's log drafts in a pull-to-refresh list and passes user input to DraftsViewModel.
 * onViewCreated starts a draft fetch on the IO dispatcher. onResume opens a child scope that
 * collects the draft list flow and subscribes to loadState and eventState, and onPause cancels
 * that scope. Load states turn the refresh spinner on or off, show a toast or show the empty item.
 * Events start other activities and then call resetEvent, while the Compose overlay sends
 * DraftAction values back through handleAction.
 */
package com.pridetix.geocaching.intro.drafts

import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.fragment.base.BaseViewModelFragment
import app.state.CacheDownloader
import app.ui.applySecondaryColor
import app.ui.binding.SwipeRefreshRecyclerBinding
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.AchievementActivity
import com.pridetix.geocaching.intro.activities.StaticLayoutActivity
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.loggeocache.DraftMode
import com.pridetix.geocaching.intro.loggeocache.LogGeocacheActivity
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.mainmap.map.MapMode
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.util.createChildScope
import com.pridetix.geocaching.intro.util.navigateToStartDestination
import com.pridetix.geocaching.intro.util.setUpActionBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DraftsFragment : BaseViewModelFragment<DraftsViewModel>(DraftsViewModel::class), DraftActions {

    companion object {}

    /**
     * Set on each onResume and cancelled on onPause but never nulled, so after a pause it still
     * points at a cancelled scope; it is null only before the first resume.
     */
    private var resumedScope: CoroutineScope? = null
    private lateinit var binding: SwipeRefreshRecyclerBinding
    /**
     * The adapter gets this fragment as its DraftActions, so row clicks, long clicks and retry
     * taps come back to the overrides below.
     */
    private val adapter = DraftsAdapter(this)

    /**
     * Maps each action from the Compose overlay to a single view-model call; Archive makes two
     * calls, posting the log before saving POST_LOG as the draft mode.
     */
    private fun handleAction(action: DraftAction) {
        when (action) {
            is DraftAction.PostLog -> {
                viewModel.postLog(action.draft, action.overruleError)
            }

            is DraftAction.Delete -> {
                viewModel.deleteDraft(action.draft.draftAndGeocache.draftEntity.guid)
            }

            is DraftAction.ConfirmDelete -> {
                viewModel.requestEdit(action.draft)
            }

            is DraftAction.Archive -> {
                viewModel.postLog(action.draft)
                viewModel.saveDraftMode(DraftMode.POST_LOG)
            }

            DraftAction.Dismiss -> {
                viewModel.clearAction()
            }

            is DraftAction.ViewGeocache -> {
                viewModel.navigateToGeocache(action.draft.draftAndGeocache.geocache)
            }
        }
    }

    /**
     * Idle does nothing; every other event starts an activity and then calls resetEvent.
     */
    private fun handleEffect(effect: DraftEvent) {
        when (effect) {
            DraftEvent.Idle -> Unit
            is DraftEvent.EditDraft -> {
                requireContext().startActivity(LogGeocacheActivity.createDraftIntent(requireContext(), effect.draft.draftAndGeocache))
                viewModel.resetEvent()
            }
            is DraftEvent.GoToMap -> {
                // The nav stack is reset to its start destination before MainActivity is started,
                // so the drafts screen is not left on the stack.
                findNavController().navigateToStartDestination()
                startActivity(MainActivity.createIntent(requireContext()))
                viewModel.resetEvent()
            }
            is DraftEvent.Info -> {
                requireContext().startActivity(StaticLayoutActivity.createIntent(activity, R.string.drafts, R.layout.drafts_help))
                viewModel.resetEvent()
            }
            is DraftEvent.ViewGeocache -> {
                startActivity(GeocacheDetailsActivity.createIntent(requireContext(), effect.geocache.code, "Draft overflow menu"))
                viewModel.resetEvent()
            }
            is DraftEvent.ShowAchievement -> {
                startActivity(
                    AchievementActivity.createIntent(requireContext(),
                    effect.metadata,
                    effect.userFindCount,
                    effect.geocache,
                    effect.updatedDraft.draft.dateLoggedUtc.time))
                viewModel.resetEvent()
            }
        }
    }

    private fun setUpActionBar(activity: FragmentActivity, actionBar: ActionBar) {
        actionBar.title = activity.getString(R.string.drafts)
        actionBar.setHomeAsUpIndicator(R.drawable.arrow_back_white)
        actionBar.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The flow is collected on IO, so setDrafts runs off the main thread, and only the adapter and
     * menu work switch to Main.
     */
    private fun collectFlows(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            viewModel.draftListItemsFlow(requireContext()).collect {
                viewModel.setDrafts(it)
                withContext(Dispatchers.Main) {
                    // An empty list is never submitted, so the adapter keeps its last content; the
                    // empty screen comes from EmptyState in handleUiState.
                    if (it.isNotEmpty()) {
                        adapter.submitList(it)
                    }
                    // in case we got new drafts and are no longer empty
                    activity?.invalidateOptionsMenu()
                }
            }
        }

        viewModel.loadState.subscribe {
            handleUiState(it)
        }
        viewModel.eventState.subscribe {
            handleEffect(it)
        }
    }

    private fun handleUiState(type: DraftSyncState) {
        // The spinner is cleared first, so only RefreshingState leaves it on; Idle and Offline end
        // with it off.
        setRefreshing(false)
        when (type) {
            is DraftSyncState.IdleState -> {
            }
            is DraftSyncState.RefreshingState -> {
                setRefreshing(true)
            }
            is DraftSyncState.ErrorState -> {
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_LONG).show()
            }
            is DraftSyncState.EmptyState -> {
                // The list is replaced by a single EmptyItem; onPrepareMenu checks index 0 for
                // this item to hide the map button.
                val items = listOf(DraftListItem.EmptyItem)
                adapter.submitList(items)
            }
            is DraftSyncState.OfflineState -> {
            }
        }
    }

    private fun setRefreshing(refreshing: Boolean) {
        binding.swipeContainer.isRefreshing = refreshing
    }

    override fun onEmptyStateClick() {
        viewModel.showNoEvent()
    }

    override fun onDraftClick(draft: DraftListItem.DraftItem) {
        viewModel.openDraft(draft)
    }

    override fun onDraftLongClick(draft: DraftListItem.DraftItem) {
        viewModel.requestDelete(draft)
    }

    /**
     * Runs the same IO fetch as the first load and pull-to-refresh.
     */
    override fun onRetryClick() {
        coroutineScope.launch(Dispatchers.IO) {
            viewModel.fetchDrafts(requireContext())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection happens after super.onCreate, before any view is created.
        AppComponentHolder.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = SwipeRefreshRecyclerBinding.inflate(inflater, container, false)
        val activity = requireActivity()
        activity.setUpActionBar {
            setUpActionBar(activity, this)
        }
        // A local class, so it can reach viewModel and the nav controller of this fragment.
        class Provider: MenuProvider {
            override fun onPrepareMenu(menu: Menu) {
                super.onPrepareMenu(menu)
                menu.findItem(R.id.menu_item_map)?.apply {
                    // Enabled only while idle. Visible only if the stored list has items and its
                    // first entry is not EmptyItem, so [] and [EmptyItem] both hide it.
                    isEnabled = viewModel.loadState.value is DraftSyncState.IdleState
                    isVisible = viewModel.getDrafts().isNotEmpty() && viewModel.getDrafts()[0] != DraftListItem.EmptyItem
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.menu_item_map) {
                    // If computeBounds gives null, the selection is reported as not handled and
                    // nothing happens.
                    val bounds = viewModel.getDrafts().computeBounds() ?: return false

                    // The map mode is stored on CacheDownloader before MainActivity is started,
                    // then navigateUp pops this screen.
                    CacheDownloader.mapMode = MapMode.Prefab.Drafts(bounds)
                    requireActivity().startActivity(MainActivity.createIntent(requireContext(), false, false))
                    findNavController().navigateUp()
                    return true
                }
                return false
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_drafts_fragment, menu)
            }

        }

        // Tied to the view lifecycle at RESUMED, so the map item exists only while the view is
        // resumed.
        activity.addMenuProvider(Provider(), viewLifecycleOwner, Lifecycle.State.RESUMED)

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Stops the flow collection launched in onResume; the next resume builds a new scope and
        // collects again.
        resumedScope?.cancel("Pausing draftFragment(); cancelling resumedScope jobs.")
    }

    override fun onResume() {
        super.onResume()
        resumedScope = coroutineScope.createChildScope {
            collectFlows(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first fetch starts here, but its results reach the list only through the flow
        // collected once the fragment is resumed.
        coroutineScope.launch(Dispatchers.IO) {
            viewModel.fetchDrafts(requireContext())
        }
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        val divider = ContextCompat.getDrawable(requireContext(), R.drawable.horizontal_divider_inset)
        // The divider is added only if the drawable resolves.
        if (divider != null) {
            binding.recycler.addItemDecoration(
                DividerItemDecoration(activity, DividerItemDecoration.VERTICAL).also {
                    it.setDrawable(divider)
                })
        }
        binding.swipeContainer.apply {
            // Starts off; handleUiState turns it on from RefreshingState.
            isRefreshing = false
            setColorSchemeResources(AppTheme(resources).refreshIndicatorColor())
            setOnRefreshListener {
                // Gives a long-press haptic pulse when the user pulls, then runs the same IO
                // fetch.
                performHapticFeedback(
                    HapticFeedbackConstants.LONG_PRESS
                )
                coroutineScope.launch(Dispatchers.IO) {
                    viewModel.fetchDrafts(requireContext())
                }
            }
            applySecondaryColor()
        }
        // The overlay renders viewModel.actions, and each action it emits goes to handleAction.
        binding.overlayComposeView.setContent {
            showOverlay(viewModel.actions) { handleAction(it) }
        }
    }

}
