/*
 * Builds the activity screen body: an offline banner, shown only when the load failed, sits above
 * a pull-to-refresh box that holds the tabbed log lists. The class creates none of the state it
 * holds. It passes the per-tab filters, list states, page counters, panel, scroll map and photos
 * straight to ActivityTabsContent, and the refresh flag to RefreshIndicatorContent. As a result,
 * changes made here or in those children are seen by whoever created the holders. Tapping the
 * banner calls updateFilterForTab with the current tab and the failed result, bumps the page
 * counter and retries the paging load.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogEntity
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageInfo
import com.pridetix.geocaching.intro.ui.componentlibrary.LoadResult
import com.pridetix.geocaching.intro.ui.componentlibrary.BannerType
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawInfoBanner
import androidx.compose.ui.res.stringResource

/**
 * Each MutableState field is shared with the caller, so writes such as the pageCount increment
 * below are visible outside this class.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class ActivityScreenContent(
    private val loadResult: LoadResult,
    private val items: LazyPagingItems<GeocacheLogEntity?>,
    private val onRefresh: () -> Unit,
    private val pullToRefreshState: PullToRefreshState,
    private val pageCount: MutableIntState,
    private val filterState: MutableState<LogActivityTab>,
    private val allFilter: MutableState<LoadResult?>,
    private val myLogsFilter: MutableState<LoadResult?>,
    private val ownerFilter: MutableState<LoadResult?>,
    private val friendsFilter: MutableState<LoadResult?>,
    private val refreshEnabled: MutableState<Boolean>,
    private val showDeleteDialog: MutableState<Boolean>,
    private val isFriendsHidden: Boolean,
    private val listState: LazyListState,
    private val friendsListState: LazyListState,
    private val myLogsListState: LazyListState,
    private val ownerListState: LazyListState,
    private val isOwner: Boolean,
    private val friendItems: LazyPagingItems<ImageInfo?>,
    private val referenceCode: String,
    private val onInteraction: (LogInteraction) -> Unit,
    private val panelState: MutableState<ActivityPanel?>,
    private val scrollMap: SnapshotStateMap<Int, Boolean>,
    private val pageState: MutableIntState,
    private val photos: MutableState<List<ImageInfo>?>,
) {

    @Composable
    fun Content(animatedVisibilityScope: AnimatedVisibilityScope, i: Int) {
        // A Column stacks the banner above the refresh box, so when the banner shows it pushes the
        // lists down instead of overlaying them.
        Column(modifier = Modifier) {
            // Only LoadFailed shows the banner; any other result draws just the refresh box.
            if (loadResult is LoadResult.LoadFailed) {
                // On tap, the steps run in a fixed order: first the tab filter is updated with the
                // failed result, then pageCount rises by one (for example 3 to 4), and only then
                // does items.retry() re-request the failed pages.
                DrawInfoBanner(
                    type = BannerType.Offline,
                    showIcon = true,
                    text = stringResource(R.string.cant_access_content_offline),
                    onClick = {
                        updateFilterForTab(
                            filterState,
                            allFilter,
                            myLogsFilter,
                            ownerFilter,
                            friendsFilter,
                            loadResult,
                        )
                        ++pageCount.intValue
                        items.retry()
                    },
                )
            }
            // The spinner follows refreshEnabled, so it stays visible until something sets that
            // flag to false. onRefresh runs only from the pull gesture.
            PullToRefreshBox(
                isRefreshing = refreshEnabled.value,
                onRefresh = onRefresh,
                state = pullToRefreshState,
                indicator = {
                    RefreshIndicatorContent(pullToRefreshState, refreshEnabled).Content(this, 0)
                },
            ) {
                // this@Column hands the outer ColumnScope to the tabs, while the first argument to
                // Content is the refresh box's own BoxScope.
                ActivityTabsContent(
                    items,
                    this@Column,
                    showDeleteDialog,
                    isFriendsHidden,
                    filterState,
                    listState,
                    friendsListState,
                    myLogsListState,
                    ownerListState,
                    isOwner,
                    friendItems,
                    referenceCode,
                    onInteraction,
                    pageCount,
                    panelState,
                    scrollMap,
                    allFilter,
                    myLogsFilter,
                    ownerFilter,
                    friendsFilter,
                    pageState,
                    photos,
                ).Content(this, 0)
            }
        }
    }
}
