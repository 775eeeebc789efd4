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
import androidx.compose.foundation.layout.c
import androidx.compose.foundation.layout.d
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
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
import com.pridetix.geocaching.intro.mainmap.map.MapMode
import com.pridetix.geocaching.intro.premium.upsell.PremiumUpsellActivity
import com.pridetix.geocaching.intro.ui.componentlibrary.BannerType
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawInfoBanner
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.toComposeColor
import com.pridetix.geocaching.intro.util.ComposableUtil
import app.state.CacheDownloader
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.remoteconfig.RemoteConfigDebugPrefs

class ListHubFragment : Fragment() {
    private val viewModel by viewModels<ListHubViewModel> { viewModelFactory }
    val hostContext: Context
        get() = requireContext()

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var remoteConfigSharedPrefs: RemoteConfigDebugPrefs

    /**
     * AndroidX requires result launchers to be registered while the fragment is being created,
     * before it is STARTED. Registering here, at construction, meets that rule on every
     * recreation.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Only a confirmed create-list result re-sends the map mode. A cancelled create screen
            // leaves the view model untouched.
            if (it.resultCode == RESULT_OK) {
                viewModel.updatePrefabMode(isPrefabMode)
            }
        }

    /**
     * This is read fresh from the shared downloader state on every access, so each caller sees the
     * current map mode rather than the one at creation.
     */
    private val isPrefabMode: Boolean
        get() = CacheDownloader.mapMode is MapMode.Prefab

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory and remoteConfigSharedPrefs
        // are set before the viewModels delegate or onCreateView can read them.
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
            // The composition is disposed with the view tree's lifecycle rather than on detach, so
            // it does not outlive the fragment's view while the fragment sits on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            // While the downtime banner is on, it replaces the whole list hub
            if (remoteConfigSharedPrefs.isDowntimeBannerShown()) {
                // The preference is read once per onCreateView, so a change only takes effect when
                // the view is recreated.
                setContent {
                    downtimeBanner()
                }
            } else {
                setContent {
                    CompositionLocalProvider {
                        Scaffold(
                            contentWindowInsets = WindowInsets.d
                        ) { padding ->
                            if (remoteConfigSharedPrefs.isDowntimeBannerShown()) {
                                downTimeBanner()
                            } else {
                                // The screen recomposes whenever the view model emits a new lists
                                // value.
                                val lists by viewModel.lists().collectAsState()
                                val viewModel: ListHubViewModel = viewModel
                                val modifier = Modifier
                                    .windowInsetsPadding(WindowInsets.c)
                                    .fillMaxSize()
                                    .padding(bottom = ComposableUtil.getBottomPadding())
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
            type = BannerType.Warning,
            showIcon = true,
            text = stringResource(id = R.string.downtime_banner_check_status),
            content = stringResource(R.string.url_twitter_geocaching),
            onClose = null,
        )
    }

    @Composable
    private fun downtimeBanner() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = ComposableUtil.getTopPadding())
        ) {
            DrawInfoBanner(
                type = BannerType.Warning,
                showIcon = true,
                text = stringResource(id = R.string.downtime_banner_check_status),
                content = stringResource(R.string.url_twitter_geocaching),
                onClose = null,
                onExpandToggled = null,
            )
        }
    }

    private fun openCreateList() {
        // The origin label travels with the intent, and the result comes back through
        // resultLauncher.
        CreateListActivity.createIntent(
            requireContext(),
            "List Hub - Menu"
        ).run {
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
                        from = "List Hub"
                    )
                )
            }
        }
    }

    private fun handleEvent(event: EdAndPromoOverlay) {
        when (event) {
            is EdAndPromoOverlay.FindStuff -> viewModel.dispatch(Action.Refresh)
            is EdAndPromoOverlay.Retry -> viewModel.refresh()
            is EdAndPromoOverlay.ListHubOpenListAction -> viewModel.dispatch(
                Action.OpenList(
                    event.list
                )
            )
            is EdAndPromoOverlay.OpenUrl -> viewModel.dispatch(
                Action.OpenUrl(event.url)
            )
            is EdAndPromoOverlay.ShowMessage -> viewModel.dispatch(
                Action.ShowMessage(event.message)
            )

            is EdAndPromoOverlay.SelectList -> viewModel.selectList(event.list)
            is EdAndPromoOverlay.Search -> viewModel.search(event.query)
            is EdAndPromoOverlay.Filter -> viewModel.filter(event.filter)
            is EdAndPromoOverlay.Sort -> viewModel.sort(event.sort)
            is EdAndPromoOverlay.ToggleFavorite -> viewModel.toggleFavorite(event.list)
            is EdAndPromoOverlay.Download -> viewModel.downloadList(hostContext, event.list)
            is EdAndPromoOverlay.Delete -> viewModel.deleteList(event.list)
        }
    }

    private fun openListDetails(list: ListInfo) {
        // A list with more than 1000 geocaches does not open details. The view model is asked to
        // show the limit instead. A count of exactly 1000 still opens.
        if (list.count > 1000) {
            viewModel.dispatch(Action.ShowLimit(list))
        } else {
            startActivity(GeocacheListDetailsActivity.createListIntent(requireContext(), list))
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.l()
        // The map mode can change while another screen is on top, so it is pushed again every time
        // the hub returns to the foreground.
        viewModel.updatePrefabMode(isPrefabMode)
    }

    override fun onStop() {
        super.onStop()
        (activity as? AppCompatActivity)?.supportActionBar?.A()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs on every view creation, including after rotation or a return from the back
        // stack, so non-premium users see the upsell each time. The hub still loads underneath it.
        if (!viewModel.user().isPremiumMember()) {
            startActivity(
                PremiumUpsellActivity.createIntent(
                    hostContext,
                    from = "List Hub"
                )
            )
        }

        // Collection is tied to the view lifecycle and runs only while STARTED. Toasts and
        // navigation never fire from a stopped or destroyed view, and collection restarts when the
        // view starts again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events().collect { handleEffect(it) }
            }
        }
    }

    private fun handleEffect(effect: ListHubViewModel.Effect) {
        when (effect) {
            is ListHubViewModel.Effect.NoConnection -> {
                Toast.makeText(requireContext(), R.string.check_connection, Toast.LENGTH_SHORT).show()
                // Every branch, the fallback included, ends with consumeEffect, so no effect type
                // is left unacknowledged.
                viewModel.consumeEffect()
            }
            is ListHubViewModel.Effect.ShowError -> {
                // A missing prefix becomes an empty string, so the toast reads "\n" followed by
                // the message, for example "\nNetwork error".
                val prefix = effect.prefixRes?.let { getString(it) } ?: ""
                val message = getString(effect.messageRes)
                Toast.makeText(requireContext(), "$prefix\n$message", Toast.LENGTH_LONG).show()
                viewModel.consumeEffect()
            }
            is ListHubViewModel.Effect.ConfirmDownload -> {
                viewModel.showDownloadConfirm(requireContext())
                viewModel.consumeEffect()
            }
            is ListHubViewModel.Effect.GoToMain -> {
                startActivity(MainActivity.createIntent(hostContext))
                viewModel.consumeEffect()
            }
            else -> viewModel.consumeEffect()
        }
    }

    /**
     * OnListSelected goes through the size limit in openListDetails, while GoToListDetails opens
     * the details screen directly.
     */
    sealed class ListHubAction {
        data class OnListSelected(val list: ListInfo) : ListHubAction()
        data class GoToListDetails(val list: ListInfo) : ListHubAction()
        data object GoToMap : ListHubAction()
        data object GoToUpsell : ListHubAction()
    }
}
