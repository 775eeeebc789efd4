/*
 * Builds the Jetpack Compose UI for the profile souvenirs screens. A tabbed screen has two views:
 * the active tab lists earned souvenirs from a paged source with any available upcoming souvenirs
 * above them, and the upcoming tab lists pending souvenirs alone. Each screen reads its data from
 * SouvenirsViewModel flows and flattens the paged items into a plain list. It lays that list out
 * as rows of three in grid mode or one entry per row otherwise, then adds a sort header and ends
 * with a paging spinner or a retry row. Pull-to-refresh and the full-screen error both call
 * viewModel.refresh(), while sort choices go out to the caller as SouvenirsListAction values.
 * Upcoming souvenirs are drawn grey and brightened, and tapping one opens a dialog with its
 * howToEarn text.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.database.profile.souvenirs.Souvenir2
import com.pridetix.geocaching.intro.network.souvenirs.UpcomingSouvenirData
import com.pridetix.geocaching.intro.profile.profileImageLoader
import com.pridetix.geocaching.intro.ui.componentlibrary.TabGroup
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.fullScreenError
import com.pridetix.geocaching.intro.ui.compose.fullScreenCircularLoading
import com.pridetix.geocaching.intro.ui.compose.PagedLoading
import com.pridetix.geocaching.intro.ui.compose.OKAlertDialog
import com.pridetix.geocaching.intro.ui.compose.SingleChoiceDialog
import com.pridetix.geocaching.intro.ui.compose.asyncImageModel
import com.pridetix.geocaching.intro.ui.compose.StandardDivider
import com.pridetix.geocaching.intro.ui.compose.themeColor
import com.pridetix.geocaching.intro.util.FormatUtils
import com.pridetix.geocaching.intro.util.hasLoadError
import com.pridetix.geocaching.intro.util.isNetworkAvailable
import com.pridetix.geocaching.intro.util.parseIsoDateTime
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import com.pridetix.geocaching.intro.util.withAlpha

/**
 * Shows the active tab by merging two sources: the upcoming souvenirs from availableSouvenirsFlow,
 * which come first, and the paged earned souvenirs from pagedSouvenirs, which follow under a sort
 * header. A full-screen state replaces the list only when both sources are empty, so a non-empty
 * upcoming list keeps the list visible even while paging has produced nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ActiveTabContent(
    viewModel: SouvenirsViewModel,
    isGridLayout: Boolean,
    onInteraction: (SouvenirsListAction) -> Unit
) {
    // Collecting here ties the paging items to this composition, so leaving the tab and coming
    // back collects the pager again.
    val items = viewModel.pagedSouvenirs.collectAsLazyPagingItems()
    // headerElements starts as null until its flow emits, and while it is null the sort header row
    // is left out of the list below.
    val headerElements by viewModel.headerElements.collectAsState(initial = null)
    val availableSouvenirs by viewModel.availableSouvenirsFlow.collectAsState()
    val context = LocalContext.current
    val hapticFeedback = LocalHapticFeedback.current
    // Recomputed on every recomposition from the refresh load state and passed into the swipe
    // state, so the pull indicator follows the pager rather than the gesture; an offline pull that
    // never calls refresh does not leave it spinning.
    val isRefreshing = items.loadState.refresh is LoadState.Loading
    val pullToRefreshState = rememberSwipeRefreshState(isRefreshing)

    when {
        // itemCount counts only pages loaded so far, so 0 here can also mean the first page is
        // still loading; both sources must be empty to reach the full-screen states.
        items.itemCount <= 0 && availableSouvenirs.isEmpty() -> {
            when {
                // The error screen needs a load error and no append in progress; every other empty
                // state, including an append that is still loading, shows the spinner instead.
                items.hasLoadError() && items.loadState.append !is LoadState.Loading -> fullScreenError(null) {
                    viewModel.refresh()
                }
                else -> fullScreenCircularLoading()
            }
        }
        else -> {
            // All pull-to-refresh gestures go through refreshIfOnline, which skips both the haptic
            // pulse and the refresh when there is no network.
            SwipeRefresh(
                onRefresh = { context.refreshIfOnline(hapticFeedback, viewModel) },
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
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(themeColor(AppTheme.colors.background)),
                    state = rememberLazyListState()
                ) {
                    // The upcoming block gets its own total header and is laid out with the same
                    // grid or list choice as the paged block below it.
                    if (availableSouvenirs.isNotEmpty()) {
                        item {
                            UpcomingTotalHeader(availableSouvenirs)
                        }
                        when {
                            isGridLayout -> {
                                // Splits the list into rows of three for the grid, for example 7
                                // souvenirs become rows of 3, 3 and 1, and the last row is passed
                                // in short.
                                val availableSouvenirList = availableSouvenirs.chunked(3)
                                items(availableSouvenirList) { souvenirs ->
                                    UpcomingSouvenirsRow(souvenirs).renderUpcomingColumn(this)
                                }
                            }
                            else -> items(availableSouvenirs) { souvenir ->
                                UpcomingSouvenirListItem(souvenir)
                            }
                        }
                    }
                    // The sort header and paged entries are added only once at least one paged
                    // item exists, so the upcoming block can appear alone.
                    if (items.itemCount > 0) {
                        headerElements?.let { header ->
                            item {
                                // The header shows viewModel.totalCount rather than itemCount, so
                                // the count can be larger than the number of entries loaded so
                                // far.
                                SouvenirSortByHeader(viewModel.totalCount, header.successSort) { option ->
                                    onInteraction(SouvenirsListAction.SortOptionSelected(option))
                                }.View()
                            }
                        }
                        // Reads every loaded index during composition and drops null placeholders,
                        // which yields a plain list that can be chunked; indexing LazyPagingItems
                        // also reports access to the pager, which may start the next page load.
                        val souvenirs = (0 until items.itemCount).mapNotNull { items[it] }
                        when (isGridLayout) {
                            true -> {
                                // Same three-per-row chunking as the upcoming grid, so 10 earned
                                // souvenirs give four rows with one item in the last.
                                val souvenirList = souvenirs.chunked(3)
                                items(souvenirList) { item ->
                                    SouvenirsColumn(item, onInteraction).renderSouvenirs(this)
                                }
                            }
                            false -> {
                                // Each list entry gets the whole list plus its index instead of a
                                // single souvenir.
                                items(souvenirs.size) { index ->
                                    SouvenirListEntry(souvenirs, onInteraction).renderSouvenirEntry(this, index)
                                }
                            }
                        }
                        val loadState = items.loadState
                        // A pending append takes precedence, so the retry row is shown only when
                        // no append is loading and either append or refresh has failed.
                        when {
                            loadState.append is LoadState.Loading -> item { PagedLoading() }
                            loadState.append is LoadState.Error || loadState.refresh is LoadState.Error -> item {
                                RetryNetworkItem(context, items).renderRetry(this)
                            }
                        }
                    }
                }
            }
            // During a refresh this spinner fades in and disappears at once when loading ends; it
            // is emitted after the SwipeRefresh in the same parent, so the caller's layout decides
            // where it sits.
            AnimatedVisibility(
                visible = items.loadState.refresh is LoadState.Loading,
                enter = fadeIn(),
                exit = ExitTransition.None
            ) { fullScreenCircularLoading() }
        }
    }
}

/**
 * Does nothing when offline: no haptic pulse and no refresh, and the indicator stays down because
 * it tracks the refresh load state.
 */
private fun Context.refreshIfOnline(
    hapticFeedback: HapticFeedback,
    souvenirsViewModel: SouvenirsViewModel
) {
    if (this.isNetworkAvailable()) {
        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        souvenirsViewModel.refresh()
    }
}

/**
 * Draws one earned souvenir row with a 40dp thumbnail, its title on a single line, and its
 * discovered date; a tap passes the souvenir's id to onClick.
 */
@Composable
fun Souvenir2.LineItem(
    modifier: Modifier = Modifier,
    onClick: (Int) -> Unit = {}
) {
    // Kept across recompositions so the ripple indication stays tied to one interaction source for
    // this row.
    val interactionSource = remember { MutableInteractionSource() }
    // The caller's modifier is applied first, and the background, full width and click handling
    // are chained after it.
    Column(
        modifier = modifier.then(
            Modifier
                .background(themeColor(AppTheme.colors.background))
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = rememberRipple(color = themeColor(AppTheme.colors.primary).withAlpha(0.12f)),
                    onClick = { onClick(id) }
                )
        )
    ) {
        // Top spacing for the row; the divider at the bottom carries a matching 12dp top padding.
        Spacer(Modifier.size(12.dp))

        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .padding(start = 12.dp, end = 12.dp)
                    .align(Alignment.CenterVertically)
            ) {
                // The thumbnail loads through the shared profileImageLoader with the default
                // souvenir drawable set up in configureSouvenirImage.
                AsyncImage(
                    model = asyncImageModel(thumbPath) { configureSouvenirImage(this@LineItem) },
                    contentDescription = "",
                    imageLoader = profileImageLoader,
                    modifier = Modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    contentScale = ContentScale.Crop,
                )
            }

            Column(
                modifier = Modifier
                    .padding(end = 12.dp)
            ) {
                Text(
                    text = title,
                    modifier = Modifier.padding(top = 2.dp, bottom = 2.dp),
                    color = themeColor(AppTheme.colors.onBackground),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.ExtraBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A null discoveredUtc leaves the date text empty instead of omitting the
                    // line, so the row keeps the same height.
                    val date = discoveredUtc?.parseUtcDateTime()
                    Text(
                        text = date?.let { FormatUtils.formatDate(LocalContext.current, it) } ?: "",
                        color = themeColor(AppTheme.colors.onBackground),
                        fontSize = 14.sp,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }

        StandardDivider(true, Modifier.padding(top = 12.dp))
    }
}

// Grayscale with lifted brightness, applied to images of upcoming souvenirs.
private val brightenFilter = ColorFilter.colorMatrix(ColorMatrix().apply {
    // Setting saturation to 0 turns the matrix into a greyscale conversion before the offsets are
    // added.
    setToSaturation(0f)
    // In Android's 4x5 row-major colour matrix, indices 4, 9 and 14 are the constant offsets for
    // red, green and blue, so each channel gains 0.25 × 255 = 63.75 after the greyscale mix; alpha
    // is left unchanged.
    values[4] += 0.25f * 255f
    values[9] += 0.25f * 255f
    values[14] += 0.25f * 255f
})

/**
 * Uses the same default drawable for error, placeholder and null-data fallback, so a souvenir
 * without a thumbnail still shows an image.
 */
private fun ImageRequest.Builder.configureSouvenirImage(souvenir: Souvenir2) = apply {
    error(R.drawable.souvenir_default)
    placeholder(R.drawable.souvenir_default)
    fallback(R.drawable.souvenir_default)
    // Keying the placeholder on thumbPath lets Coil show a memory-cached bitmap for the same path
    // while the request runs, and the crossfade then blends in the result.
    placeholderMemoryCacheKey(souvenir.thumbPath)
    crossfade(true)
}

/**
 * A full-width title row on the screen background, used as a plain section label.
 */
@Composable
fun SectionHeader(title: String) {
    Text(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .background(themeColor(AppTheme.colors.background))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        color = themeColor(AppTheme.colors.onSurface),
        fontSize = 16.sp,
        fontWeight = FontWeight.Light
    )
}

/**
 * One grid cell for an earned souvenir: an 80dp thumbnail above a centred title of at most two
 * lines. onClick takes no argument, so the caller must bind the souvenir when it builds the
 * lambda.
 */
@Composable
fun SouvenirGridItem(
    souvenir: Souvenir2,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // Remembered per cell so the ripple indication keeps one interaction source across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(color = themeColor(AppTheme.colors.primary).withAlpha(0.12f)),
                onClick = onClick
            )
            .padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Unlike the list row, the grid cell uses the title as the image's content description.
        AsyncImage(
            model = asyncImageModel(souvenir.thumbPath) { configureGridImage(souvenir) },
            contentDescription = souvenir.title,
            imageLoader = profileImageLoader,
            modifier = Modifier
                .size(80.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = souvenir.title,
            modifier = Modifier.fillMaxWidth(),
            color = themeColor(AppTheme.colors.onBackground),
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

/**
 * Sets the same default drawable for error, placeholder and fallback, and keys the placeholder on
 * thumbPath, for earned souvenirs in the grid.
 */
private fun ImageRequest.Builder.configureGridImage(souvenir: Souvenir2) = apply {
    error(R.drawable.souvenir_default)
    placeholder(R.drawable.souvenir_default)
    fallback(R.drawable.souvenir_default)
    placeholderMemoryCacheKey(souvenir.thumbPath)
    crossfade(true)
}

/**
 * Renders already-collected paging items in a pull-to-refresh list whose first entry is
 * headerContent. This composable does not collect the flow itself: the caller passes listItems,
 * which keeps the pager owned by the calling screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SouvenirListPaging(
    viewModel: SouvenirsViewModel,
    listItems: LazyPagingItems<Souvenir2>,
    paddingValues: PaddingValues,
    interaction: (SouvenirsListAction) -> Unit,
    headerContent: @Composable () -> Unit = {}
) {
    // Context is needed for the network check in refreshIfOnlinePaging and is also passed on to
    // the retry item.
    val context = LocalContext.current
    val hapticFeedback = LocalHapticFeedback.current
    // Derived from the refresh load state on every recomposition, so the pull indicator stays in
    // step with the pager.
    val isRefreshing = listItems.loadState.refresh is LoadState.Loading
    val pullToRefreshState = rememberSwipeRefreshState(isRefreshing)

    SwipeRefresh(
        onRefresh = {
            context.refreshIfOnlinePaging(hapticFeedback, viewModel)
        },
        modifier = Modifier.padding(paddingValues),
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
        // Flattens the loaded pages into a list without null placeholders; the read happens inside
        // the SwipeRefresh content, so a change in loaded items recomposes this block.
        val availableSouvenirs = (0 until listItems.itemCount).mapNotNull { listItems[it] }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = rememberLazyListState()
        ) {
            // The header item is always added, so an empty headerContent still takes the first
            // slot of the list.
            item { headerContent() }
            // Each item builder receives the full flattened list and an index, matching how
            // SouvenirListEntry is driven in the active tab.
            items(availableSouvenirs.size) { index ->
                SouvenirPagingItemContent(availableSouvenirs, interaction).renderSouvenirItem(this, index)
            }

            // A pending append is checked first, so the retry row appears only when nothing is
            // loading and append or refresh has failed.
            val loadState = listItems.loadState
            when {
                loadState.append is LoadState.Loading -> item { PagedLoading() }
                loadState.append is LoadState.Error || loadState.refresh is LoadState.Error -> item {
                    RetryItemContent(context, listItems).renderRetry(this)
                }
            }
        }
    }
}

/**
 * Makes the same network check as refreshIfOnline: an offline pull gives no haptic pulse and no
 * refresh.
 */
private fun Context.refreshIfOnlinePaging(
    hapticFeedback: HapticFeedback,
    souvenirsViewModel: SouvenirsViewModel
) {
    if (this.isNetworkAvailable()) {
        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        souvenirsViewModel.refresh()
    }
}

/**
 * Shows the paged earned souvenirs as a single list with a compact sort header; empty and error
 * states take the whole screen.
 */
@Composable
internal fun SouvenirsListScreen(
    viewModel: SouvenirsViewModel,
    paddingValues: PaddingValues,
    onInteraction: (SouvenirsListAction) -> Unit
) {
    // The pager is collected here and the same LazyPagingItems is handed down to
    // SouvenirListPaging, so both read one paging state.
    val items = viewModel.pagedSouvenirs.collectAsLazyPagingItems()
    val headers by viewModel.headerElements.collectAsState(initial = null)

    // The empty branch follows the same rule as ActiveTabContent but without an upcoming list to
    // keep the screen populated.
    when {
        items.itemCount <= 0 -> {
            when {
                // A load error is shown as a retryable screen only if no append is in progress;
                // otherwise the spinner is shown.
                items.hasLoadError() && items.loadState.append !is LoadState.Loading -> fullScreenError(null) {
                    viewModel.refresh()
                }
                else -> fullScreenCircularLoading()
            }
        }
        else -> {
            // Until headerElements emits a value, headers is null and the list is not drawn at
            // all, even when items are loaded; only the refresh spinner below can show.
            headers?.let { header ->
                SouvenirListPaging(
                    viewModel,
                    items,
                    paddingValues,
                    onInteraction,
                    headerContent = {
                        SouvenirSortByHeader(viewModel.totalCount, header.successSort) {
                            // Each sort choice is wrapped as SortOptionSelected and sent to the
                            // caller, which decides how the sort is applied.
                            onInteraction(
                                SouvenirsListAction.SortOptionSelected(
                                    it
                                )
                            )
                        }.View(expanded = false)
                    }
                )
            }
            // Fades in while a refresh is loading and is removed without an exit animation once it
            // ends.
            AnimatedVisibility(
                visible = items.loadState.refresh is LoadState.Loading,
                enter = fadeIn(),
                exit = ExitTransition.None
            ) { fullScreenCircularLoading() }
        }
    }
}

/**
 * Keeps the tab row and the tab content in one column. The selected tab is hoisted: this
 * composable only reports taps through onTabSelected and draws whatever selectedTab the caller
 * passes back.
 */
@Composable
internal fun TabbedSouvenirsScreen(
    viewModel: SouvenirsViewModel,
    innerPadding: PaddingValues,
    selectedTab: SouvenirTab,
    isGridLayout: Boolean,
    onTabSelected: (SouvenirTab) -> Unit,
    onInteraction: (SouvenirsListAction) -> Unit
) {
    // innerPadding is applied once here, so the tab content below is not given padding of its own.
    Column(modifier = Modifier.padding(innerPadding)) {
        // Tab labels, the selected index and the tap handling all use SouvenirTab.entries, so a
        // tab's position always follows the enum's declaration order.
        TabGroup(
            tabs = SouvenirTab.entries.map { stringResource(it.title) },
            selectedIndex = SouvenirTab.entries.indexOf(selectedTab),
            onTabSelected = { onTabSelected(SouvenirTab.entries[it]) }
        )
        // Only the active tab gets onInteraction; the upcoming tab has no sort or click actions to
        // report.
        when (selectedTab) {
            SouvenirTab.ACTIVE -> ActiveTabContent(
                viewModel = viewModel,
                isGridLayout = isGridLayout,
                onInteraction = onInteraction
            )

            // The upcoming tab reads pendingSouvenirsFlow, while the upcoming block in the active
            // tab reads availableSouvenirsFlow.
            SouvenirTab.UPCOMING -> UpcomingTabContent(
                viewModel = viewModel,
                isGridLayout = isGridLayout
            )
        }
    }
}

/**
 * One upcoming souvenir in the grid: a greyed, brightened 100dp image above its date range.
 * Tapping it opens an OK dialog with the title and the howToEarn text.
 */
@Composable
fun UpcomingSouvenirGridItem(
    souvenir: UpcomingSouvenirData,
    modifier: Modifier = Modifier,
) {
    // Dialog visibility is local to this cell and is not saved across configuration changes.
    var showDialog by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    val context = LocalContext.current

    // The dialog is composed before the cell, and dismissing it only resets showDialog.
    if (showDialog) {
        OKAlertDialog(
            title = souvenir.title,
            message = souvenir.howToEarn,
            onDismiss = { showDialog = false }
        )
    }

    // Remembered by start and end date, so the formatting runs again only when one of them
    // changes, not on each recomposition.
    val formattedDateRange = remember(souvenir.startDate, souvenir.endDate) {
        // If either parse or format throws, the raw strings are joined instead, for example
        // "startRaw – endRaw", so a bad date never stops the cell from drawing.
        runCatching {
            val start = FormatUtils.formatDate(context, souvenir.startDate.parseUtcDateTime())
            val end = FormatUtils.formatDate(context, souvenir.endDate.parseUtcDateTime())
            "$start – $end"
        }.getOrElse { "${souvenir.startDate} – ${souvenir.endDate}" }
    }

    Column(
        modifier = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(color = themeColor(AppTheme.colors.primary).withAlpha(0.12f)),
                onClick = { showDialog = true }
            )
            .padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // brightenFilter is applied here so upcoming souvenirs look different from earned ones,
        // which are drawn without a filter.
        AsyncImage(
            model = asyncImageModel(souvenir.thumbPath) { configureUpcomingImage(souvenir) },
            contentDescription = souvenir.title,
            imageLoader = profileImageLoader,
            modifier = Modifier
                .size(100.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop,
            colorFilter = brightenFilter
        )

        // Small gap between the image and the date range text.
        Spacer(modifier = Modifier.height(4.dp))

        // The date range may wrap to two lines in the narrow cell; longer text is cut with an
        // ellipsis.
        Text(
            text = formattedDateRange,
            modifier = Modifier.fillMaxWidth(),
            color = themeColor(AppTheme.colors.onBackground),
            fontSize = 11.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

/**
 * Default drawable for error, placeholder and fallback, with the placeholder keyed on thumbPath,
 * for upcoming souvenirs in the grid.
 */
private fun ImageRequest.Builder.configureUpcomingImage(souvenir: UpcomingSouvenirData) = apply {
    error(R.drawable.souvenir_default)
    placeholder(R.drawable.souvenir_default)
    fallback(R.drawable.souvenir_default)
    placeholderMemoryCacheKey(souvenir.thumbPath)
    crossfade(true)
}

/**
 * One upcoming souvenir as a list row: a greyed 64dp image next to its title and date range,
 * ending with a divider. A tap opens the same howToEarn dialog as the grid cell.
 */
@Composable
fun UpcomingSouvenirListItem(
    souvenir: UpcomingSouvenirData,
) {
    // Per-row dialog flag; each row controls only its own dialog.
    var showDialog by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    val context = LocalContext.current

    // Uses the same fallback as the grid cell: when parsing or formatting fails, the raw start and
    // end strings are shown joined by a dash.
    val formattedDateRange = remember(souvenir.startDate, souvenir.endDate) {
        runCatching {
            val start = FormatUtils.formatDate(context, souvenir.startDate.parseUtcDateTime())
            val end = FormatUtils.formatDate(context, souvenir.endDate.parseUtcDateTime())
            "$start – $end"
        }.getOrElse { "${souvenir.startDate} – ${souvenir.endDate}" }
    }

    // The dialog is declared before the row's layout and is closed by resetting the flag from
    // onDismiss.
    if (showDialog) {
        OKAlertDialog(
            title = souvenir.title,
            message = souvenir.howToEarn,
            onDismiss = { showDialog = false }
        )
    }
    // The padding comes after clickable in the chain, so the ripple and the tap area cover the
    // padded edges as well.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(themeColor(AppTheme.colors.background))
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(color = themeColor(AppTheme.colors.primary).withAlpha(0.12f)),
                onClick = { showDialog = true }
            )
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        // The image and the text column are centred vertically against each other.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Draws the image with the brightening colour filter, matching the grid cell.
            AsyncImage(
                model = asyncImageModel(souvenir.thumbPath) { configureListImage(souvenir) },
                contentDescription = souvenir.title,
                imageLoader = profileImageLoader,
                modifier = Modifier
                    .size(64.dp)
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop,
                colorFilter = brightenFilter
            )

            // Text column placed 12dp to the right of the image.
            Column(modifier = Modifier.padding(start = 12.dp)) {
                // The title may take two lines here, while the earned-souvenir row allows one.
                Text(
                    text = souvenir.title,
                    color = themeColor(AppTheme.colors.onBackground),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // Gap between the title and the date range.
                Spacer(modifier = Modifier.height(4.dp))
                // The date range has no line limit in the list row.
                Text(
                    text = formattedDateRange,
                    color = themeColor(AppTheme.colors.onBackground),
                    fontSize = 14.sp
                )
            }
        }
        // The divider sits inside the clickable column, so it lies within the row's tap area.
        StandardDivider(true, modifier = Modifier.padding(
            top = 12.dp
        ))
    }
}

/**
 * Same defaults and placeholder cache key as the grid variant, used for upcoming souvenirs in list
 * mode.
 */
private fun ImageRequest.Builder.configureListImage(souvenir: UpcomingSouvenirData) = apply {
    error(R.drawable.souvenir_default)
    placeholder(R.drawable.souvenir_default)
    fallback(R.drawable.souvenir_default)
    placeholderMemoryCacheKey(souvenir.thumbPath)
    crossfade(true)
}

/**
 * Shows only pending souvenirs: an empty-state message when there are none, otherwise a total
 * header followed by a grid or list. This tab has no paging, refresh or sort.
 */
@Composable
fun UpcomingTabContent(
    viewModel: SouvenirsViewModel,
    isGridLayout: Boolean,
) {
    // pendingSouvenirsFlow is collected without an initial value, so it must be a StateFlow; an
    // empty value at first shows the empty message.
    val states by viewModel.pendingSouvenirsFlow.collectAsState()

    when {
        // An empty list shows a centred message instead of a header with no items.
        states.isEmpty() -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(themeColor(AppTheme.colors.background)),
                contentAlignment = Alignment.Center
            ) {
                // Message text comes from the empty_souvenir string resource.
                Text(
                    text = stringResource(R.string.empty_souvenir),
                    color = themeColor(AppTheme.colors.onBackground),
                    fontSize = 16.sp,
                )
            }
        }

        else -> {
            // The list fills the screen and paints its own background behind short content.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(themeColor(AppTheme.colors.background))
            ) {
                // The total header always takes the first slot of the list.
                item {
                    UpcomingTotalHeader(states)
                }
                when {
                    // The grid layout uses rows of three, for example 5 pending souvenirs become
                    // rows of 3 and 2.
                    isGridLayout -> {
                        val availableSouvenirList = states.chunked(3)
                        items(availableSouvenirList) { souvenirs ->
                            UpcomingSouvenirsRow(souvenirs).renderUpcomingColumn(this)
                        }
                    }

                    else -> items(states) {
                        // One list row per pending souvenir, each with its own dialog state.
                        UpcomingSouvenirListItem(it)
                    }
                }
            }
        }
    }
}

/**
 * Draws the sort header in one of two forms. The expanded form is a row with the earned count and
 * a sort link, and offers every SouvenirSortOptions entry. The compact form is a centred,
 * clickable block with a plural count, and offers only NEWEST and NAME_ASC. Both forms open the
 * same single-choice dialog.
 */
@Composable
fun SouvenirSortByHeader.View(
    expanded: Boolean = true
) {
    // Despite its name, this controls whether the sort dialog is open; it is separate from the
    // expanded parameter, which picks the layout.
    val expandedLocal = remember { mutableStateOf(false) }
    // Shared by whichever clickable area the chosen form adds.
    val interactionSource = remember { MutableInteractionSource() }
    // The option set follows the layout form: with expanded false, the dialog lists only the two
    // options shown in the else branch.
    val sortBy = if (expanded) {
        SouvenirSortOptions.entries.toTypedArray()
    } else {
        arrayOf(SouvenirSortOptions.NEWEST, SouvenirSortOptions.NAME_ASC)
    }
    // The dialog marks sortState as the current choice and lists the option array picked above.
    if (expandedLocal.value) {
        SingleChoiceDialog(
            currentSelection = sortState,
            onDismissAttempt = { expandedLocal.value = false },
            title = stringResource(R.string.sort_by),
            sortByOptions = sortBy,
            onSelect = {
                expandedLocal.value = false
                updateSortBy(it)
            }
        )
    }
    when {
        // The expanded form shows the count next to an "earned" label, with the sort link at the
        // opposite end.
        expanded -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(themeColor(AppTheme.colors.background))
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Earned label
                Text(
                    text = "$totalItems ${stringResource(R.string.earned)}",
                    color = themeColor(AppTheme.colors.onSurface),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Light
                )

                // Sort by label
                if (totalItems > 0) {
                    // The sort link is clickable only through this inner row, and tapping it opens
                    // the dialog.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.clickable(
                            interactionSource = interactionSource,
                            indication = rememberRipple(color = themeColor(AppTheme.colors.onBackground).withAlpha(0.12f)),
                            onClick = { expandedLocal.value = true }
                        )
                    ) {
                        // The link text fills the sort_by_s format with the name of the current
                        // sort option.
                        Text(
                            text = stringResource(
                                R.string.sort_by_s,
                                stringResource(sortState.optionName)
                            ),
                            color = themeColor(AppTheme.colors.secondary),
                            fontSize = 14.sp
                        )
                        // The decorative arrow has no content description.
                        Icon(
                            imageVector = Icons.Filled.ArrowDropDown,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = themeColor(AppTheme.colors.primary)
                        )
                    }
                }
            }
        }
        else -> {
            // getQuantityString picks the plural form from totalItems and also passes it as the
            // format argument, so a totalItems of 1 selects the singular form with "1" filled in.
            val souvenirCount = LocalContext.current.resources.getQuantityString(
                R.plurals.souvenirs_plural,
                totalItems,
                totalItems
            )
            // In the compact form the whole block opens the sort dialog, not just the sort text.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(themeColor(AppTheme.colors.background))
                    .clickable(
                        interactionSource = interactionSource,
                        indication = rememberRipple(color = themeColor(AppTheme.colors.onBackground).withAlpha(0.12f)),
                        onClick = { expandedLocal.value = true }
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The count line has no bottom padding because the sort line below supplies the
                // gap.
                Text(
                    text = souvenirCount,
                    modifier = Modifier.padding(12.dp, 12.dp, 12.dp, 0.dp),
                    color = themeColor(AppTheme.colors.onBackground),
                    fontSize = 14.sp
                )
                // When totalItems is 0, the compact form leaves out both the sort text and the
                // divider.
                if (totalItems > 0) {
                    // Same sort_by_s text as the expanded form, coloured primary instead of
                    // secondary.
                    Text(
                        text = stringResource(
                            R.string.sort_by_s,
                            stringResource(sortState.optionName)
                        ),
                        modifier = Modifier.padding(12.dp, 8.dp, 12.dp, 12.dp),
                        color = themeColor(AppTheme.colors.primary),
                        fontSize = 14.sp
                    )
                    // The divider appears only under a compact header that has items.
                    StandardDivider(true)
                }
            }
        }
    }
}
