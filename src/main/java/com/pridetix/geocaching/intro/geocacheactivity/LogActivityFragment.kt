/*
 * Shows a geocache's activity logs as a Compose screen inside a fragment, backed by a
 * GeocacheLogsViewModel built from an injected factory. onCreate injects dependencies and then
 * records a view for each geocache the view model emits. onCreateView loads logs for the reference
 * code taken from the fragment arguments, points the proximity monitor at that code, and reports
 * proximity screen views while the fragment is resumed. The Compose screen sends user actions back
 * as LogInteraction values, which lead to navigation, a change to the shared delete-state value,
 * or a log deletion.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.compose.LazyPagingItems
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogEntity
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.location.logScreenView
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class LogActivityFragment : BaseFragment() {

    companion object {
        /**
         * requireArguments and the !! both throw, so the fragment must be created with this key in
         * its arguments.
         */
        private fun readReferenceCode(fragment: LogActivityFragment): String {
            return fragment.requireArguments().getString("GeocacheLogsActivity.REFERENCE_CODE")!!
        }
    }

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Lazy, so the arguments are read on first use rather than at construction, when none are
     * attached yet.
     */
    val referenceCode by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        readReferenceCode(this)
    }

    /**
     * The factory lambda runs on first access, so touching viewModel before inject in onCreate
     * fails on the uninitialized lateinit vmFactory.
     */
    val viewModel: GeocacheLogsViewModel by viewModels { vmFactory }

    /**
     * Error, Toast and Dismiss all write the same delete-state holder, so a new message replaces
     * the previous one and Dismiss resets it to Idle.
     */
    private fun dispatchInteraction(interaction: LogInteraction) {
        when (interaction) {
            LogInteraction.Back -> {
                // When the fragment is detached, activity is null and Back does nothing.
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
            is LogInteraction.OpenUserProfile -> {
                openUserProfile(interaction.name, interaction.guid)
            }
            is LogInteraction.ShowError -> {
                viewModel.getDeleteState().value = LogUiState.Error(interaction.message)
            }
            is LogInteraction.ShowToast -> {
                viewModel.getDeleteState().value = LogUiState.Toast(interaction.message)
            }
            LogInteraction.Dismiss -> {
                viewModel.getDeleteState().value = LogUiState.Idle
            }
            is LogInteraction.DeleteLog -> viewModel.deleteLog(interaction.log)
        }
    }

    private fun openUserProfile(userName: String, userGuid: String) {
        UserProfileNavHost.startActivity(
            requireContext(), userName, userGuid, viewModel.getUser().publicGuid,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = AppComponentHolder.component
        // Injection must come before the launch below, because the collector reads viewModel.
        component.inject(this)

        lifecycleScope.launch {
            // Runs in the fragment's scope, not the view's, so it lives until the fragment is
            // destroyed; a newer geocache cancels a trackGeocacheViewed call still in progress.
            viewModel.getGeocacheFlow().collectLatest {
                viewModel.trackGeocacheViewed(it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        viewModel.updateFilter(referenceCode, fromCache = false)

        lifecycleScope.launch {
            viewModel.getProximityFlowMonitor().setGeocacheCode(referenceCode)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts on each resume and is cancelled on pause, so screen views are
            // reported only while the screen is visible.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.getProximityFlowMonitor().collectProximity("Activity Logs") { isActive, screenName ->
                    requireContext().logScreenView(isActive, screenName)
                }
            }
        }

        return ComposeView(inflater.context).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it survives
            // detach and reattach of the view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Null until the owner-name flow first emits.
                val ownerName = viewModel.getOwnerName().collectAsState(null).value

                showActivityScreen(
                    allLogs = viewModel.getAllLogs(),
                    friendLogs = viewModel.getFriendsLogs(),
                    viewModel.getMineLogs(),
                    viewModel.getOwnerLogs(),
                    currentUserId = viewModel.getUser().userId,
                    deleteStateFlow = viewModel.getDeleteState(),
                    isOwnerFlow = viewModel.isOwnerFlow,
                    currentUserName = viewModel.getUser().username,
                    isExperimentalEnabled = viewModel.isExperimentalEnabled,
                    ownerName = ownerName,
                    favoriteLogs = viewModel.getFavoriteLogs(),
                    dispatchInteraction = { interaction -> dispatchInteraction(interaction) },
                )
            }
        }
    }
}

/**
 * Calling refresh on LazyPagingItems only triggers a reload without waiting for it, so the flag
 * drops after a fixed 100 ms rather than when the load finishes.
 */
suspend fun refreshWithDelay(items: LazyPagingItems<GeocacheLogEntity>, refreshing: MutableState<Boolean>) {
    refreshing.value = true
    items.refresh()
    delay(100)
    refreshing.value = false
}
