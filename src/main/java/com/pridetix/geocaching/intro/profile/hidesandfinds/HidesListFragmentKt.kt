/*
 * Draws the hides section of a profile screen in Jetpack Compose: a paged list of saved
 * coordinates, the published hides list and the unpublished hides list, each fed by
 * LazyPagingItems collected from HidesViewModel flows. The screens mostly branch on the paging
 * refresh state to show a centred spinner, an empty template, a full-screen error with retry, or
 * the list. Lists end in a footer row that shows an append spinner or a tappable retry line. Most
 * user actions leave through the FindsListInteraction callback, but copying and deleting a
 * coordinate happen here, driven by a dialogState that moves None to Options to ConfirmDelete and
 * back to None. Sort headers keep their dialog flag in remembered state and pass the chosen option
 * back through the view model or the header object.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import android.content.ClipData
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.coordinatecollector.design.CoordinatesOverlay
import com.pridetix.geocaching.intro.coordinatecollector.design.ConfirmDeleteCoordinate
import com.pridetix.geocaching.intro.network.api.user.hides.UnpublishedSortBy
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.ui.componentlibrary.BannerType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.drawComponentButton
import com.pridetix.geocaching.intro.profile.EmptyElements
import com.pridetix.geocaching.intro.profile.FullScreenEmpty
import com.pridetix.geocaching.intro.ui.componentlibrary.InfoBanner
import com.pridetix.geocaching.intro.ui.componentlibrary.SideDesignation
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.fullScreenError
import com.pridetix.geocaching.intro.ui.compose.LineItem
import com.pridetix.geocaching.intro.ui.compose.StandardDivider
import com.pridetix.geocaching.intro.ui.compose.SingleChoiceDialog
import com.pridetix.geocaching.intro.ui.compose.themeColor
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.getDistanceText
import com.pridetix.geocaching.intro.util.isEmptyList
import com.pridetix.geocaching.intro.util.isNetworkAvailable
import com.pridetix.geocaching.intro.util.withAlpha

/**
 * Takes the remaining column height through weight(1f), so it needs a ColumnScope receiver and
 * must be called from inside a Column. A tap on an item writes Options into the shared
 * dialogState, and DrawCoordinatesScreen reads that state to draw the overlay.
 */
@Composable
private fun ColumnScope.CoordinatesListPaging(
    coordinates: LazyPagingItems<HideCoordinates>,
    dialogState: MutableState<CoordinatesDialogState>,
    isOfflineMode: Boolean = false
) {
    // These locals are read once at this level and passed to every list item.
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    val view = LocalView.current
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The header count is the item count of the current paging snapshot, not a server total,
        // so it can grow as more pages are appended.
        item {
            CoordinatesListHeader(coordinates.itemCount)
        }
        // Reading coordinates[index] tells Paging which items are being accessed, which can
        // trigger the next page load. A null slot, such as a placeholder, renders nothing.
        items(coordinates.itemCount) { index ->
            coordinates[index]?.let { coordinate ->
                CoordinatesListItem(coordinate, context, clipboard, view, isOfflineMode) {
                    // Passes the tapped coordinate up so the parent can draw the options overlay
                    // for it.
                    dialogState.value = CoordinatesDialogState.Options(coordinate)
                }
            }
        }
        val loadState = coordinates.loadState
        // An append spinner wins over the error row. For example, if refresh succeeded and append
        // is Loading, only the spinner shows; if append later fails, the retry row replaces it.
        if (loadState.append is LoadState.Loading) {
            item {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(modifier = Modifier.padding(bottom = 16.dp))
                }
            }
        } else if (loadState.append is LoadState.Error || loadState.refresh is LoadState.Error) {
            // Tapping calls retry(), which repeats the failed load without dropping the items
            // already loaded.
            item {
                Text(
                    text = context.getString(R.string.retry),
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { coordinates.retry() }
                )
            }
        }
    }
}

/**
 * Shows saved coordinates with a collect button below them, and owns the overlay and
 * delete-confirmation dialogs for a chosen coordinate. Navigation to the coordinate collector goes
 * out through onInteraction.
 */
@Composable
fun HidesViewModel.DrawCoordinatesScreen(
    isSelecting: Boolean,
    isOfflineMode: Boolean = false,
    onInteraction: (FindsListInteraction) -> Unit
) {
    val coordinates = getCoordinateHides().collectAsLazyPagingItems()
    val context = LocalContext.current
    // getDimension returns pixels, so the value is converted to dp with the current density. For
    // example, 112px at density 2.0 gives 56dp, and the collect button then gets 72dp of bottom
    // padding. When not selecting, the bottom padding stays 0dp.
    val bottomNavHeight = context.resources.getDimension(R.dimen.default_bottom_nav_height)
    val density = LocalDensity.current
    val paddingBottom = if (isSelecting) with(density) { bottomNavHeight.toDp() } else 0.dp
    // remember keeps the dialog state across recompositions, but it resets when the composable
    // leaves the composition.
    val dialogState = remember { mutableStateOf<CoordinatesDialogState>(CoordinatesDialogState.None) }
    val clipboard = LocalClipboardManager.current

    Box {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(themeColor(AppTheme.colors.background))
        ) {
            // weight(1f) lets the loading, empty and list content fill the space left above the
            // collect button.
            val contentModifier = Modifier
                .weight(1f)
                .fillMaxWidth()
            // Branches on all three LoadState kinds of the refresh load.
            when (coordinates.loadState.refresh) {
                is LoadState.Loading -> Box(
                    modifier = contentModifier.background(themeColor(AppTheme.colors.background)),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = themeColor(AppTheme.colors.primary),
                        strokeWidth = 4.dp,
                        modifier = Modifier
                            .padding(1.dp)
                            .width(48.dp)
                            .height(48.dp)
                            .testTag("CircularProgressIndicator")
                    )
                }

                is LoadState.NotLoading -> {
                    // An empty, finished refresh shows the empty template. Its collect action goes
                    // through the primary button.
                    if (coordinates.itemCount == 0) {
                        FullScreenEmpty(
                            EmptyElements.COORDINATES,
                            onPrimaryClick = { onInteraction(FindsListInteraction.ToCoordinateCollector) }
                        )
                    } else {
                        // The info banner appears only when at least one coordinate is loaded.
                        InfoBanner(
                            bannerType = BannerType.Info,
                            isVisible = true,
                            message = stringResource(R.string.coordinates_access_on_cache_owner_dashboard),
                            title = null,
                            showClose = false,
                        )
                        CoordinatesListPaging(
                            coordinates,
                            dialogState,
                            isOfflineMode
                        )
                    }
                }

                is LoadState.Error -> {
                    // Entering this branch means refresh is an Error, so the cast matches.
                    val error = coordinates.loadState.refresh as LoadState.Error
                    // Unwrap failures the paging source wrapped into a Throwable
                    val failure = if (error.error is NetworkFailure.ThrowableWrapper) {
                        (error.error as NetworkFailure.ThrowableWrapper).failure
                    } else {
                        // Any other throwable is wrapped in CauseFailure, so the when below always
                        // receives a NetworkFailure.
                        NetworkFailure.CauseFailure(error.error)
                    }
                    // Timeout and NoConnection pass the shared failure objects. Everything else
                    // passes the unwrapped failure itself. All three retry through the paging
                    // source.
                    when (failure) {
                        is NetworkFailure.Timeout -> fullScreenError(
                            ApiResult.Failure(NetworkFailure.Timeout)
                        ) { coordinates.retry() }

                        is NetworkFailure.NoConnection -> fullScreenError(
                            ApiResult.Failure(NetworkFailure.NoConnection)
                        ) { coordinates.retry() }

                        else -> fullScreenError(
                            ApiResult.Failure(failure)
                        ) { coordinates.retry() }
                    }
                }
            }

            // Uses the same test as the list branch above, so the button appears only beside a
            // non-empty, finished list. The empty template offers its own collect button instead.
            if (coordinates.loadState.refresh is LoadState.NotLoading && coordinates.itemCount > 0) {
                drawComponentButton(
                    ComponentTextButton(
                        label = R.string.collect_coordinates,
                        iconRes = R.drawable.center_my_location,
                        iconSide = SideDesignation.Left,
                        fillMaxWidth = true,
                        interaction = { onInteraction(FindsListInteraction.ToCoordinateCollector) }
                    ),
                    Modifier.padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp,
                        bottom = paddingBottom + 16.dp
                    )
                )
            }
        }

        // The dialogs are drawn after the Column inside the Box, so they are layered above the
        // list and the button.
        when (val dialog = dialogState.value) {
            is CoordinatesDialogState.None -> Unit

            is CoordinatesDialogState.Options -> {
                val coordinate = dialog.coordinate
                // The copied text is the formatted latitude, one space, then the formatted
                // longitude.
                val coordinatesText = ConversionUtils.formatCoordinatePart(context, coordinate.latitude, "lat") + " " +
                    ConversionUtils.formatCoordinatePart(context, coordinate.longitude, "lon")
                CoordinatesOverlay(
                    { dialogState.value = CoordinatesDialogState.None },
                    {
                        // This replaces whatever clip was there.
                        clipboard.setText(AnnotatedString(coordinatesText))
                        // Confirms the copy with a short toast and then closes the overlay.
                        Toast.makeText(context, context.getString(R.string.coordinates_copied), Toast.LENGTH_SHORT).show()
                        dialogState.value = CoordinatesDialogState.None
                    },
                    { dialogState.value = CoordinatesDialogState.ConfirmDelete(coordinate) }
                )
            }

            is CoordinatesDialogState.ConfirmDelete -> {
                val coordinate = dialog.coordinate
                // A coordinate without a name passes an empty string to the confirmation dialog.
                val name = coordinate.name ?: ""
                ConfirmDeleteCoordinate(
                    name,
                    { dialogState.value = CoordinatesDialogState.None },
                    {
                        // Deletes by id through the view model, shows a toast and closes the
                        // dialog.
                        deleteCoordinate(coordinate.id)
                        Toast.makeText(context, context.getString(R.string.coordinates_deleted), Toast.LENGTH_SHORT).show()
                        dialogState.value = CoordinatesDialogState.None
                    }
                )
            }
        }
    }
}

/**
 * Chooses between an empty template and the published list by the user's adjustedHideCount, not by
 * paging state. With zero hides, the template type depends on experimentalEnabled: the ghost
 * button goes to hide-a-cache and the primary button goes to the coordinate collector.
 */
@Composable
fun HidesViewModel.DrawPublishedHides(
    paddingValues: PaddingValues,
    isOfflineMode: Boolean,
    onInteraction: (FindsListInteraction) -> Unit
) {
    val totalCount = getUser().adjustedHideCount
    if (totalCount == 0) {
        FullScreenEmpty(
            if (experimentalEnabled) EmptyElements.HIDES_HIDE_CACHE else EmptyElements.HIDES,
            onGhostClick = { onInteraction(FindsListInteraction.ToHideCache) },
            onPrimaryClick = { onInteraction(FindsListInteraction.ToCoordinateCollector) }
        )
    } else {
        // Passes the view model explicitly because PublishedHidesListContent is not an extension
        // on it.
        PublishedHidesListContent(
            this,
            paddingValues,
            getPublishedHides().collectAsLazyPagingItems(),
            onInteraction
        )
    }
}

/**
 * Shows unpublished hides as a paged list with a sortable header. The loading, empty, error and
 * list states are checked in that order.
 */
@Composable
fun HidesViewModel.DrawUnpublishedHides(
    isOfflineMode: Boolean,
    onInteraction: (FindsListInteraction) -> Unit
) {
    // A local composable, so it can call the view model's flows and setUnpublishedSortBy through
    // the enclosing receiver.
    @Composable
    fun DrawSortByHeader() {
        val showSortMenu = remember { mutableStateOf(false) }
        val interactionSource = remember { MutableInteractionSource() }
        // collectAsState without an initial value reads the current value of these StateFlows, so
        // the header has a sort and a total from the first frame.
        val currentSort by getUnPublishedSortByFlow().collectAsState()
        val totalItems by unpublishedTotalFlow.collectAsState()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(themeColor(AppTheme.colors.background))
                .clickable(
                    interactionSource = interactionSource,
                    indication = rememberRipple(color = themeColor(AppTheme.colors.textPrimary).withAlpha(0.12f)),
                    onClick = { showSortMenu.value = true }
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The dialog is composed only while the flag is true. Selecting an option closes it
            // first and then stores the new sort.
            if (showSortMenu.value) {
                SingleChoiceDialog(
                    currentSort,
                    onDismissAttempt = { showSortMenu.value = false },
                    title = stringResource(R.string.sort_by),
                    sortByOptions = UnpublishedSortBy.entries.toTypedArray(),
                    onSelect = { sort ->
                        showSortMenu.value = false
                        setUnpublishedSortBy(sort)
                    }
                )
            }

            // The plural form is chosen by totalItems, and the same number is inserted into the
            // text. For example, 1 picks the singular form.
            Text(
                text = pluralStringResource(
                    R.plurals.unpublished_hides_list_title,
                    totalItems,
                    totalItems
                ),
                modifier = Modifier.padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 0.dp),
                color = themeColor(AppTheme.colors.textPrimary),
                fontSize = 14.sp,
                textAlign = TextAlign.Start
            )

            // The sort line and divider are hidden when the total is zero, leaving only the title.
            if (totalItems > 0) {
                Text(
                    text = stringResource(R.string.sort_by_s, stringResource(currentSort.optionName)),
                    modifier = Modifier.padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 12.dp),
                    color = themeColor(AppTheme.colors.textSecondary),
                    fontSize = 14.sp
                )
                StandardDivider(true)
            }
        }
    }

    val caches = getUnpublishedHides().collectAsLazyPagingItems()

    // The full-screen spinner shows only while nothing is held yet. A refresh that runs over
    // existing items keeps the list visible.
    if (caches.loadState.refresh == LoadState.Loading && caches.itemCount == 0) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(themeColor(AppTheme.colors.background)),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                color = themeColor(AppTheme.colors.primary),
                strokeWidth = 4.dp,
                modifier = Modifier
                    .padding(1.dp)
                    .width(48.dp)
                    .height(48.dp)
                    .testTag("CircularProgressIndicator")
            )
        }
    } else if (caches.isEmptyList) {
        // This is checked before the Error branch, so whatever isEmptyList reports takes
        // precedence over a refresh error.
        FullScreenEmpty(EmptyElements.UNPUBLISHED_HIDES)
    } else if (caches.loadState.refresh is LoadState.Error) {
        val error = caches.loadState.refresh as LoadState.Error
        // Here the error action calls refresh(), which reloads from the start, whereas the
        // coordinates screen calls retry().
        fullScreenError(ApiResult.Failure(NetworkFailure.CauseFailure(error.error))) { caches.refresh() }
    } else {
        // The 56dp bottom padding lets the last item scroll clear of content laid over the list's
        // bottom edge.
        LazyColumn(
            contentPadding = PaddingValues(bottom = 56.dp)
        ) {
            item {
                // The sort header is the first lazy item, so it scrolls away with the list instead
                // of staying pinned.
                DrawSortByHeader()
            }
            items(caches.itemCount) { index ->
                caches[index]?.let {
                    UnpublishedHidesItem(it, onInteraction)
                }
            }
        }
    }
}

/**
 * Shared paged list for HidesListItem. Cache items report their code as ToCache, and lab items
 * report their deeplink as OpenLink, both through the interaction callback. The optional header is
 * drawn as the first item.
 */
@Composable
fun HidesListPaging(
    listItems: LazyPagingItems<HidesListItem>,
    interaction: (FindsListInteraction) -> Unit,
    innerPadding: PaddingValues,
    header: @Composable () -> Unit = {}
) {
    val listState = rememberLazyListState()
    val onCodeClick = { code: String -> interaction(FindsListInteraction.ToCache(code)) }
    val onDeeplinkClick = { deeplink: String -> interaction(FindsListInteraction.OpenLink(deeplink)) }
    val context = LocalContext.current
    val bottomNavHeight = context.resources.getDimension(R.dimen.default_bottom_nav_height)
    val bottomNavHeightDp = with(LocalDensity.current) { bottomNavHeight.toDp() }
    // The bottom padding is the caller's bottom inset plus the bottom navigation height. For
    // example, 16dp plus 56dp gives 72dp, so the last item can scroll above the navigation bar.
    val contentPadding = PaddingValues(bottom = innerPadding.calculateBottomPadding() + bottomNavHeightDp)

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(themeColor(AppTheme.colors.surface)),
        state = listState,
        contentPadding = contentPadding
    ) {
        item {
            header()
        }
        // Each item's distance text is computed from its own location field: postedCoordinate for
        // caches and location for labs.
        items(listItems.itemCount) { index ->
            listItems[index]?.let { item ->
                when (item) {
                    is HidesListItem.CacheItem -> item.LineItem(
                        Modifier,
                        LocalContext.current.getDistanceText(item.postedCoordinate), false, onCodeClick
                    )
                    is HidesListItem.LabItem -> item.LineItem(
                        LocalContext.current.getDistanceText(item.location)
                    ) { onDeeplinkClick(item.deeplink) }
                }
            }
        }
        // The footer follows the same rules as the coordinates list, but with a hides-specific
        // message. A tap calls retry().
        val loadState = listItems.loadState
        if (loadState.append is LoadState.Loading) {
            item {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(modifier = Modifier.padding(bottom = 16.dp))
                }
            }
        } else if (loadState.append is LoadState.Error || loadState.refresh is LoadState.Error) {
            item {
                Text(
                    text = context.getString(R.string.unable_to_load_hides),
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { listItems.retry() }
                )
            }
        }
    }
}

/**
 * Chooses what to show for published hides. With items, it draws the list plus a spinner that
 * fades in during a refresh. With no items it shows the view model's failure, or a refresh error,
 * or a centred spinner while loading. The list itself waits until the header flow has emitted.
 */
@Composable
fun PublishedHidesListContent(
    viewModel: HidesViewModel,
    paddingValues: PaddingValues,
    caches: LazyPagingItems<HidesListItem>,
    onInteraction: (FindsListInteraction) -> Unit
) {
    // Starts as null, so nothing from the list is drawn until getHeader emits its first value.
    val header by viewModel.getHeader().collectAsState(initial = null)
    if (caches.itemCount > 0) {
        header?.let { headerInfo ->
            HidesListPaging(caches, onInteraction, paddingValues) {
                val sortByHeader = HidesSortByHeader(
                    headerInfo.adjustedTotal,
                    headerInfo.successSort,
                    { option ->
                        if (!caches.isEmptyList) {
                            onInteraction(FindsListInteraction.SortHides(option))
                        }
                    },
                    { onInteraction(FindsListInteraction.PremiumUpsellShown("Profile - Sorting Hides")) },
                    viewModel.isPremium
                )
                sortByHeader.View(
                    clickedWhileOffline = { onInteraction(FindsListInteraction.ToOfflineDialog) }
                )
            }
        }
        // The spinner appears with a fade while refresh is Loading and vanishes at once because
        // there is no exit transition. Existing items stay visible underneath it.
        AnimatedVisibility(
            visible = caches.loadState.refresh is LoadState.Loading,
            enter = fadeIn(),
            exit = ExitTransition.None
        ) {
            CircularProgressIndicator()
        }
    } else if (caches.isEmptyList && caches.loadState.append !is LoadState.Loading) {
        // The error shown comes from the view model's failureResults StateFlow, not from the
        // paging load state.
        val error = viewModel.failureResults.collectAsState().value
        fullScreenError(error) { caches.refresh() }
    } else if (caches.loadState.refresh is LoadState.Error) {
        // Converts the paging error with toErrorState before showing it, and retries with a full
        // refresh.
        val error = (caches.loadState.refresh as LoadState.Error).toErrorState()
        fullScreenError(error) { caches.refresh() }
    } else {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(themeColor(AppTheme.colors.background)),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                color = themeColor(AppTheme.colors.primary),
                strokeWidth = 4.dp,
                modifier = Modifier
                    .padding(1.dp)
                    .width(48.dp)
                    .height(48.dp)
                    .testTag("CircularProgressIndicator")
            )
        }
    }
}

/**
 * Draws the hides count and current sort, and opens the sort dialog on tap. The tap checks premium
 * first, then network availability, so a non-premium user who is offline sees the upsell, not the
 * offline prompt.
 */
@Composable
fun HidesSortByHeader.View(
    clickedWhileOffline: () -> Unit
) {
    val showSortMenu = remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(themeColor(AppTheme.colors.background))
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(color = themeColor(AppTheme.colors.textPrimary).withAlpha(0.12f)),
                onClick = {
                    if (!isPremium) {
                        showPremiumUpsell()
                    } else if (!context.isNetworkAvailable()) {
                        clickedWhileOffline()
                    } else {
                        showSortMenu.value = true
                    }
                }
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The selected option goes to updateSortBy after the dialog closes. The dialog starts from
        // the current sortState.
        if (showSortMenu.value) {
            SingleChoiceDialog(
                sortState,
                onDismissAttempt = { showSortMenu.value = false },
                title = stringResource(R.string.sort_by),
                sortByOptions = HidesSortOptions.entries.toTypedArray(),
                onSelect = { sortBy ->
                    showSortMenu.value = false
                    updateSortBy(sortBy)
                }
            )
        }

        // The plural form is chosen by totalItems, and the same number fills the text.
        Text(
            text = LocalContext.current.resources.getQuantityString(R.plurals.hides_list_title, totalItems, totalItems),
            modifier = Modifier.padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 0.dp),
            color = themeColor(AppTheme.colors.textPrimary),
            fontSize = 14.sp,
            textAlign = TextAlign.Start
        )

        // With a zero total, only the title is drawn: no sort line and no divider.
        if (totalItems > 0) {
            Text(
                text = stringResource(R.string.sort_by_s, stringResource(sortState.optionName)),
                modifier = Modifier.padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 12.dp),
                color = themeColor(AppTheme.colors.textSecondary),
                fontSize = 14.sp
            )
            StandardDivider(true)
        }
    }
}
