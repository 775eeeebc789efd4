/*
 * Shows a geocache's logs in a Compose paging list: all logs, or only friends' logs, depending on
 * the fragment arguments. onCreateView starts the load for the reference code and starts location
 * observation and screen tracking tied to the view's lifecycle. It then returns a ComposeView
 * whose list reads the log source matching the load. One-off events from the view model are
 * collected in a child scope that is rebuilt on every resume and cancelled on stop, and
 * handleUiEvent turns each event into a toast, a gallery or a dialog.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.ImageGalleryActivity2
import com.pridetix.geocaching.intro.AppComponentProvider
import com.pridetix.geocaching.intro.fragments.dialogs.LogActionDialogFragment
import com.pridetix.geocaching.intro.location.LocationScreenTracker
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.util.ComposeScreens
import com.pridetix.geocaching.intro.util.ContextStateUtil
import com.pridetix.geocaching.intro.util.LifecycleUtil
import com.pridetix.geocaching.intro.util.createChildScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import base.BaseViewModelFragment
import kotlin.LazyThreadSafetyMode

class LogsActivityFragment :
    BaseViewModelFragment<GeocacheLogsViewModel>(GeocacheLogsViewModel::class) {
    /**
     * Read on first access; the arguments must already be set and hold this key, or
     * requireArguments or the !! throws.
     */
    val referenceCode: String by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { readReferenceCode() }
    private fun readReferenceCode() = requireArguments().getString("GeocacheLogsActivity.REFERENCE_CODE")!!
    /**
     * getBoolean yields false when the key is absent, so a missing flag means all logs are shown.
     */
    private val friendsOnly: Boolean by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { readFriendsOnly() }
    private fun readFriendsOnly() = requireArguments().getBoolean("GeocacheLogsActivity.FRIENDS_ONLY")


    /**
     * Holds the event collector started in onResume; onStop cancels it without clearing the field.
     */
    private var scope: CoroutineScope? = null

    private fun handleUiEvent(event: LogsUiEvent) {
        // The event is consumed before the branch runs, for every kind including Idle.
        viewModel.consumeEvent()
        when (event) {
            is LogsUiEvent.Idle -> Unit
            is LogsUiEvent.ShowMessage -> {
                // With no context, because the fragment is detached, the message is dropped.
                context?.let {
                    // Picks the text from connectivity at display time: offline shows the
                    // paging-offline string, otherwise a general error.
                    val resId = if (!ContextStateUtil.isOnline(requireContext())) {
                        R.string.leeo_states_paging_offline
                    } else {
                        R.string.error_general
                    }

                    LifecycleUtil.toast(it, getString(resId))
                }
            }
            is LogsUiEvent.OpenPhoto -> {
                // Logged-in users get the gallery at startIndex; others get a dialog with the same
                // index and photos.
                when (viewModel.session().isLoggedIn()) {
                    true -> ImageGalleryActivity2.open(requireActivity(), event.photos(), event.startIndex(), referenceCode)
                    false -> requireMainActivity().showDialogFragment(LogActionDialogFragment.newInstance(event.startIndex(), event.photos()))
                }
            }
        }
    }

    private fun onProfileClick(userId: String, userName: String) {
        UserProfileNavHost.open(requireContext(), userId, userName, viewModel.user().publicGUID)
    }

    /**
     * Only forwards the log's id and type to the view model.
     */
    private fun onViewPhotoClick(log: GeocacheLogEntity) {
        viewModel.updateLog(log.id(), log.type())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected members are set before the base
        // class's own creation steps.
        AppComponentProvider.get().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Must pick the same branch as the logs source at 105, or the list shows data that was
        // never loaded.
        uiScope.launch(Dispatchers.Main) {
            if (friendsOnly) {
                viewModel.loadFriendsOnlyLogs(referenceCode, false)
            } else {
                viewModel.loadAllLogs(referenceCode, false)
            }
        }

        // Tied to the view's lifecycle, so observation ends when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.proximityMonitor().observeLocation(referenceCode)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The tracking block restarts each time the view reaches RESUMED and is cancelled when
            // it drops below.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.proximityMonitor().trackScreenView("Activity Logs") { enabled, screenName ->
                    LocationScreenTracker.trackScreen(requireContext(), enabled, screenName)
                }
            }
        }

        return ComposeView(requireContext()).apply {
            setContent {
                ComposeScreens.Screen {
                    LogsPagingList(
                        friendsOnly = friendsOnly,
                        logs = if (friendsOnly) viewModel.friendsLogs() else viewModel.allLogs(),
                        onProfileClick = ::onProfileClick,
                        onViewPhotoClick = ::onViewPhotoClick
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Cancels any earlier collector first, so repeated resumes never leave two collectors
        // handling the same events.
        scope?.cancel()
        scope = uiScope.createChildScope {
            launch { viewModel.uiEvents().collect(::handleUiEvent) }
        }
    }

    override fun onStop() {
        super.onStop()
        // Events arriving while stopped are not handled until the next onResume starts a new
        // collector.
        scope?.cancel()
    }
}
