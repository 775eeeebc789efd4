/*
 * Hosts the list hub in a Compose view and connects the view model's list state and download
 * events to navigation, dialogs and toasts. Dependencies are injected in onAttach, before the view
 * model or the remote-config prefs are read. onCreateView shows either a full-screen downtime
 * banner or a Scaffold holding ListHubScreen. That screen reports user input back through
 * openCreateList, handleAction and handleEvent, which either call the view model or start another
 * activity. Download events flow back from listDownloadEvent into handleEffect, which clears each
 * event after handling it.
 */
package com.pridetix.geocaching.intro.listhub

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.welviro.api.list.type.ListInfo
import com.pridetix.geocaching.intro.Injector
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.CreateListActivity
import com.pridetix.geocaching.intro.activities.GeocacheListDetailsActivity
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import com.pridetix.geocaching.intro.ui.componentlibrary.BannerType
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawInfoBanner
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.toComposeColor
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.remoteconfig.RemoteConfigDebugPrefs

class ListHubFragment : Fragment() {
    /**
     * Created lazily on first access and scoped to this fragment, so viewModelFactory must already
     * be injected by then; onAttach guarantees this.
     */
    private val viewModel by viewModels<ListHubViewModel> { viewModelFactory }
    /**
     * Calls requireContext on every read, so it throws IllegalStateException if read while the
     * fragment is not attached.
     */
    val hostContext: Context
        get() = requireContext()

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var remoteConfigSharedPrefs: RemoteConfigDebugPrefs

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the fragment is created, as registerForActivityResult requires.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Only a confirmed create-list result reloads the lists. A cancelled create screen
            // leaves the view model untouched.
            if (it.resultCode == RESULT_OK) {
                viewModel.refresh(true)
            }
        }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that both lateinit fields are set before any
        // later lifecycle step reads them.
        Injector.component.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed rather than
            // when the view leaves the window, matching the fragment's view lifetime.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            // While the downtime banner is on, it replaces the whole list hub
            if (remoteConfigSharedPrefs.isDowntimeBannerShown()) {
                // The prefs are read once here, so the layout choice holds until the view is
                // recreated.
                setContent {
                    downtimeBanner()
                }
            } else {
                setContent {
                    CompositionLocalProvider {
                        // The Scaffold applies only the status-bar inset through padding; the
                        // navigation-bar inset is added by the modifier below instead.
                        Scaffold(
                            contentWindowInsets = WindowInsets.statusBars
                        ) { padding ->
                            if (remoteConfigSharedPrefs.isDowntimeBannerShown()) {
                                downTimeBanner()
                            } else {
                                // collectAsState subscribes to viewModel.lists and recomposes
                                // ListHubScreen with each new value.
                                val lists by viewModel.lists.collectAsState()
                                val viewModel: ListHubViewModel = viewModel
                                // Keeps the content clear of the navigation-bar inset and of the
                                // bottom-nav height dimension, then paints the secondary
                                // background.
                                val modifier = Modifier
                                    .windowInsetsPadding(WindowInsets.navigationBars)
                                    .fillMaxSize()
                                    .padding(bottom = dimensionResource(R.dimen.default_bottom_nav_height))
                                    .background(AppTheme.colors.backgroundSecondary.toComposeColor())
                                ListHubScreen(
                                    viewModel,
                                    lists,
                                    ::openCreateList,
                                    ::handleAction,
                                    ::handleEvent,
                                    modifier,
                                    padding
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun downTimeBanner() {
        DrawInfoBanner(
            bannerType = BannerType.WarningRed,
            isVisible = true,
            message = stringResource(id = R.string.downtime_banner_check_status),
            title = stringResource(R.string.url_twitter_geocaching),
            showClose = false,
        )
    }

    @Composable
    private fun downtimeBanner() {
        // Fills the screen and pads for the status bar itself, since this variant has no Scaffold
        // around it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
        ) {
            DrawInfoBanner(
                bannerType = BannerType.WarningRed,
                isVisible = true,
                message = stringResource(id = R.string.downtime_banner_check_status),
                title = stringResource(R.string.url_twitter_geocaching),
                showClose = false,
            )
        }
    }

    private fun openCreateList() {
        CreateListActivity.createIntent(
            requireContext(),
            "List Hub - Menu"
        ).run {
            // Launched through resultLauncher rather than startActivity, so a RESULT_OK from the
            // create screen triggers the refresh in the callback above.
            resultLauncher.launch(this)
        }
    }

    private fun handleAction(action: ListHubAction) {
        when (action) {
            is ListHubAction.OnListSelected -> openListDetails(action.list)
            is ListHubAction.GoToMap -> {
                val intent = MainActivity.createIntent(requireContext())
                startActivity(intent)
            }
            is ListHubAction.GoToListDetails -> {
                startActivity(GeocacheListDetailsActivity.createListIntent(hostContext, action.list))
            }
            is ListHubAction.GoToUpsell -> {
                startActivity(
                    PremiumUpsellActivity.createIntent(
                        context = hostContext,
                        source = "List Hub"
                    )
                )
            }
        }
    }

    private fun handleEvent(event: EdAndPromoOverlay) {
        when (event) {
            is EdAndPromoOverlay.ListHubOpenListAction -> openListDetails(event.list)
            is EdAndPromoOverlay.OpenListMap -> viewModel.dismissOfflineOnboarding()
            is EdAndPromoOverlay.Dismiss -> viewModel.setDialogState(ListHubDialogState.None)
            is EdAndPromoOverlay.DeleteList -> viewModel.setDialogState(ListHubDialogState.DeleteConfirm(event.list))
            is EdAndPromoOverlay.ConfirmDelete -> viewModel.onDeleteListConfirmed(event.list)
            is EdAndPromoOverlay.ViewOnMap -> viewModel.onMapClicked(event.list)
            is EdAndPromoOverlay.DownloadList -> viewModel.onDownloadList(hostContext, event.list)
            is EdAndPromoOverlay.ConfirmDataWarning -> {
                // The dialog is closed first and the cellular confirmation is recorded before
                // enqueueDownload runs.
                viewModel.setDialogState(ListHubDialogState.None)
                viewModel.confirmDownloadOnCellular(event.list)
                viewModel.enqueueDownload(hostContext, event.list)
            }
            is EdAndPromoOverlay.RemoveDownload -> viewModel.setDialogState(ListHubDialogState.RemoveDownloadConfirm(event.list))
            is EdAndPromoOverlay.ConfirmRemoveDownload -> viewModel.onRemoveOfflineDataConfirmed(event.list)
            is EdAndPromoOverlay.SwitchToTrailMaps -> viewModel.showTrailsOnMap(event.list)
            is EdAndPromoOverlay.DeclineTrailMaps -> viewModel.showOnMap(event.list)
        }
    }

    private fun openListDetails(list: ListInfo) {
        // Lists above 1000 caches show a warning dialog instead of the details screen. For
        // example, a count of 1000 opens details, while 1001 sets WarningList.
        if (list.count > 1000) {
            viewModel.setDialogState(ListHubDialogState.WarningList)
        } else {
            startActivity(GeocacheListDetailsActivity.createListIntent(requireContext(), list))
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
    }

    override fun onStop() {
        super.onStop()
        (activity as? AppCompatActivity)?.supportActionBar?.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so a non-premium user sees the upsell again whenever this
        // view is rebuilt.
        if (!viewModel.currentUser.isPremiumMember) {
            startActivity(
                PremiumUpsellActivity.createIntent(
                    hostContext,
                    source = "List Hub"
                )
            )
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is at least STARTED and restarts collection on each
            // start. Null values are skipped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.listDownloadEvent.collect { it?.let(::handleEffect) }
            }
        }
    }

    private fun handleEffect(effect: ListHubViewModel.ListHubEvent) {
        when (effect) {
            is ListHubViewModel.ListHubEvent.NoNetwork -> {
                Toast.makeText(requireContext(), R.string.check_connection, Toast.LENGTH_SHORT).show()
                // Every branch, the fallback included, ends with clearListDownloadEvent, so no event type
                // is left unacknowledged.
                viewModel.clearListDownloadEvent()
            }
            is ListHubViewModel.ListHubEvent.ShowMessage -> {
                // With no title resource the prefix is empty, so the toast text starts with a
                // newline. For example, a null titleResId gives "\n" followed by the message.
                val prefix = effect.titleResId?.let { getString(it) } ?: ""
                val message = getString(effect.messageResId)
                Toast.makeText(requireContext(), "$prefix\n$message", Toast.LENGTH_LONG).show()
                viewModel.clearListDownloadEvent()
            }
            is ListHubViewModel.ListHubEvent.NavigateToMap -> {
                startActivity(MainActivity.createIntent(hostContext))
                viewModel.clearListDownloadEvent()
            }
            else -> viewModel.clearListDownloadEvent()
        }
    }

    /**
     * Actions that ListHubScreen sends back to handleAction, which has one branch for each
     * subclass.
     */
    sealed class ListHubAction {
        data class OnListSelected(val list: ListInfo) : ListHubAction()
        data class GoToListDetails(val list: ListInfo) : ListHubAction()
        data object GoToMap : ListHubAction()
        data object GoToUpsell : ListHubAction()
    }
}
