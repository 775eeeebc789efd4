/*
 * Renders a paged list of log entries in a full-size lazy column, keeping a separate scroll
 * position for each of four tabs. All shared UI state comes in as snapshot-backed holders, which
 * the class forwards unchanged to the row and footer composables, so their writes reach the
 * caller. Calling invoke runs composeLazyColumn, which picks a LazyListState by tab index and then
 * fills the column through populateLazyColumn. That adds one LogListItem per paged entry, followed
 * by at most one footer row chosen by the load state.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import com.pridetix.geocaching.intro.ui.componentlibrary.ContentState
import com.pridetix.geocaching.intro.ui.componentlibrary.FilterOption

/**
 * The four list states let tab switches restore each tab's own offset, while the MutableState and
 * map fields are shared by reference with the row and footer composables.
 */
internal class LazyListContent(
    private val listState0: LazyListState,
    private val listState1: LazyListState,
    private val listState2: LazyListState,
    private val listState3: LazyListState,
    private val items: LazyPagingItems<LogItem>,
    private val showLogs: Boolean,
    private val userName: String,
    private val onLogAction: (LogAction) -> Unit,
    private val selectedTab: MutableIntState,
    private val checkedStates: SnapshotStateMap<Int, Boolean>,
    private val refreshCounter: MutableIntState,
    private val allTab: MutableState<ContentState>,
    private val youTab: MutableState<ContentState>,
    private val ownerTab: MutableState<ContentState>,
    private val otherTab: MutableState<ContentState>,
    private val loadedCount: MutableIntState,
    private val filters: MutableState<List<FilterOption>>,
    private val errorShown: MutableState<Boolean>,
) {
    @Composable
    fun composeLazyColumn(
        animatedVisibilityScope: AnimatedVisibilityScope,
    ) {
        val fillMaxSize = Modifier.fillMaxSize()
        // Each tab keeps its own scroll position.
        val listState = when (getTabIndex(selectedTab)) {
            0 -> {
                listState0
            }

            1 -> {
                listState1
            }

            2 -> {
                listState2
            }

            else -> {
                // Any index other than 0, 1 or 2, such as 3 or -1, lands here, so no bounds check
                // is needed.
                listState3
            }
        }
        // Because the state passed in follows the selected tab, changing tabs swaps which scroll
        // position the column shows.
        LazyColumn(
            modifier = fillMaxSize,
            state = listState,
        ) {
            // Called from inside the content lambda, so this is the LazyListScope where rows and
            // footer get registered.
            populateLazyColumn(
                items,
                checkedStates,
                showLogs,
                userName,
                onLogAction,
                selectedTab,
                refreshCounter,
                allTab,
                youTab,
                ownerTab,
                otherTab,
                loadedCount,
                filters,
                errorShown,
                this,
            )
        }
    }

    /**
     * Registers rows into the given scope instead of emitting UI directly, and its parameters
     * mirror the class fields one to one.
     */
    private fun populateLazyColumn(
        items: LazyPagingItems<LogItem>,
        checkedStates: SnapshotStateMap<Int, Boolean>,
        showLogs: Boolean,
        userName: String,
        onLogAction: (LogAction) -> Unit,
        selectedTab: MutableIntState,
        refreshCounter: MutableIntState,
        allTab: MutableState<ContentState>,
        youTab: MutableState<ContentState>,
        ownerTab: MutableState<ContentState>,
        otherTab: MutableState<ContentState>,
        loadedCount: MutableIntState,
        filters: MutableState<List<FilterOption>>,
        errorShown: MutableState<Boolean>,
        lazyColumnScope: LazyListScope,
    ) {
        // Each LogListItem receives the whole paged list plus its index and resolves its own
        // entry, along with the shared holders except errorShown.
        lazyColumnScope.items(items.g()) { index ->
            LogListItem(
                items,
                checkedStates,
                showLogs,
                userName,
                onLogAction,
                refreshCounter,
                selectedTab,
                allTab,
                youTab,
                ownerTab,
                otherTab,
                loadedCount,
                filters,
            ).invoke(this, index)
        }

        // Footer row depending on the append load state.
        when (items.i().a()) {
            is LoadState.Loading -> {
                // The loading footer uses a prebuilt composable lambda from b_2.a_5.a() rather
                // than an inline block.
                lazyColumnScope.item(
                    content = b_2.a_5.a(),
                )
            }

            is LoadState.Error -> {
                lazyColumnScope.item {
                    // The error footer gets the paged items, refresh counter and tab states, but
                    // not filters or errorShown.
                    AppendErrorItem(items, refreshCounter, selectedTab, allTab, youTab, ownerTab, otherTab).invoke(this)
                }
            }

            is LoadState.NotLoading -> {
                // The load-more row is added only when both checks are false, so with errorShown
                // read as set nothing follows the last row.
                if (!items.i().a().a() && !readFlag(errorShown)) {
                    lazyColumnScope.item {
                        LoadMoreItem(items, refreshCounter, selectedTab, allTab, youTab, ownerTab, otherTab).invoke(this)
                    }
                }
            }
        }
    }

    /**
     * Lets an instance be called like a composable function, passing the scope straight through.
     */
    @Composable
    operator fun invoke(
        p1: AnimatedVisibilityScope,
    ) {
        this.composeLazyColumn(p1)
    }
}
