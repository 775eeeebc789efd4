/*
 * Shows a geocache's recent activity feed as a Compose screen inside a fragment, and routes taps
 * on its rows to other screens. The view model supplies a `uiState` flow that is drawn as an
 * error, loading or success view. A reload is started on every resume, on retry and on
 * pull-to-refresh. Tapping a row's thumbnails sets shared state that opens a full-screen image
 * viewer over the feed. While the fragment is started, the host activity's action bar is hidden,
 * and it is shown again on stop.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.StaticLayoutActivity
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsActivity
import com.pridetix.geocaching.intro.main.MainActivity
import com.pridetix.geocaching.intro.network.api.profile.RecentActivityPage
import com.pridetix.geocaching.intro.profile.EmptyElements
import com.pridetix.geocaching.intro.profile.FullScreenEmpty
import com.pridetix.geocaching.intro.profile.UserProfileNavHost
import com.pridetix.geocaching.intro.trackables.TrackableDetailsActivity
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageInfo
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageViewer
import com.pridetix.geocaching.intro.ui.compose.BackTopBarWithTitle
import com.pridetix.geocaching.intro.ui.compose.fullScreenCircularLoading
import com.pridetix.geocaching.intro.ui.compose.fullScreenError
import com.pridetix.geocaching.intro.util.BaseTheme
import com.pridetix.geocaching.intro.util.setUpActionBar
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LatestActivityFragment : BaseFragment() {

    /**
     * Must be injected before `viewModel` is first read, because the `viewModels` delegate reads
     * this factory lazily on first access.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    val viewModel: RecentActivityViewModel by viewModels { vmFactory }

    /**
     * Read lazily from the fragment arguments; the `!!` throws if the key is absent or holds null.
     */
    private val referenceCode by lazy { requireArguments().getString("GeocacheLogsActivity.REFERENCE_CODE")!! }

    /**
     * Maps each UI event from the feed to a navigation step by starting another activity.
     */
    private fun handleEvent(event: ActivityEvent) {
        when (event) {
            is ActivityEvent.ClickAvatar -> {
                // A tap on the signed-in user's own avatar does nothing; any other name opens that
                // user's profile.
                if (event.name != viewModel.username) UserProfileNavHost.startActivity(
                    requireContext(), event.name, "", "", event.referenceCode
                )
            }

            is ActivityEvent.ClickActivityLog -> {
                // `isCache` picks the destination: true opens geocache details, false opens
                // trackable details for the same refcode.
                if (event.isCache) {
                    GeocacheDetailsActivity.createIntent(requireContext(), event.refcode, "FindsListFrag")
                        .also { startActivity(it) }
                } else TrackableDetailsActivity.createIntent(requireContext(), event.refcode, null, null)
                    .also { startActivity(it) }
            }

            ActivityEvent.FindACacheClick -> MainActivity.createMapIntent(
                requireContext()
            ).also { startActivity(it) }

            ActivityEvent.LearnAboutFindsClick -> StaticLayoutActivity.createIntent(
                requireContext(), R.string.when_you_find_a_geocache, R.layout.activity_find_geocache
            ).let(::startActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before `super.onCreate` so that `vmFactory` is assigned before any later step in
        // the lifecycle reads `viewModel`.
        AppComponentHolder.component.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The whole UI is a ComposeView, so the layout inflater and container are not used.
        return ComposeView(requireContext()).apply {
            setContent {
                BaseTheme { RecentActivityScreen(viewModel = viewModel) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so returning from a profile or details screen refreshes the
        // feed; `lifecycleScope` cancels the load if the fragment is destroyed.
        lifecycleScope.launch {
            viewModel.loadActivity()
        }
    }

    override fun onStart() {
        super.onStart()
        // The screen draws its own top bar while visible
        (requireActivity() as AppCompatActivity).setUpActionBar { hide() }
    }

    /**
     * Paired with `onStart`, this restores the host's action bar once the fragment is no longer
     * visible.
     */
    override fun onStop() {
        super.onStop()
        (requireActivity() as AppCompatActivity).setUpActionBar { show() }
    }

    @Composable
    private fun RecentActivityScreen(viewModel: RecentActivityViewModel) {
        val uiState by viewModel.uiState.collectAsState()

        // `index` and `urlList` hold the viewer's starting position and images; they are written
        // by `onThumbsChanged` and read by the `AnimatedVisibility` block below.
        var index by remember { mutableIntStateOf(0) }
        var urlList by remember { mutableStateOf<List<ImageInfo>?>(null) }
        // Drives the viewer's enter and exit animation; setting `targetState` to true plays the
        // enter transition, and setting it to false plays the exit.
        val visibleState = remember { MutableTransitionState(false) }

        Column {
            BackTopBarWithTitle(
                    title = stringResource(R.string.latest_activity),
                    onBackClick = { findNavController().popBackStack() })
            when (val state = uiState) {
                is RecentActivityUiState.Error -> {
                    // Scope used by the retry button so the reload runs as a coroutine launched
                    // from a click.
                    val coroutineScope = rememberCoroutineScope()
                    fullScreenError(
                            failure = state.failure,
                            onRetry = { coroutineScope.launch { viewModel.loadActivity() } })
                }

                RecentActivityUiState.Loading -> fullScreenCircularLoading()
                is RecentActivityUiState.Success -> ActivityScreen(
                        page = state.page, onRefresh = remember(viewModel) {
                    suspend { viewModel.loadActivity() }
                },
                        onEvent = { handleEvent(it) },
                        onThumbsChanged = remember(visibleState) { { data, selectedIndex ->
                            index = selectedIndex
                            // `urlList` is not cleared when the viewer closes; the next thumbnail
                            // tap replaces it before the viewer is shown again.
                            urlList = data
                            visibleState.targetState = true
                        } })
            }
        }

        // Each transition waits 90 ms and then runs for 220 ms. The slide offset equals the full
        // height, so the viewer enters from the bottom edge and exits toward it.
        AnimatedVisibility(visibleState,
            Modifier,
            enter = fadeIn(animationSpec = tween(220, delayMillis = 90)) + slideInVertically(
                animationSpec = tween(220, delayMillis = 90)
            ) { height -> height },
            exit = fadeOut(animationSpec = tween(220, delayMillis = 90)) + slideOutVertically(
                animationSpec = tween(220, delayMillis = 90)
            ) { height -> height }) {
            // Nothing is drawn until a thumbnail tap has set `urlList`.
            urlList?.let {
                ImageViewer(
                        images = it,
                        onBackPressed = { visibleState.targetState = false },
                        initialIndex = index,
                )
            }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun ActivityScreen(
        page: RecentActivityPage,
        onRefresh: suspend () -> Unit,
        onEvent: (ActivityEvent) -> Unit,
        onThumbsChanged: (List<ImageInfo>, Int) -> Unit
    ) {
        // Scope for the refresh coroutine; it is tied to this composable's place in the
        // composition.
        val scope = rememberCoroutineScope()

        // One focused id is shared by every row, so at most one row matches it at a time.
        var focusedId by remember { mutableStateOf<String?>(null) }
        val isRefreshing = remember { mutableStateOf(false) }
        // Per-row image loading flags keyed by list position; a row with no entry counts as not
        // loading.
        val imagesLoading = remember { mutableStateMapOf<Int, Boolean>() }
        // Reading `isRefreshing.value` here means each change to it recomposes and updates the
        // indicator's state.
        val pullToRefreshState = rememberSwipeRefreshState(isRefreshing.value)

        SwipeRefresh(onRefresh = {
            isRefreshing.value = true
            scope.launch {
                // The suspend call finishes before the delay starts. For example, a 400 ms reload
                // keeps the spinner up for about 1400 ms in total.
                onRefresh()
                // Keep the indicator visible briefly after the reload
                delay(1000)
                isRefreshing.value = false
            }
        }, state = pullToRefreshState, indicator = { state, trigger ->
            SwipeRefreshIndicator(
                    state = state,
                    refreshTriggerDistance = trigger,
            )
        }) {
            // A null `data` list is treated as empty and shows the empty-feed view, whose primary
            // action opens the map.
            val activities = page.data.orEmpty()

            if (activities.isEmpty()) {
                FullScreenEmpty(EmptyElements.ACTIVITY_FEED,
                    onPrimaryClick = { onEvent(ActivityEvent.FindACacheClick) })
            } else LazyColumn {
                // Rows are addressed by position, so after a refresh the flags in `imagesLoading`
                // stay with positions, not with particular activities.
                items(activities.size) {
                    val imageLoading = imagesLoading[it] ?: false
                    // `imageLoading` is read once per composition of the row, and
                    // `onImagesBuffered` stores the opposite of that read value.
                    ActivityItem(
                            activity = activities[it],
                            focusedId = focusedId,
                            onItemFocused = { focusedId = it },
                            onThumbsChanged = onThumbsChanged,
                            onAvatarClicked = { name, refcode -> onEvent(ActivityEvent.ClickAvatar(name, refcode)) },
                            imagesLoading = imageLoading,
                            onImagesBuffered = { imagesLoading[it] = !imageLoading },
                            onClickActivityLog = { refcode, cache -> onEvent(ActivityEvent.ClickActivityLog(refcode, cache)) },
                    )
                }
            }
        }
    }

}
