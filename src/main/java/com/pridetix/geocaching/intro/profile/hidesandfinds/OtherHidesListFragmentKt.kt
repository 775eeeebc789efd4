/*
 * Shows another user's hides as a paged Compose list. OtherHidesListScreenContent collects the
 * view model's paging data and header elements, then picks one of four screens: the list, an empty
 * screen, a full-screen error with retry, or a loading spinner. OtherHidesListPaging hosts a
 * LazyColumn whose rows come from buildOtherHidesList, which puts the sort header above the first
 * loaded item and adds a progress bar or retry footer after the rows. User actions leave as
 * FindsListInteraction values through one callback. The sort header opens its dialog only for
 * premium users with a network connection.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import android.content.Context

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import com.pridetix.geocaching.intro.profile.EmptyElements
import com.pridetix.geocaching.intro.profile.FullScreenEmpty
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.EndOfPagesError
import com.pridetix.geocaching.intro.ui.compose.LineItem
import com.pridetix.geocaching.intro.ui.compose.SingleChoiceDialog
import com.pridetix.geocaching.intro.ui.compose.fullScreenCircularLoading
import com.pridetix.geocaching.intro.ui.compose.StandardDivider
import com.pridetix.geocaching.intro.ui.compose.themedColor
import com.pridetix.geocaching.intro.util.isEmptyList
import com.pridetix.geocaching.intro.util.isNetworkAvailable
import com.pridetix.geocaching.intro.util.getDistanceText
import com.pridetix.geocaching.intro.util.withAlpha

@Composable
fun OtherHidesListPaging(
    listItems: LazyPagingItems<HidesListItem>,
    interaction: (FindsListInteraction) -> Unit,
    paddingValues: PaddingValues,
    header: @Composable () -> Unit = {},
) {
    val listState = rememberLazyListState()
    // Keyed on interaction, so the wrapper lambdas are rebuilt only when the callback changes and
    // rows get the same lambda instances across recompositions.
    val onCodeClicked = remember(interaction) {
        { code: String -> emitCode(interaction, code) }
    }
    val onFirebaseLinkClick = remember(interaction) {
        { firebaseLink: String -> emitFirebaseLink(interaction, firebaseLink) }
    }

    val context = LocalContext.current
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .background(themedColor(AppTheme.colors.background)),
        state = listState
    ) {
        // The LazyColumn receiver is passed as scope, so the builder can add rows from a plain
        // function.
        buildOtherHidesList(listItems, header, onCodeClicked, onFirebaseLinkClick, context, this)
    }
}

private fun emitCode(
    interaction: (FindsListInteraction) -> Unit,
    code: String,
) {
    interaction(FindsListInteraction.ToCache(code))
}

private fun emitFirebaseLink(
    interaction: (FindsListInteraction) -> Unit,
    firebaseLink: String,
) {
    interaction(FindsListInteraction.OpenLink(firebaseLink))
}

private fun buildOtherHidesList(
    items: LazyPagingItems<HidesListItem>,
    header: @Composable () -> Unit,
    onCodeClicked: (String) -> Unit,
    onFirebaseLinkClick: (String) -> Unit,
    context: Context,
    scope: LazyListScope,
) {
    // Reading items[index] also tells Paging which position is being shown, which is what lets it
    // fetch further pages as the user scrolls.
    scope.items(items.itemCount) { index ->
        val item = items[index]
        // A null item, such as a placeholder not yet loaded, renders nothing for that index.
        item?.run {
            // The header is drawn above whichever item is currently first in the list
            if (items.peek(0)?.code == code) {
                // peek(0) reads the first item without signalling Paging to load. The check
                // compares codes, not indexes, so the header follows whichever item currently has
                // the first item's code.
                header()
            }

            // Cache rows pass onCodeClicked for a ToCache interaction, and lab rows open their
            // deeplink through onFirebaseLinkClick.
            when (this) {
                is HidesListItem.CacheItem -> LineItem(
                    Modifier,
                    LocalContext.current.getDistanceText(postedCoordinate), false, onCodeClicked
                )
                is HidesListItem.LabItem -> LineItem(
                    LocalContext.current.getDistanceText(location)
                ) { onFirebaseLinkClick(deeplink) }
            }
        }
    }

    val loadState = items.loadState
    // An append in progress wins over any error, so the footer appears only once no append is
    // loading and either the append or the refresh has failed.
    if (loadState.append is LoadState.Loading) {
        scope.item { LinearProgressIndicator(modifier = Modifier.fillMaxWidth()) }
    } else if (loadState.append is LoadState.Error || loadState.refresh is LoadState.Error) {
        scope.item { OtherHidesFooter(context, items) }
    }
}

@Composable
fun OtherHidesListScreenContent(
    viewModel: OtherHidesViewModel,
    onInteraction: (FindsListInteraction) -> Unit,
    padding: PaddingValues,
) {
    val lazyPagingItems = viewModel.pagingData.collectAsLazyPagingItems()
    // Starts as null until headerElements emits, and the list below is drawn only after that, even
    // if paged items already exist.
    val mHeaderElements by viewModel.headerElements.collectAsState(null)

    // Branch order matters. Items present show the list. An empty list with no append loading
    // shows the empty screen, even if the refresh failed. Only otherwise does a refresh error show
    // the retry screen, and anything else shows the spinner.
    if (lazyPagingItems.itemCount > 0) {
        mHeaderElements?.run {
            val header = @Composable {
                OtherHidesSortByHeader(
                    adjustedTotal, successSort,
                    { option: OtherHidesSortOptions ->
                        if (!lazyPagingItems.isEmptyList) {
                            onInteraction(FindsListInteraction.SortOtherHides(option))
                        }
                    },
                    { onInteraction(FindsListInteraction.PremiumUpsellShown("Profile - Sorting Hides")) },
                    viewModel.isPremium
                ).View { onInteraction(FindsListInteraction.ToOfflineDialog) }
            }
            OtherHidesListPaging(
                listItems = lazyPagingItems,
                interaction = onInteraction,
                paddingValues = padding,
                header = header
            )
        }
        // also add/show refreshing indicator
        AnimatedVisibility(
            lazyPagingItems.loadState.refresh is LoadState.Loading,
            enter = fadeIn(), exit = ExitTransition.None,
        ) { LinearProgressIndicator(modifier = Modifier.fillMaxWidth()) }
    } else if (lazyPagingItems.isEmptyList && lazyPagingItems.loadState.append !is LoadState.Loading) {
        FullScreenEmpty(EmptyElements.HIDES_OTHER)
    } else if (lazyPagingItems.loadState.refresh is LoadState.Error) {
        // refresh reloads from the first page, while the footer's retry only repeats the failed
        // load.
        EndOfPagesError(onRetryClick = { retryLoad(lazyPagingItems) })
    } else {
        fullScreenCircularLoading()
    }
}

private fun retryLoad(lazyPagingItems: LazyPagingItems<HidesListItem>) {
    lazyPagingItems.refresh()
}

@Composable
fun OtherHidesSortByHeader.View(
    clickedWhileOffline: () -> Unit
) {
    // Dialog visibility lives in this composable and is reset whenever the header leaves
    // composition.
    val showSortMenu = remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    val context = LocalContext.current
    Column(modifier = Modifier
        .fillMaxWidth()
        .background(themedColor(AppTheme.colors.background))
        .clickable(
            interactionSource = interactionSource,
            indication = rememberRipple(color = themedColor(AppTheme.colors.primaryText).withAlpha(0.12f)),
            onClick = {
                if (!isPremium) {
                    // Non-premium users never get the sort dialog. Their click goes to
                    // showPremiumUpsell instead.
                    showPremiumUpsell()
                } else {
                    // A premium user without a network connection gets the offline callback and
                    // never sees the dialog.
                    if (!context.isNetworkAvailable()) {
                        clickedWhileOffline()
                    } else {
                        showSortMenu.value = true
                    }
                }
            }
        ), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // The dialog closes on dismiss and on selection. A selection also passes the chosen option
        // to updateSortBy.
        if (showSortMenu.value) {
            SingleChoiceDialog(
                currentSelection = sortState,
                onDismissAttempt = { showSortMenu.value = false },
                title = stringResource(R.string.sort_by),
                sortByOptions = OtherHidesSortOptions.entries.toTypedArray(),
                onSelect = { it: OtherHidesSortOptions ->
                    showSortMenu.value = false
                    updateSortBy(it)
                }
            )
        }
        // The plural form and the number shown both come from totalItems.
        val hideText = LocalContext.current.resources.getQuantityString(
            R.plurals.list_hides_other,
            totalItems,
            totalItems
        )
        Text(
            text = hideText,
            modifier = Modifier.padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 0.dp),
            color = themedColor(AppTheme.colors.primaryText),
            fontSize = 14.sp
        )
        // With zero items, only the count line is shown, without the sort line or the divider.
        if (totalItems > 0) {
            val sortHelp = stringResource(R.string.sort_by_s, stringResource(sortState.optionName))
            Text(
                text = sortHelp,
                modifier = Modifier.padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 12.dp),
                color = themedColor(AppTheme.colors.secondaryText),
                fontSize = 14.sp
            )
            StandardDivider(true)
        }
    }
}

@Composable
private fun OtherHidesFooter(
    context: Context,
    items: LazyPagingItems<HidesListItem>
) {
    // When no network is available, the retry click does nothing, so the error footer stays in
    // place.
    EndOfPagesError(onRetryClick = {
        if (context.isNetworkAvailable()) {
            items.retry()
        }
    })
}
