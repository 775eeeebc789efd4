/*
 * Renders a past-logs screen with four paged activity lists, one each for the all, friends, you
 * and owner tabs, plus overlays for dialogs and an image gallery. A single selected-tab index
 * picks both the tab's remembered content state and its paging items, and the tab group, the
 * pull-to-refresh action and the content callbacks all read or write that index. Below the tabs,
 * either the tab's content or an empty view is shown, depending on load completion and item count.
 * A screen state from the StateFlow drives an animated layer of loading, error and dialog content,
 * and a gallery layer sits above everything. User actions leave through the single event callback,
 * and the small private helpers only read or write the shared state holders.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems

import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.componentlibrary.GalleryImage
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageGallery
import com.pridetix.geocaching.intro.ui.componentlibrary.TabContentState
import com.pridetix.geocaching.intro.ui.componentlibrary.TabGroup
import com.pridetix.geocaching.intro.ui.compose.AppColors
import com.pridetix.geocaching.intro.ui.compose.ComposeHelpers
import com.pridetix.geocaching.intro.util.isLoadComplete

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ActivityScreen(
    allTabPager: Flow<PagingData<ActivityLogItem>>,
    friendTabPager: Flow<PagingData<ActivityLogItem>>,
    youTabPager: Flow<PagingData<ActivityLogItem>>,
    ownerTabPager: Flow<PagingData<ActivityLogItem>>,
    initialTabIndex: Int,
    tabSelections: StateFlow<ActivityScreenState>,
    accessibilityLabels: String,
    imageListVisible: Boolean,
    onImageSelected: (ActivityScreenEvent) -> Unit,
) {
    // -1 means the image gallery is hidden
    val galleryIndexState = remember { mutableIntStateOf(-1) }
    // Every new value emitted by the StateFlow recomposes the screen and becomes the target of the
    // animated dialog layer below.
    val screenState = tabSelections.collectAsState()

    // Each tab keeps its own content state here, above the tab content, so it outlives switching
    // away from that tab and back.
    val allTabState = remember { mutableStateOf<TabContentState>(TabContentState.Initial) }
    val friendTabState = remember { mutableStateOf<TabContentState>(TabContentState.Initial) }
    val youTabState = remember { mutableStateOf<TabContentState>(TabContentState.Initial) }
    val ownerTabState = remember { mutableStateOf<TabContentState>(TabContentState.Initial) }
    // The ImageGallery writes the page it shows here, and the value is handed on to the tab
    // content as its gallery page.
    val galleryPageState = remember { mutableIntStateOf(0) }
    // The flag starts true, is set back to true on every tab switch, can be changed by the tab
    // content, and is passed to the empty view.
    val filterFlagState = remember { mutableStateOf(true) }
    // The list stays null until a gallery is first opened; the gallery layer draws nothing while
    // it is null.
    val galleryImagesState = remember { mutableStateOf<List<GalleryImage>?>(null) }
    // Starts at initialTabIndex, so the requested tab is selected first.
    val selectedTabState = remember { mutableIntStateOf(initialTabIndex) }
    // There is one map of expanded entries, keyed by Int, and all tabs share it.
    val expandedItems = remember { mutableStateMapOf<Int, Boolean>() }

    // All four pagers are collected no matter which tab is selected, so each tab keeps its loaded
    // pages, and its remembered list state, across switches.
    val allItems = allTabPager.collectAsLazyPagingItems()
    val allListState = rememberLazyListState()
    val friendItems = friendTabPager.collectAsLazyPagingItems()
    val friendListState = rememberLazyListState()
    val youListState = rememberLazyListState()
    val youItems = youTabPager.collectAsLazyPagingItems()
    val ownerListState = rememberLazyListState()
    val ownerItems = ownerTabPager.collectAsLazyPagingItems()

    // Indices 0 to 2 map to their own tabs, and every other value, including 3, reads the owner
    // tab's state.
    val currentTabState = when (readTabIndex(selectedTabState)) {
        0 -> readAllTabValue(allTabState)
        1 -> readFriendsTabValue(friendTabState)
        2 -> readYouTabValue(youTabState)
        else -> readOwnerTabValue(ownerTabState)
    }
    // Unlike the state lookup above, only indices 0 to 3 are accepted here, and any other index
    // throws during composition.
    val selectedItems = when (readTabIndex(selectedTabState)) {
        0 -> allItems
        1 -> friendItems
        2 -> youItems
        3 -> ownerItems
        else -> throw IllegalStateException("Error: selected invalid tab.")
    }

    // Only refreshPagingItems sets this flag, and it is passed to the tab content as its
    // refreshing value.
    val isRefreshingState = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val pullToRefreshState = rememberPullToRefreshState()
    // The lambda is keyed on selectedItems, so after a tab switch it is rebuilt and a pull
    // refreshes the newly selected tab's items.
    val onRefresh: () -> Unit = remember(coroutineScope, selectedItems) {
        { refreshPagingItems(coroutineScope, selectedItems, isRefreshingState) }
    }

    // The owner tab is only shown when there are at least three tabs' worth of data
    val tabTitles = buildList {
        add(stringResource(R.string.all))
        add(stringResource(R.string.friends))
        add(stringResource(R.string.you))
        // The owner title is added only when initialTabIndex is 3 or more, so with a smaller start
        // index the tab group shows three titles.
        if (initialTabIndex >= 3) {
            add(stringResource(R.string.owner))
        }
    }

    Scaffold(
        topBar = {
            ComposeHelpers.TopBar(
                stringResource(R.string.past_logs),
                { onImageSelected(ActivityScreenEvent.NavigateBack) },
            )
        },
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
            // A tap writes the new index and sets the filter flag back to true, which makes the
            // tab and item lookups above pick the new tab on recomposition.
            TabGroup(tabTitles, readTabIndex(selectedTabState), { index ->
                writeTabIndex(selectedTabState, index)
                writeFlagValue(filterFlagState, true)
            })
            // This condition and the one below are exact opposites, so either the content or the
            // empty view is visible, never both. For example, a finished load with 0 items shows
            // only the empty view.
            AnimatedVisibility(visible = !selectedItems.isLoadComplete() || selectedItems.itemCount != 0) {
                ActivityTabContent(
                    tabState = currentTabState,
                    items = selectedItems,
                    onRefresh = onRefresh,
                    pullToRefreshState = pullToRefreshState,
                    galleryPage = galleryPageState.intValue,
                    selectedTab = readTabIndex(selectedTabState),
                    onTabStateChange = { value ->
                        setTabValue(selectedTabState, allTabState, friendTabState, youTabState, ownerTabState, value)
                    },
                    isRefreshing = readFilterFlagValue(isRefreshingState),
                    filterFlag = readFlagValue(filterFlagState),
                    onFilterFlagChange = { writeFlagValue(filterFlagState, it) },
                    allListState = allListState,
                    friendListState = friendListState,
                    youListState = youListState,
                    ownerListState = ownerListState,
                    imageListVisible = imageListVisible,
                    accessibilityLabels = accessibilityLabels,
                    onEvent = onImageSelected,
                    expandedItems = expandedItems,
                    onShowGallery = { images, index ->
                        setTabsAndIndex(galleryIndexState, galleryImagesState, images, index)
                    },
                )
            }
            // The empty view appears only once the selected items report a complete load and the
            // count is still 0.
            AnimatedVisibility(visible = selectedItems.isLoadComplete() && selectedItems.itemCount == 0) {
                EmptyActivityTab(selectedItems, readFlagValue(filterFlagState))
            }
        }
    }

    // This layer is drawn after the Scaffold so it lies on top of it, starting 56 dp below the top
    // edge. Each change of screen state cross-fades the old content out and the new one in.
    AnimatedContent(
        targetState = screenState.value,
        modifier = Modifier.padding(top = 56.dp),
        transitionSpec = { createContentTransform(this) },
    ) { state ->
        when (state) {
            is ActivityScreenState.DetailsDialog -> {
                // Dismissing the dialog sends DismissDialog, and the new screen state from the
                // flow is what removes it.
                Dialog(onDismissRequest = { onImageSelected(ActivityScreenEvent.DismissDialog) }) {
                    ActivityDetailsDialogContent(state, onImageSelected)
                }
            }
            // In the idle state the overlay draws nothing.
            ActivityScreenState.Idle -> Unit
            ActivityScreenState.Loading -> {
                // The loading indicator covers the content with the scrim color at half opacity.
                ComposeHelpers.LoadingIndicator(
                    isLoading = true,
                    backgroundColor = ComposeHelpers.resolveColor(AppColors.current.scrim).copy(alpha = 0.5f),
                )
            }
            is ActivityScreenState.Error -> {
                // The title, message and button come from fixed resources, and the failure itself
                // is passed along with them.
                ComposeHelpers.ErrorDialog(
                    state.failure,
                    titleRes = R.string.error_title,
                    messageRes = R.string.offline_message,
                    buttonRes = R.string.ok,
                    onDismiss = { onImageSelected(ActivityScreenEvent.DismissDialog) },
                )
            }
            is ActivityScreenState.ActionDialog -> {
                Dialog(onDismissRequest = { onImageSelected(ActivityScreenEvent.DismissDialog) }) {
                    ActivityActionDialogContent(state, onImageSelected)
                }
            }
        }
    }

    // This layer is drawn last, so the gallery covers both the screen and the dialog layer. Both
    // directions use a 220 ms tween that starts after a 90 ms delay.
    AnimatedVisibility(
        visible = galleryIndexState.intValue > -1,
        enter = fadeIn(tween(220, 90)) + slideInVertically(tween(220, 90)) { enterSlideOffset(it) },
        exit = fadeOut(tween(220, 90)) + slideOutVertically(tween(220, 90)) { exitSlideOffset(it) },
    ) {
        val images = galleryImagesState.value
        // Dismissing keeps the image list, so during the exit animation this check still passes
        // and the gallery stays drawn until it has faded out.
        if (images != null) {
            ImageGallery(
                images,
                galleryIndexState.intValue,
                onPageChanged = { galleryPageState.intValue = it },
                onDismiss = { setTabsAndIndex(galleryIndexState, galleryImagesState, images, -1) },
            )
        }
    }
}

private fun readOwnerTabValue(ownerTabState: MutableState<TabContentState>): TabContentState {
    return ownerTabState.value
}

private fun setOwnerTabValue(ownerTabState: MutableState<TabContentState>, value: TabContentState) {
    ownerTabState.value = value
}

private fun readFlagValue(filterFlagState: MutableState<Boolean>): Boolean {
    return filterFlagState.value
}

private fun writeFlagValue(filterFlagState: MutableState<Boolean>, value: Boolean) {
    filterFlagState.value = value
}

/**
 * The state lookup, the item lookup and setTabValue all read the index through this helper, so
 * they always agree on the current tab.
 */
private fun readTabIndex(initialTabState: MutableIntState): Int {
    return initialTabState.intValue
}

private fun readAllTabValue(allTabState: MutableState<TabContentState>): TabContentState {
    return allTabState.value
}

private fun writeTabIndex(initialTabState: MutableIntState, index: Int) {
    initialTabState.intValue = index
}

/**
 * The screen uses this helper to read the refreshing flag.
 */
private fun readFilterFlagValue(filterFlagState: MutableState<Boolean>): Boolean {
    return filterFlagState.value
}

private fun writeFilterFlagValue(filterFlagState: MutableState<Boolean>, value: Boolean) {
    filterFlagState.value = value
}

private fun readFriendsTabValue(friendTabState: MutableState<TabContentState>): TabContentState {
    return friendTabState.value
}

private fun setFriendsTabValue(friendTabState: MutableState<TabContentState>, value: TabContentState) {
    friendTabState.value = value
}

/**
 * The new content fades in over 220 ms after a 90 ms delay, and the old content fades out in 90
 * ms, so the old content is gone just as the new content starts to appear.
 */
private fun createContentTransform(direction: AnimatedContentTransitionScope<ActivityScreenState>): ContentTransform =
    fadeIn(tween(220, 90)) togetherWith fadeOut(tween(90))

/**
 * The value goes to the state of whichever tab is selected at call time. As with the read above,
 * any index that is not 0, 1 or 2 writes the owner state.
 */
private fun setTabValue(
    initialTabState: MutableIntState,
    allTabState: MutableState<TabContentState>,
    friendTabState: MutableState<TabContentState>,
    youTabState: MutableState<TabContentState>,
    ownerTabState: MutableState<TabContentState>,
    value: TabContentState,
) {
    when (readTabIndex(initialTabState)) {
        0 -> setAllTabValue(allTabState, value)
        1 -> setFriendsTabValue(friendTabState, value)
        2 -> setYouTabValue(youTabState, value)
        else -> setOwnerTabValue(ownerTabState, value)
    }
}

/**
 * The call returns at once. Its work runs in the given scope, so it ends if the composition that
 * remembered that scope leaves.
 */
private fun refreshPagingItems(
    coroutineScope: CoroutineScope,
    pagingItemState: LazyPagingItems<*>,
    isRefreshingState: MutableState<Boolean>,
) {
    // The flag is raised before refresh() and lowered once the refresh load has started and
    // finished, both inside the same coroutine.
    coroutineScope.launch {
        writeFilterFlagValue(isRefreshingState, true)
        pagingItemState.refresh()
        // The first wait lets the new refresh begin, so the check below cannot succeed early on
        // the state of the previous, already finished load.
        snapshotFlow { pagingItemState.loadState.refresh }.first { it is LoadState.Loading }
        // Only after the refresh state leaves Loading, whether as NotLoading or Error, is the flag
        // cleared.
        snapshotFlow { pagingItemState.loadState.refresh }.first { it !is LoadState.Loading }
        writeFilterFlagValue(isRefreshingState, false)
    }
}

private fun setAllTabValue(allTabState: MutableState<TabContentState>, value: TabContentState) {
    allTabState.value = value
}

/**
 * A non-negative index opens the gallery at that image, and -1 hides it while keeping the list.
 */
private fun setTabsAndIndex(
    initialTabState: MutableIntState,
    initialTabsState: MutableState<List<GalleryImage>?>,
    tabs: List<GalleryImage>,
    initialIndex: Int,
) {
    initialTabState.intValue = initialIndex
    initialTabsState.value = tabs
}

/**
 * Returning the full height starts the gallery one screen height below its place, so with a height
 * of 800 px it slides up from 800 px down.
 */
private fun enterSlideOffset(fullHeight: Int): Int {
    return fullHeight
}

/**
 * The exit mirrors the entry: the gallery slides down by its own full height as it fades out.
 */
private fun exitSlideOffset(fullHeight: Int): Int {
    return fullHeight
}

private fun readYouTabValue(youTabState: MutableState<TabContentState>): TabContentState {
    return youTabState.value
}

/**
 * This is the write used by setTabValue for index 2.
 */
private fun setYouTabValue(youTabState: MutableState<TabContentState>, value: TabContentState) {
    youTabState.value = value
}
