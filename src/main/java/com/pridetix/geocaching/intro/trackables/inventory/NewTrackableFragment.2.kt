package com.pridetix.geocaching.intro.trackables.inventory

import android.content.Context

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
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.profile.EmptyElements
import com.pridetix.geocaching.intro.profile.EmptyStateComposable
import com.pridetix.geocaching.intro.ui.componentlibrary.TabGroup
import com.pridetix.geocaching.intro.ui.compose.AppDivider
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.BackTopBarWithTitle
import com.pridetix.geocaching.intro.ui.compose.BlueBanner
import com.pridetix.geocaching.intro.ui.compose.fullScreenCircularLoading
import com.pridetix.geocaching.intro.ui.compose.fullScreenError
import com.pridetix.geocaching.intro.ui.compose.themeColor
import com.pridetix.geocaching.intro.util.clickableArea
import com.pridetix.geocaching.intro.util.isNetworkAvailable

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TrackablesListScreen(
    viewModel: TrackableInventoryViewModel,
    onInteraction: (InventoryEvent) -> Unit,
    onBackPress: () -> Unit
) {

    val selectedTab = viewModel.pageIndexFlow.collectAsState()
    val trackableCounts = viewModel.countsFlow.collectAsState()
    val pageIndex = selectedTab.value

    val trackables = viewModel.trackablesFlow.collectAsLazyPagingItems()

    // One list state per tab, so each tab keeps its own scroll position
    val listStateMap = remember { mutableStateMapOf<Int, LazyListState>() }
    val listState = listStateMap[pageIndex] ?: rememberLazyListState().also {
        listStateMap[pageIndex] = it
    }
    val coroutineScope = rememberCoroutineScope()
    val isRefreshing = remember { mutableStateOf(false) }
    val hapticFeedback = LocalHapticFeedback.current
    val context = LocalContext.current

    // The title order must match the ids TrackableCategory.fromId maps page indexes to, or a tab's
    // label will not match the empty state and count header shown under it.
    val tabTitles = listOf(
        stringResource(TrackableCategory.INVENTORY.title),
        stringResource(TrackableCategory.COLLECTION.title),
        stringResource(TrackableCategory.OWNED.title)
    )
    val onRefresh: () -> Unit = {
        coroutineScope.launch {
            isRefreshing.value = true
            trackables.refresh()
            // refresh() only starts the reload and returns at once, so the indicator is shown for
            // a fixed 500 ms and then hidden whether or not loading has finished.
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
                        .clickableArea(interactionSource = null, onClick = { onInteraction(InventoryEvent.ToTrackableSearch) })
                )
            }
        )

        TabGroup(
            items = tabTitles,
            selectedIndex = pageIndex,
            onTabSelected = { newIndex ->
                viewModel.setPageIndex(newIndex)
                if (newIndex != selectedTab.value) {
                    coroutineScope.launch {
                        // This is null for a tab not yet visited, which then has no saved position
                        // to reset.
                        listStateMap[newIndex]?.scrollToItem(0, 0)
                    }
                }
            }
        )

        // This is a plain call rather than observed state, so the banner changes only when this
        // screen recomposes for some other reason.
        if (!isNetworkAvailable(context)) {
            BlueBanner(text = context.getString(R.string.loading_cached_data))
        }
        // The box and the indicator share one state so the indicator follows the same pull
        // distance.
        val pullToRefreshState = rememberPullToRefreshState()
        PullToRefreshBox(
            isRefreshing = isRefreshing.value,
            onRefresh = {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                onRefresh()
            },
            state = pullToRefreshState,
            indicator = {
                PullToRefreshDefaults.Indicator(
                    state = pullToRefreshState,
                    isRefreshing = isRefreshing.value,
                    modifier = Modifier.align(Alignment.TopCenter),
                    containerColor = themeColor(AppTheme.colors.background),
                    color = themeColor(AppTheme.colors.accent)
                )
            }
        ) {
            // Order matters. A refresh in progress shows the full-screen loader even when items
            // are cached. Any load error, including one while appending, replaces the whole list
            // before item count is checked.
            when {
            trackables.loadState.refresh is LoadState.Loading ->
                fullScreenCircularLoading()
            trackables.loadState.hasError ->
                fullScreenError(null, onRetry = onRefresh)

            trackables.itemCount == 0 -> {
                // This has no else branch, so every category the tabs can select needs its own
                // empty state here.
                when (TrackableCategory.fromId(pageIndex)) {
                    TrackableCategory.INVENTORY -> EmptyStateComposable(
                        element = EmptyElements.TRACKABLES_INVENTORY,
                        onPrimaryClick = { onInteraction(InventoryEvent.ToStore) },
                        onGhostClick = { onInteraction(InventoryEvent.ToTrackableHelpCenter) }
                    )
                    TrackableCategory.COLLECTION -> EmptyStateComposable(
                        element = EmptyElements.TRACKABLES_COLLECTION,
                        onPrimaryClick = { onInteraction(InventoryEvent.ToStore) },
                        onGhostClick = { onInteraction(InventoryEvent.ToTrackableHelpCenter) }
                    )
                    TrackableCategory.OWNED -> EmptyStateComposable(
                        element = EmptyElements.TRACKABLES_OWNED,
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
                // The header takes index 0, so trackable rows start at list index 1, and scrolling
                // to item 0 brings the header back into view.
                item {
                    TrackableCountHeaderRow(pageIndex, trackableCounts.value.value, context)
                }

                items(trackables.itemCount) { index ->
                    val item = trackables[index]
                    // Placeholders not yet loaded are null and render nothing.
                    if (item != null) {
                        trackableRowItem(item, viewModel.user, onInteraction)
                    }
                }
            }
        }
        }
    }

}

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
    // A page with no entry in counts is shown as a count of zero.
    val count = counts[pageIndex] ?: 0
    // count is passed twice. It picks the plural form and fills the number, so a count of 1 uses
    // the singular string.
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
    AppDivider(true, Modifier.padding(top = 12.dp))
}
