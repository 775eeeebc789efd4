/*
 * Shows the user's found caches as a paged Compose list with a sortable header.
 * FindsListScreenContent collects the view model's paged flow and header elements, then shows the
 * list, a full-screen error or a spinner. It passes a header lambda down to FindsListPaging, which
 * builds the rows through buildPagingList. Row taps and sort choices go out as
 * FindsListInteraction values through a single callback. A header tap opens the sort dialog only
 * for premium users who are online.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import android.content.Context
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.EndOfPagesError
import com.pridetix.geocaching.intro.ui.compose.SingleChoiceDialog
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.fullScreenCircularLoading
import com.pridetix.geocaching.intro.ui.compose.fullScreenError
import com.pridetix.geocaching.intro.ui.compose.StandardDivider
import com.pridetix.geocaching.intro.ui.compose.LineItem
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.withAlpha
import com.pridetix.geocaching.intro.util.getDistanceText
import com.pridetix.geocaching.intro.util.isEmptyList
import com.pridetix.geocaching.intro.util.isNetworkAvailable

/**
 * Hosts the lazy list for paged finds; the header lambda is drawn inside the first loaded row
 * rather than as a separate item.
 */
@Composable
fun FindsListPaging(
    listItems: LazyPagingItems<HidesListItem>,
    interaction: (FindsListInteraction) -> Unit,
    innerPadding: PaddingValues,
    header: @Composable () -> Unit = FindsListComposables.placeholderContent
) {
    val rememberLazyListState = rememberLazyListState()
    // Keyed on interaction, so the lambda keeps the same identity across recompositions and rows
    // are not handed a new callback each time.
    val onCodeClick = remember(interaction) {
        { code: String -> onCodeClick(interaction, code) }
    }
    val context = LocalContext.current

    val lazyColumnModifier = Modifier
        .fillMaxSize()
        .background(AppTheme.colors.screenBackground.asColor())

    LazyColumn(
        modifier = lazyColumnModifier,
        rememberLazyListState,
        contentPadding = innerPadding
    ) {
        buildPagingList(listItems, header, onCodeClick, context)
    }
}

/**
 * Emits one lazy item per paged index, then at most one trailing item. That item is a spinner
 * while the next page loads, or a retry row if the append or refresh load failed. Loading is
 * checked first, so a pending append hides an earlier error.
 */
fun LazyListScope.buildPagingList(
    it: LazyPagingItems<HidesListItem>,
    header: @Composable () -> Unit,
    onCodeClick: (String) -> Unit,
    context: Context
) {
    // Indexing with it[index] tells Paging the position was reached and can trigger the next page
    // load, while peek(0) reads the first item without doing so. Null placeholders render nothing.
    items(it.itemCount) { index ->
        it[index]?.let { item ->
            // the header is drawn above the first item
            if (it.peek(0)?.code == item.code)
                header.invoke()

            // The list is expected to hold only CacheItem entries; any other HidesListItem subtype
            // makes this cast throw.
            val cacheItem = item as HidesListItem.CacheItem

            // Distance text is computed from the cache's posted coordinate. Tapping it reports the
            // cache code through onCodeClick.
            cacheItem.LineItem(
                Modifier,
                distanceString = LocalContext.current.getDistanceText(
                    cacheItem.postedCoordinate
                ),
                isProfile = false,
                onDistanceClick = onCodeClick
            )
        }
    }

    val loadState = it.loadState
    when {
        loadState.append is LoadState.Loading -> {
            item(content = FindsListComposables.lazyItemContent)
        }
        loadState.append is LoadState.Error ||
                loadState.refresh is LoadState.Error -> {
            item {
                // Remembered per context and paging items, so the retry lambda is rebuilt only
                // when either changes.
                val onClick = remember(context, it) {
                    {
                        retryIfOnline(context, it)
                    }
                }
                EndOfPagesError(onRetryClick = onClick)
            }
        }
    }
}

/**
 * Wraps a tapped cache code into a ToCache interaction for the screen's single handler.
 */
private fun onCodeClick(interaction: (FindsListInteraction) -> Unit, code: String) {
    interaction.invoke(FindsListInteraction.ToCache(code))
}

/**
 * Offline taps are ignored. retry() re-runs only the failed load, so pages already loaded stay in
 * place.
 */
private fun retryIfOnline(
    context: Context,
    listItems: LazyPagingItems<HidesListItem>
) {
    if (context.isNetworkAvailable())
        listItems.retry()
}

/**
 * Unlike retryIfOnline, this refreshes from the start and does not check connectivity; it is used
 * by the full-screen error, where nothing has loaded yet.
 */
private fun retryPaging(listItems: LazyPagingItems<HidesListItem>) {
    listItems.refresh()
}

@Composable
fun FindsListScreenContent(
    viewModel: FindsViewModel,
    onInteraction: (FindsListInteraction) -> Unit,
    innerPadding: PaddingValues
) {
    val listItems = viewModel.pagedFinds.collectAsLazyPagingItems()
    val loadState = listItems.loadState
    // Starts as null, so with items present but no header elements yet, only the loading overlay
    // is drawn and the list waits.
    val headerOptions = viewModel.headerElements.collectAsState(null)
    when {
        // header needs at least 1 item.
        listItems.itemCount > 0 -> {
            headerOptions.value?.let { headerElements ->
                FindsListPaging(
                    listItems = listItems,
                    interaction = onInteraction,
                    innerPadding = innerPadding,
                    header = {
                        val onSelect = remember(listItems, onInteraction) {
                            { findsSortOptions: FindsSortOptions ->
                                if (!listItems.isEmptyList) {
                                    // A sort request is forwarded only when isEmptyList is false,
                                    // so taps while the list has no entries are dropped.
                                    onInteraction(
                                        FindsListInteraction.SortFinds(
                                            findsSortOptions
                                        )
                                    )
                                }
                            }
                        }
                        val onPremiumUpsell = remember(onInteraction) {
                            { onInteraction(FindsListInteraction.PremiumUpsellShown("Profile - Sorting Finds")) }
                        }
                        val onOfflineClick = remember(onInteraction) {
                            { onInteraction(FindsListInteraction.ToOfflineDialog) }
                        }

                        FindsListHeader(
                            FindsSortByHeader(
                                headerElements.adjustedTotal,
                                headerElements.successSort,
                                updateSortBy = onSelect,
                                showPremiumUpsell = onPremiumUpsell,
                                viewModel.hasFinds
                            ),
                            onOfflineClick
                        )
                    })
            }

            // Overlay that fades in during a refresh and vanishes at once when it ends. It is
            // placed after the list, so it draws above it.
            androidx.compose.animation.AnimatedVisibility(
                (loadState.refresh is LoadState.Loading),
                enter = fadeIn(),
                exit = ExitTransition.None,
                content = FindsListComposables.animatedVisibilityContent
            )
        }
        // The full-screen error is used only when nothing has loaded. If items exist and the
        // refresh fails, the first branch wins and the list shows the retry row instead.
        listItems.itemCount == 0 && loadState.refresh is LoadState.Error -> {
            val error =
                (loadState.refresh as LoadState.Error).toErrorState()
            // refresh rather than retry, because the failed load was the initial one and there is
            // no page to append to.
            val onRetry = remember(listItems) { { retryPaging(listItems) } }
            fullScreenError(
                failure = error,
                onRetry = onRetry,
            )
        }
        else -> {
            // init loading
            fullScreenCircularLoading()
        }
    }
}

/**
 * Header with a plural finds count and, when the total is above zero, the current sort option. A
 * tap on the whole column leads to the sort dialog.
 */
@Composable
fun FindsListHeader(
    headerOptions: FindsSortByHeader,
    clickedWhileOffline: () -> Unit
) {

    // Plain remember, so the dialog's open state is kept across recompositions but not across
    // recreation of the composition.
    val showDropdown = remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    val context = LocalContext.current

    // Checks run in order: non-premium users always get the upsell, even offline. Premium users
    // who are offline get the offline callback. Only online premium users open the dialog.
    val onClick =
        remember(headerOptions, clickedWhileOffline, context) {
            {
                if (!headerOptions.isPremium) {
                    headerOptions.showPremiumUpsell()
                } else if (!context.isNetworkAvailable()) {
                    clickedWhileOffline()
                } else {
                    showDropdown.value = true
                }
                Unit
            }
        }

    // Ripple uses the primary text colour at 12% alpha.
    val rippleIndication = rememberRipple(
        color = AppTheme.colors.primaryText.asColor().withAlpha(
            0.12f
        )
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.headerBackground.asColor())
            .clickable(
                interactionSource = interactionSource,
                indication = rippleIndication,
                onClick = onClick
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (showDropdown.value) {
            // Dismissing only closes the dialog. Picking an option closes it first and then
            // forwards the choice through updateSortBy.
            SingleChoiceDialog(
                currentSelection = headerOptions.sortState,
                onDismissAttempt = remember { { showDropdown.value = false } },
                title = stringResource(R.string.sort_by),
                sortByOptions = FindsSortOptions.entries.toTypedArray(),
                onSelect = remember(headerOptions) {
                    { selection: FindsSortOptions ->
                        showDropdown.value = false
                        headerOptions.updateSortBy(selection)
                    }
                }
            )
        }
        // The total picks the plural form and also fills the format argument. For example, 1
        // selects the "one" form and 5 the "other" form, each showing the number.
        val hidesCount = headerOptions.totalItems
        val findsText =
            LocalContext.current.resources.getQuantityString(
                R.plurals.finds_list_title,
                hidesCount,
                hidesCount
            )
        Text(
            text = findsText,
            modifier = Modifier.padding(
                start = 12.dp,
                top = 12.dp,
                end = 12.dp,
                bottom = 0.dp
            ),
            color = AppTheme.colors.primaryText.asColor(),
            fontSize = 14.sp
        )
        // With zero items, the sort line and divider are left out and only the count text remains.
        if (headerOptions.totalItems > 0) {
            Text(
                text = stringResource(
                    id = R.string.sort_by_s,
                    stringResource(id = headerOptions.sortState.optionName)
                ),
                modifier = Modifier.padding(
                    start = 12.dp,
                    top = 8.dp,
                    end = 12.dp,
                    bottom = 12.dp
                ),
                color = AppTheme.colors.secondaryText.asColor(),
                fontSize = 14.sp
            )
            StandardDivider(padded = true)
        }
    }
}

/**
 * Maps a paging error to the shape the full-screen error expects. A
 * NetworkFailure.ThrowableWrapper is unwrapped to its own failure; any other throwable is wrapped
 * in CauseFailure.
 */
fun LoadState.Error.toErrorState(): ApiResult.Failure<NetworkFailure> {
    return ApiResult.Failure(
        (error as? NetworkFailure.ThrowableWrapper)?.failure
            ?: NetworkFailure.CauseFailure(error)
    )
}
