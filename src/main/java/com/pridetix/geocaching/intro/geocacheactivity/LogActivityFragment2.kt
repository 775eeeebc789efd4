/*
 * Shows a geocache's activity logs as a Compose screen backed by GeocacheLogsViewModel. onCreate
 * runs injection, then onCreateView hands the reference code to the view model, starts two
 * view-scoped proximity coroutines and builds the screen from the view model's log lists, user
 * data and uiState. The screen reports user actions through a callback to handleInteraction, which
 * either navigates or overwrites the uiState passed to the screen.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.compose.ui.platform.ComposeView

import com.pridetix.geocaching.intro.base.ViewModelFragment

import com.pridetix.geocaching.intro.Injector
import com.pridetix.geocaching.intro.profile.UserProfileNavHost

import kotlinx.coroutines.launch

class LogActivityFragment2 : ViewModelFragment<GeocacheLogsViewModel>(GeocacheLogsViewModel::class) {
    /**
     * Read from the arguments on first access; throws if the fragment has no arguments or the key
     * is absent.
     */
    val referenceCode: String by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        requireArguments().getString("GeocacheLogsActivity.REFERENCE_CODE")!!
    }

    private fun handleInteraction(interaction: LogInteraction) {
        when (interaction) {
            // A safe call, so Back does nothing when the fragment is not attached to an activity.
            LogInteraction.Back -> activity?.onBackPressedDispatcher?.onBackPressed()
            is LogInteraction.OpenUserProfile -> openUserProfile(interaction.first, interaction.second)
            is LogInteraction.ShowError -> viewModel.uiState().value = LogUiState.Error(interaction.message)
            is LogInteraction.ShowContent -> viewModel.uiState().value = LogUiState.Content(interaction.value)
            // Error, Content and Done all replace the value of the uiState object handed to the
            // screen below.
            LogInteraction.Done -> viewModel.uiState().value = LogUiState.Idle
            is LogInteraction.Navigate -> viewModel.onNavigate(interaction.value)
        }
    }

    private fun openUserProfile(ownerId: String, ownerName: String) {
        // The current user's publicGUID is passed alongside the log owner's id and name.
        UserProfileNavHost.launch(requireContext(), ownerId, ownerName, viewModel.user().publicGUID)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Injector.component().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Set before the coroutines and the content so they use this geocache.
        viewModel.setReferenceCode(referenceCode)

        // This is scoped to the view, so it stops when the view is destroyed and starts again
        // with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.proximityFlowMonitor().observeGeocache(referenceCode)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Restarts the block each time the view reaches RESUMED and cancels it once the view
            // drops below that state.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.proximityFlowMonitor().monitorProximity("Activity Logs", ScreenLogger(this@LogActivityFragment2))
            }
        }

        return ComposeView(inflater.context).apply {
            setContent {
                showActivityScreen(
                    viewModel.allLogs(),
                    viewModel.friendLogs(),
                    viewModel.myLogs(),
                    viewModel.photoLogs(),
                    viewModel.user().membershipLevel,
                    viewModel.uiState(),
                    viewModel.user().username,
                    viewModel.isPremiumMember()
                ) { interaction ->
                    handleInteraction(interaction)
                }
            }
        }
    }

    companion object
}
