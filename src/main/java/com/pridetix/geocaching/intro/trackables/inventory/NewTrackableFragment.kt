/*
 * Hosts a Compose screen that lists the user's trackables in three tabs (inventory, collection,
 * owned), fed by paging data and counts from TrackableInventoryViewModel. onCreate injects
 * dependencies and obtains the view model. onCreateView returns a ComposeView running
 * TrackablesListScreen. Actions in the screen come back as InventoryEvent values through
 * handleEvent, which starts the matching activity or opens the shop page in a browser. onStart
 * hides the host activity's action bar so only the Compose top bar shows, and onStop shows it
 * again. TrackablesListScreen shows a loading, error, empty or list view, chosen from the paging
 * load state.
 */
package com.pridetix.geocaching.intro.trackables.inventory

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import app.fragment.base.BaseUserFragment
import com.pridetix.geocaching.intro.AppInjector
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.profile.EmptyElements
import com.pridetix.geocaching.intro.profile.FullScreenEmpty
import com.pridetix.geocaching.intro.search.TrackableSearchActivity
import com.pridetix.geocaching.intro.trackables.TrackableDetailsActivity
import com.pridetix.geocaching.intro.trackables.TrackableEducationActivity
import com.pridetix.geocaching.intro.trackables.logs.TrackableLogChoiceActivity
import com.pridetix.geocaching.intro.types.Status
import com.pridetix.geocaching.intro.ui.componentlibrary.TabGroup
import com.pridetix.geocaching.intro.ui.compose.StandardDivider
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.BackTopBarWithTitle
import com.pridetix.geocaching.intro.ui.compose.BlueBanner
import com.pridetix.geocaching.intro.ui.compose.fullScreenCircularLoading
import com.pridetix.geocaching.intro.ui.compose.fullScreenError
import com.pridetix.geocaching.intro.ui.compose.themeColor
import com.pridetix.geocaching.intro.ui.compose.clickableWithInteraction
import com.pridetix.geocaching.intro.util.isNetworkAvailable
import com.pridetix.geocaching.intro.util.isNorthAmericanLocale
import com.pridetix.geocaching.intro.util.setUpFragmentActivityActionBar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NewTrackableFragment : BaseUserFragment() {

  /**
   * Filled by AppInjector in onCreate, so nothing may read it before the inject call has run.
   */
  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  /**
   * Obtained with this fragment as the owner, so the same instance survives configuration changes
   * and is handed to the Compose screen on every onCreateView.
   */
  private lateinit var trackableViewModel: TrackableInventoryViewModel

  /**
   * Single callback the Compose screen uses for navigation: each InventoryEvent the screen raises
   * maps to one open method below.
   */
  private fun handleEvent(
    event: InventoryEvent
  ) {
    when (event) {
      InventoryEvent.ToTrackableHelpCenter -> openEducation()
      InventoryEvent.ToTrackableSearch -> openSearch()
      is InventoryEvent.OpenTrackableDetails -> {
        openTrackableDetails(event.trackableCode, event.cacheRefCode, event.secret)
      }
      is InventoryEvent.ToTrackableLogScreen -> {
        openLogChoice(
          event.trackableCode,
          event.name,
          event.inventoryStatus,
          event.secretCode,
          event.secretCodeHash,
          event.cacheRefCode
        )
      }
      InventoryEvent.ToStore -> openShop()
      // The presenter's events (LoadMore, Refresh, OnboardingDismissed) never come from this screen.
      else -> Unit
    }
  }

  private fun setUpActionBar(actionBar: ActionBar) {
    actionBar.hide()
  }

  private fun tearDownActionBar(actionBar: ActionBar) {
    actionBar.show()
  }

  /**
   * Passes every log field straight to the activity's intent factory. The secret code, its hash
   * and the cache code may each be null, for example when a trackable is not tied to a cache.
   */
  private fun openLogChoice(
    trackableCode: String,
    name: String,
    inventoryStatus: Status,
    secretCode: String?,
    secretCodeHash: String?,
    cacheRefCode: String?
  ) {
    // Uses the fragment's nullable context, so this must only run while the fragment is attached,
    // as it is when a click arrives from its own screen.
    startActivity(
      TrackableLogChoiceActivity.createIntent(
        context,
        trackableCode,
        name,
        inventoryStatus,
        secretCode,
        secretCodeHash,
        cacheRefCode
      )
    )
  }

  /**
   * Chooses between two shop addresses from string resources using the device's default locale. A
   * locale that isNorthAmericanLocale accepts gets the us_ca resource; any other locale gets the
   * default resource. The chosen address goes to whatever app handles ACTION_VIEW.
   */
  private fun openShop() {
    val loc = Locale.getDefault()
    val uri = if (isNorthAmericanLocale(loc)) {
      Uri.parse(getString(R.string.url_shop_geocaching_us_ca))
    } else {
      Uri.parse(getString(R.string.url_shop_geocaching_default))
    }
    val intent = Intent(Intent.ACTION_VIEW, uri)
    startActivity(intent)
  }

  /**
   * The parameter order here differs from createIntent, which takes secret before cacheRefCode, so
   * the two are swapped at the call.
   */
  private fun openTrackableDetails(
    trackableCode: String,
    cacheRefCode: String?,
    secret: String?
  ) {
    startActivity(
      TrackableDetailsActivity.createIntent(
        activity,
        trackableCode,
        secret,
        cacheRefCode
      )
    )
  }

  private fun openEducation() {
    startActivity(Intent(activity, TrackableEducationActivity::class.java))
  }

  private fun openSearch() {
    startActivity(Intent(activity, TrackableSearchActivity::class.java))
  }

  /**
   * inject must run before the ViewModelProvider call, because the factory it uses is the lateinit
   * field that inject fills.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    AppInjector.getComponent().inject(this)
    trackableViewModel = ViewModelProvider(
      this,
      viewModelFactory
    )[TrackableInventoryViewModel::class.java]
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // The base class's returned view is not used. The fragment's whole UI is the ComposeView built
    // here.
    super.onCreateView(inflater, container, savedInstanceState).let {
      val composeView = ComposeView(requireContext()).apply {
        setContent {
          TrackablesListScreen(trackableViewModel, ::handleEvent) {
            // The top bar's back button goes through the activity's back dispatcher, so it behaves
            // the same as the system back action, including any registered callbacks.
            requireActivity().onBackPressedDispatcher.onBackPressed()
          }
        }
      }
      return composeView
    }
  }

  override fun onStart() {
    super.onStart()
    // Runs on every start, so the action bar is hidden again whenever the screen becomes visible
    // after being stopped.
    requireActivity().setUpFragmentActivityActionBar { actionBar ->
      setUpActionBar(actionBar)
    }
  }

  override fun onStop() {
    super.onStop()
    // Shown again on every stop, so other screens in the same activity get their action bar back.
    requireActivity().setUpFragmentActivityActionBar { actionBar ->
      tearDownActionBar(actionBar)
    }
  }
}

/**
 * Recomposes whenever the selected tab, the counts or the paging items change. The tab index picks
 * the header text, the empty-state variant and which stored scroll state the list uses.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TrackablesListScreen(
    viewModel: TrackableInventoryViewModel,
    onInteraction: (InventoryEvent) -> Unit,
    onBackPress: () -> Unit
) {

    val selectedTab = viewModel.pageIndexFlow.collectAsState()
    val trackableCounts = viewModel.countsFlow.collectAsState()
    // A snapshot of the tab index for this composition. Click handlers read selectedTab.value
    // instead, which gives the value current at click time.
    val pageIndex = selectedTab.value

    // Its loadState and itemCount drive the choice of body below. Indexed reads of trackables also
    // let the paging library load further pages.
    val trackables = viewModel.getTrackablesFlow().collectAsLazyPagingItems()

    // One list state per tab, so each tab keeps its own scroll position
    val listStateMap = remember { mutableStateMapOf<Int, LazyListState>() }
    // The first time a tab is shown, a fresh LazyListState is remembered and stored under that
    // tab's index; later visits reuse it. For example, opening tab 1 for the first time adds key 1
    // to the map.
    val listState = listStateMap[pageIndex] ?: rememberLazyListState().also {
        listStateMap[pageIndex] = it
    }
    val coroutineScope = rememberCoroutineScope()
    val isRefreshing = remember { mutableStateOf(false) }
    val hapticFeedback = LocalHapticFeedback.current
    val context = LocalContext.current

    val tabTitles = listOf(
        stringResource(TrackableCategory.INVENTORY.title),
        stringResource(TrackableCategory.COLLECTION.title),
        stringResource(TrackableCategory.OWNED.title)
    )
    // refresh() only starts a reload and does not wait for it. The spinner is therefore cleared
    // 500 ms after the call, not when loading ends.
    val onRefresh: () -> Unit = {
        coroutineScope.launch {
            isRefreshing.value = true
            trackables.refresh()
            delay(500)
            isRefreshing.value = false
        }
    }

    Column {
        BackTopBarWithTitle(
            title = stringResource(id = R.string.trackables),
            onBackClick = { onBackPress() },
            actions = {
                Image(
                    painterResource(R.drawable.search),
                    stringResource(R.string.search),
                    Modifier.padding(end = 14.dp)
                        .clickableWithInteraction(interactionSource = null, onClick = { onInteraction(InventoryEvent.ToTrackableSearch) })
                )
            }
        )

        // setPageIndex is always called. The list jumps to the top only when a different tab is
        // picked and that tab already has a stored list state. A tab never shown before has no
        // entry, so it starts at the top anyway.
        TabGroup(
            tabs = tabTitles,
            selectedIndex = pageIndex,
            onTabSelected = { newIndex ->
                viewModel.setPageIndex(newIndex)
                if (newIndex != selectedTab.value) {
                    coroutineScope.launch {
                        listStateMap[newIndex]?.scrollToItem(0, 0)
                    }
                }
            }
        )

        // Connectivity is checked on each recomposition. Without a network the banner appears
        // above the list, and the list still shows whatever the paging source returns.
        if (!context.isNetworkAvailable()) {
            BlueBanner(text = context.getString(R.string.loading_cached_data))
        }
        // Rebuilt from isRefreshing on each recomposition, so the indicator follows the flag that
        // onRefresh sets and clears.
        val pullToRefreshState = rememberSwipeRefreshState(isRefreshing.value)
        SwipeRefresh(
            onRefresh = {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                onRefresh()
            },
            state = pullToRefreshState,
            indicator = { state, trigger ->
                SwipeRefreshIndicator(
                    state = state,
                    refreshTriggerDistance = trigger,
                    backgroundColor = themeColor(AppTheme.colors.background),
                    contentColor = themeColor(AppTheme.colors.accent)
                )
            }
        ) {
            // Branch order matters. A refresh in progress shows the spinner even when the list is
            // empty or an error is pending, and any error hides loaded items. For example,
            // itemCount 0 during a refresh shows loading, not the empty screen.
            when {
            trackables.loadState.refresh is LoadState.Loading ->
                fullScreenCircularLoading()
            trackables.loadState.hasError ->
                fullScreenError(null, onRetry = onRefresh)

            trackables.itemCount == 0 -> {
                // fromId turns any unknown index into INVENTORY, so this when always matches. All
                // three tabs share the same shop and help actions and differ only in the
                // empty-state elements.
                when (TrackableCategory.fromId(pageIndex)) {
                    TrackableCategory.INVENTORY -> FullScreenEmpty(
                        elements = EmptyElements.TRACKABLES_INVENTORY,
                        onPrimaryClick = { onInteraction(InventoryEvent.ToStore) },
                        onGhostClick = { onInteraction(InventoryEvent.ToTrackableHelpCenter) }
                    )
                    TrackableCategory.COLLECTION -> FullScreenEmpty(
                        elements = EmptyElements.TRACKABLES_COLLECTION,
                        onPrimaryClick = { onInteraction(InventoryEvent.ToStore) },
                        onGhostClick = { onInteraction(InventoryEvent.ToTrackableHelpCenter) }
                    )
                    TrackableCategory.OWNED -> FullScreenEmpty(
                        elements = EmptyElements.TRACKABLES_OWNED,
                        onPrimaryClick = { onInteraction(InventoryEvent.ToStore) },
                        onGhostClick = { onInteraction(InventoryEvent.ToTrackableHelpCenter) }
                    )
                }
            }

            trackables.itemCount > 0 -> LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                state = listState
            ) {
                // The count header is the first list item, so it scrolls away with the rows
                // instead of staying fixed.
                item {
                    TrackableCountHeaderRow(pageIndex, trackableCounts.value.value, context)
                }

                // Entries that are not loaded yet come back as null and draw nothing, so a row can
                // appear later without shifting the header.
                items(trackables.itemCount) { index ->
                    val item = trackables[index]
                    if (item != null) {
                        trackableRowItem(item, viewModel.user, onInteraction)
                    }
                }
            }
        }
        }
    }

}

/**
 * The count for the current tab is taken from counts by tab index and defaults to 0 when missing.
 * The count is passed to getQuantityString twice: once to choose the plural form and once as the
 * format argument. For example, 1 gives the singular form with "1" in it, and a missing entry
 * gives the form for zero.
 */
@Composable
private fun TrackableCountHeaderRow(
    pageIndex: Int,
    counts: Map<Int, Int>,
    context: Context
) {
    val category = TrackableCategory.fromId(pageIndex)
    val pluralRes = when (category) {
        TrackableCategory.INVENTORY -> R.plurals.trackable_inventory_count
        TrackableCategory.COLLECTION -> R.plurals.trackable_collection_count
        TrackableCategory.OWNED -> R.plurals.trackable_owned_count
    }
    val count = counts[pageIndex] ?: 0
    val text = context.resources.getQuantityString(pluralRes, count, count)
    Row(
        modifier = Modifier
            .background(themeColor(AppTheme.colors.background))
            .padding(start = 4.dp, top = 12.dp, end = 0.dp, bottom = 0.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start
    ) {
        Text(text = text, color = themeColor(AppTheme.colors.secondaryText))
    }
    // The divider sits under the header row and is part of the same header item.
    StandardDivider(true, Modifier.padding(top = 12.dp))
}
